/*
 * Sends analytics events to the Adjust SDK for app usage time, purchases, live gifts, stream joins
 * and ends, and screen views. Most track methods read the logged-in username from shared
 * preferences and the user id from CommonUtils, add them with a country name as callback
 * parameters, and call Adjust.trackEvent. Two static timer fields let callers measure a span in
 * seconds, so StartTimer_PP must run before EndTimer_PP. Purchase events also attach revenue in
 * the currency of the device's default locale.
 */
package com.elvelia.elvelia.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.maps.model.LatLng;
import com.elvelia.elvelia.activity.agoraLive.firebase.models.ModelSendGift;
import com.elvelia.elvelia.models.ModelLoginRegister;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.TimeZone;

public class AdjustEventLog {

    /**
     * StartTimer_PP and EndTimer_PP share these fields, so only one span can be timed at once; a
     * second start overwrites the first.
     */
    public static long startTime_APP = 0L;
    public static long endTime_APP = 0L;

    public static void StartTimer_PP() {
        startTime_APP = System.currentTimeMillis();
    }

    public static long EndTimer_PP() {
        endTime_APP = System.currentTimeMillis();

        // The result is in whole seconds, truncated: 90,500 ms elapsed gives 90. Without a prior
        // start, startTime_APP is 0, so the result is seconds since the epoch.
        long timerMillis = (endTime_APP - startTime_APP) / 1000;
        return timerMillis;
    }

    /**
     * Returns the country name saved under current_country_name in shared preferences.
     */
    private static String getCountryName(Context context) throws IOException
    {
        return App.getSharedpref().getString("current_country_name");
    }

    /**
     * Returns the ISO 4217 code of the default locale's currency, e.g. EUR for a German locale;
     * Currency.getInstance throws IllegalArgumentException for a locale with no country, such as a
     * language-only locale.
     */
    private static String getCountryCode(Context context) throws IOException {
        Currency currency = Currency.getInstance(Locale.getDefault());
        String currencyCode = currency.getCurrencyCode();

        return currencyCode;
    }

    public static String getDateFromMillis(long millis) {
        // The millis are formatted as a time of day in GMT, so 3,725,000 ms gives 01:02:05, while
        // a day or more wraps: 90,000,000 ms (25 h) gives 01:00:00.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = dateFormat.format(millis);
        return date;
    }

    public static void onTrackAppDuration(Activity context, long duration) {

        // The username comes from the login data stored under register_login_data.
        String Username = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getUsername();
        String userId = CommonUtils.userId(context);
        String countryName = App.getSharedpref().getString("current_country_name");

        AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN_DURATION");
        event.addCallbackParameter("userId", userId);
        event.addCallbackParameter("Username", Username);
        event.addCallbackParameter("device_type", "Android");
        // The duration is sent as its decimal string, e.g. 90 becomes "90".
        event.addCallbackParameter("duration", duration + "");
        event.addCallbackParameter("location", countryName);
        Adjust.trackEvent(event);

        Log.e("Duration", ":= " + duration + " , " + AdjustEventLog.getDateFromMillis(duration));
    }


    public static void onTrackMonthlySupport(Activity context, String amount) {

        String Username = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getUsername();
        String userId = CommonUtils.userId(context);
        String revenue = "";
        String  countryName = "";

        // Catching IOException lets the event still be sent with whatever values were read before
        // the failure.
        try {
            countryName = AdjustEventLog.getCountryName(context);
            // Here revenue holds a currency code rather than an amount; setRevenue below takes it
            // as its second argument.
            revenue = getCountryCode(context);

        } catch (IOException e) {
            e.printStackTrace();
        }

        AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN_PURCHASE");
        event.addCallbackParameter("userId", userId);
        event.addCallbackParameter("Username", Username);
        event.addCallbackParameter("device_type", "Android");
        event.addCallbackParameter("location", countryName);
        event.addCallbackParameter("amount", amount);
        // amount must be a decimal string such as 4.99; Double.parseDouble throws
        // NumberFormatException otherwise, or NullPointerException for null, and the event is then
        // not sent.
        event.setRevenue(Double.parseDouble(amount), revenue);
        Adjust.trackEvent(event);

    }

    /**
     * Builds the same purchase event, with the same revenue and parameters, as
     * onTrackMonthlySupport.
     */
    public static void onTrackGemPurchased(Activity context, String amount) {

        String Username = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getUsername();
        String userId = CommonUtils.userId(context);
        String revenue = "";
        String  countryName = "";

        try {
            countryName = AdjustEventLog.getCountryName(context);
            revenue = getCountryCode(context);

        } catch (IOException e) {
            e.printStackTrace();
        }

        AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN_PURCHASE");
        event.addCallbackParameter("userId", userId);
        event.addCallbackParameter("Username", Username);
        event.addCallbackParameter("device_type", "Android");
        event.addCallbackParameter("location", countryName);
        event.addCallbackParameter("amount", amount);
        event.setRevenue(Double.parseDouble(amount), revenue);
        Adjust.trackEvent(event);

    }

    /**
     * The sender id comes from the gift model, and the receiver id is the current user; no revenue
     * is attached here.
     */
    public static void onTrackLiveGift(Activity context, ModelSendGift model) {

        AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN_PURCHASE");
        event.addCallbackParameter("sender_id", model.getUserId());
        event.addCallbackParameter("receiver_id", CommonUtils.userId(context));
        event.addCallbackParameter("gift_id", model.getGiftId());
        event.addCallbackParameter("price", model.getGiftPrice());
        event.addCallbackParameter("title", model.getGiftTitle());
        event.addCallbackParameter("type", model.getGiftType());
        Adjust.trackEvent(event);

    }

    public static void onTrackViewerJoin(Activity context, String streamer_id) {

        String Username = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getUsername();
        String userId = CommonUtils.userId(context);

        String  countryName = "";

        try {
            countryName = AdjustEventLog.getCountryName(context);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The streamer id is added alongside the viewer's own id, so the event links the two
        // users.
        AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN_VIEWER_JOIN");
        event.addCallbackParameter("userId", userId);
        event.addCallbackParameter("Username", Username);
        event.addCallbackParameter("device_type", "Android");
        event.addCallbackParameter("location", countryName);
        event.addCallbackParameter("streamer_id", streamer_id);
        Adjust.trackEvent(event);
    }

    public static void onTrackStreamEnd(Context context,String userId, String Username, String deviceType, LatLng location,String duration,
                                        String viewer, String likes, String beads_recieved) {

        String  countryName = "";

        try {
            countryName = AdjustEventLog.getCountryName(context);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Every value except the country name is supplied by the caller rather than read from
        // stored login data.
        AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN_STREAM_END");
        event.addCallbackParameter("userId", userId);
        event.addCallbackParameter("Username", Username);
        event.addCallbackParameter("device_type", deviceType);
        event.addCallbackParameter("duration", duration);
        event.addCallbackParameter("viewer", viewer);
        event.addCallbackParameter("likes", likes);
        event.addCallbackParameter("beads_received", beads_recieved);
        event.addCallbackParameter("location", countryName);
        Adjust.trackEvent(event);

    }


    public static void onTrackScreenView(Context context, String screenName) {

        // Carries only the screen name, with no user or location fields.
        AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN_SCREEN_VIEW");
        event.addCallbackParameter("ScreenName", screenName);
        Adjust.trackEvent(event);

        Log.e("ScreenName", ":= " + screenName);
    }
}
