/*
 * Static helpers shared by the screens. Progress dialogs go through one static field, so only one
 * is tracked at a time and each show replaces the previous one. User data is read from the models
 * saved in SharedPref: the login model gives the id, and a raw JSON profile gives the subscription
 * fields. Each read falls back to "" or "0" when anything is missing. Date and count helpers turn
 * server text and millisecond values into display strings. Formats that the server reads or sends
 * use the English locale, so device settings do not change them.
 */
package com.elvelia.elvelia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: messages, the progress dialog, the keyboard, dates and counts,
 * and the logged-in user's id and subscription read from the saved models.
 */
public class CommonUtils {
    /**
     * The server's timestamp layout, parsed by generateMilliSecondsFromDate.
     */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * The one dialog currently tracked; showProgress and dismissProgress keep it in step.
     */
    private static ProgressDialog progressDialog;

    /** Digits with at most two decimals (an amount of beads). */
    public static final InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        // Builds the text as it would look after the edit (kept prefix, inserted text, kept
        // suffix) and tests that whole text. With dest "12.3", typing "4" gives "12.34", which is
        // accepted. Another "5" gives "12.345", which is rejected.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        // Returning null keeps the edit and "" drops it. The pattern also accepts an empty field,
        // "5." and ".", so the amount may still need checking before use.
        return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
    };

    /** Letters and spaces only (a first or last name). */
    public static final InputFilter filterName = (source, start, end, dest, dstart, dend) -> {
        // One disallowed character rejects the whole inserted chunk, so pasting "Ann2" inserts
        // nothing at all.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (!Character.isLetter(c) && !Character.isSpaceChar(c)) {
                return "";
            }
        }
        return null;
    };

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLog(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.d(tag, String.valueOf(message));
    }

    /** Shows a modal progress dialog with the message, replacing one already shown. */
    public static void showProgress(Context context, String message) {
        // Any earlier dialog is closed first, so the field never loses track of a dialog that is
        // still showing.
        dismissProgress();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            progressDialog = null;
        }
    }

    /** A progress dialog the user can dismiss with back or a tap outside. */
    public static void showProgressBarCancellable(Context context) {
        dismissProgress();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            progressDialog = null;
        }
    }

    public static void dismissProgress() {
        try {
            // Can be called when nothing is shown. The field is cleared in every case, even after
            // the exception below.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // the activity of the dialog is already gone
        }
        progressDialog = null;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a new view stands in so hideKeyBoard still gets a view to take
            // the window token from.
            view = new View(activity);
        }
        hideKeyBoard(activity, view);
    }

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyBoardEdittext(Context context, EditText editText) {
        // Focus is cleared first, so the field does not keep focus and call the keyboard back.
        editText.clearFocus();
        hideKeyBoard(context, editText);
    }

    /** Draws the status bar transparent, over the screen's own background. */
    public static void setStatusBarGradiant(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and system-bar drawing turned on, or
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Applies the saved "language" (e.g. "en", "ja") to the resources of the context. */
    public static void changeLanguage(Context context) {
        String language = App.getSharedpref().getString("language");
        // No saved language leaves the current locale untouched.
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Locale locale = new Locale(language);
        // Also changes the default locale for formats created afterwards without an explicit
        // locale, such as the one in getDates.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Only the resources of this context are updated, so each screen whose text must follow
        // has to call this itself.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isEmailValid(String email) {
        // Null is invalid. Other text must match the whole platform email pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Id of the logged-in user from the saved login model, "" when nobody is logged in. */
    public static String userId(Context context) {
        ModelLoginRegister model = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class);
        // Any missing link among model, details and id gives "", so callers test for an empty
        // string, not null.
        if (model == null || model.getDetails() == null || model.getDetails().getId() == null) {
            return "";
        }
        return model.getDetails().getId();
    }

    /**
     * The user's subscription ("0" none, "-1", "-2", "-3" the tiers) from the saved own profile
     * ("other_user_model", field details.subscription); "0" when unknown.
     */
    public static String subscription(Activity activity) {
        String value = ownProfileField("subscription");
        // Every empty result from ownProfileField (no profile, no details, field missing or JSON
        // null) becomes "0".
        return value.isEmpty() ? "0" : value;
    }

    /** The monthly support of the saved own profile (details.monthly), "" when unknown. */
    public static String monthly(Activity activity) {
        return ownProfileField("monthly");
    }

    /** Expiry of the monthly support of the saved own profile (details.monthly_exp), "" when unknown. */
    public static String monthlyExp(Activity activity) {
        return ownProfileField("monthly_exp");
    }

    private static String ownProfileField(String name) {
        // Read as a raw JsonObject, so any field of details can be reached by name without a model
        // class.
        JsonObject profile = App.getSharedpref().getModel("other_user_model", JsonObject.class);
        if (profile == null || !profile.has("details") || !profile.get("details").isJsonObject()) {
            return "";
        }
        JsonElement value = profile.getAsJsonObject("details").get(name);
        // getAsString works only on primitive values; a details field holding an object or array
        // would throw.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Age in whole years of a "yyyy-MM-dd" birthday; 0 when it is missing or unreadable. */
    public int calculateAge(String dob) {
        // Null, empty and unparseable birthdays all give 0, so 0 also means unknown.
        if (TextUtils.isEmpty(dob)) {
            return 0;
        }
        Date birth;
        try {
            birth = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).parse(dob);
        } catch (ParseException e) {
            return 0;
        }
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(birth);
        Calendar today = Calendar.getInstance();
        // Subtracts years, then one more if this year's birthday has not come yet. Born on day 20
        // of month 8, checked on day 19 of month 8 twenty-four years later, gives 24 - 1 = 23; a
        // day later it stays 24.
        int age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future would give a negative age, so it is raised to 0.
        return Math.max(age, 0);
    }

    /** Today moved by the given number of years, in the given date format. */
    public static String getCalculatedDate(String dateFormat, int years) {
        Calendar calendar = Calendar.getInstance();
        // Negative years go back in time: -18 gives the date eighteen years before today, in the
        // requested format.
        calendar.add(Calendar.YEAR, years);
        return new SimpleDateFormat(dateFormat, Locale.ENGLISH).format(calendar.getTime());
    }

    /** Every day from one "EEE dd-MMM-yyyy" date to another, both included. */
    public static List<Date> getDates(String fromDate, String toDate) {
        List<Date> dates = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("EEE dd-MMM-yyyy");
        try {
            Calendar from = Calendar.getInstance();
            from.setTime(format.parse(fromDate));
            Calendar to = Calendar.getInstance();
            to.setTime(format.parse(toDate));
            // Both ends are included. from after to gives an empty list. A parse failure happens
            // before the loop, so it also returns an empty list.
            while (!from.after(to)) {
                dates.add(from.getTime());
                from.add(Calendar.DATE, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dates;
    }

    /** A "yyyy-MMM-dd" date (e.g. "2024-Mar-05") as "yyyy-MM-dd"; unchanged when unreadable. */
    public static String changeDateFormat(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MMM-dd", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            // Text that is not "yyyy-MMM-dd" is returned as given, so callers cannot tell whether
            // it was converted.
            return date;
        }
    }

    /** A server time ("yyyy-MM-dd HH:mm:ss") in milliseconds. */
    public static long generateMilliSecondsFromDate(String date) throws ParseException {
        // Any other layout throws ParseException to the caller instead of returning 0.
        return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH).parse(date).getTime();
    }

    /** How long ago a time in milliseconds was: "just now", "5 minutes ago", "3 days ago"... */
    public static String getTimeAgo(long time) {
        long now = System.currentTimeMillis();
        // A future time makes diff negative, which lands in "just now".
        long diff = now - time;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "just now";
        } else if (diff < 2 * minute) {
            return "a minute ago";
        } else if (diff < hour) {
            // Integer division cuts down: a diff of 150000 ms is not under 2 minutes (120000) but
            // is under an hour, so 150000 / 60000 = 2 gives "2 minutes ago".
            return diff / minute + " minutes ago";
        } else if (diff < 2 * hour) {
            return "an hour ago";
        } else if (diff < day) {
            return diff / hour + " hours ago";
        } else if (diff < 2 * day) {
            return "yesterday";
        }
        // From two days on the count keeps growing in days; there is no weeks or months form.
        return diff / day + " days ago";
    }

    /** A duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String convertMillisToMinutes(long millis) {
        // Negative input counts as 0. For example, 3725000 ms is 3725 s, that is 1 h 2 min 5 s,
        // giving "1:02:05"; 65000 ms gives "01:05".
        long totalSeconds = Math.max(millis, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

    /** A duration in seconds as "hh:mm:ss". */
    public static String convertSecondstoHourMinutes(Context context, long seconds) {
        long s = Math.max(seconds, 0);
        // Hours are not capped at 24: 90000 s gives "25:00:00". Negative input gives "00:00:00".
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
    }

    /** A count shortened with K, M, B (1234 gives "1.2K"). */
    public static String prettyCount(long number) {
        // Values under 1000, negatives included, come back as plain digits.
        if (number < 1000) {
            return String.valueOf(number);
        }
        String[] suffixes = {"K", "M", "B", "T"};
        double value = number;
        int index = -1;
        // Divides by 1000 once per suffix and stops at T. For 1234567: 1234.567 and then 1.234567,
        // so index 1 and "M".
        while (value >= 1000 && index < suffixes.length - 1) {
            value /= 1000;
            index++;
        }
        // floor drops the extra decimals instead of rounding them: 1.234567 becomes 12.34567, then
        // 12, then 1.2, giving "1.2M". 1999 gives "1.9K", not "2K".
        return new DecimalFormat("#.#").format(Math.floor(value * 10) / 10) + suffixes[index];
    }

    /** The hashtag list without its trailing comma; "" for null. */
    public static String removeLastCommaChar(String text) {
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        // Trims after each cut so commas with spaces between them go too: "a, b, , " becomes "a,
        // b".
        while (trimmed.endsWith(",")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1).trim();
        }
        return trimmed;
    }

    /**
     * Whether the text holds one of the comma-separated words (the server's list of words not
     * allowed in comments), as a whole word, ignoring case.
     */
    public static boolean containsWord(String text, String words) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(words)) {
            return false;
        }
        for (String word : words.split(",")) {
            String w = word.trim();
            // The lookarounds allow no letter or digit right before or after the word. "cat"
            // therefore matches "a cat." but not "category". Pattern.quote makes regex characters
            // in a word literal. Empty entries, such as those from ",,", are skipped.
            if (!w.isEmpty() && Pattern.compile("(?<![\\p{L}\\p{N}])" + Pattern.quote(w) + "(?![\\p{L}\\p{N}])",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text).find()) {
                return true;
            }
        }
        return false;
    }

    /** Whether a post's media URL is a video (by its file extension). */
    public static boolean isPathVideo(String path) {
        if (path == null) {
            return false;
        }
        String p = path.toLowerCase(Locale.ENGLISH);
        int query = p.indexOf('?');
        if (query >= 0) {
            // The query string is cut off before the extension is checked, so "clip.mp4?x=1"
            // counts as a video.
            p = p.substring(0, query);
        }
        return p.endsWith(".mp4") || p.endsWith(".mov") || p.endsWith(".3gp") || p.endsWith(".mkv")
                || p.endsWith(".webm") || p.endsWith(".m3u8") || p.endsWith(".avi");
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Writes the bitmap as a JPEG in the cache folder; its path as a Uri, null without a bitmap. */
    public static Uri bitmapToFile(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A time-stamped name keeps images written at different times apart in the cache folder.
        File file = new File(context.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // A failed write is only logged; the path is still returned below.
            e.printStackTrace();
        }
        // The Uri is the bare absolute path with no file scheme, so readers must treat it as a
        // path.
        return Uri.parse(file.getAbsolutePath());
    }

    /** Slides the side menu out to the right and turns its arrow around. */
    public static void slideRight(View view, ImageView arrow) {
        // The view slides out by its own width and is hidden only when the 300 ms animation ends.
        // slideLeft makes it visible again before animating back to 0.
        view.animate().translationX(view.getWidth()).setDuration(300)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
        arrow.setRotation(180);
    }

    /** Slides the side menu back in from the right. */
    public static void slideLeft(View view, ImageView arrow) {
        view.setVisibility(View.VISIBLE);
        view.animate().translationX(0).setDuration(300).start();
        arrow.setRotation(0);
    }

    /**
     * Opens a picture full screen: the animated profile picture (video) when it is enabled and
     * set, the image otherwise. A tap closes it.
     */
    public static void openImageDialog(Activity activity, boolean showVideo, String video, String image) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        // The video address is used only when showVideo is true and the address is non-empty;
        // otherwise the image is loaded.
        String url = showVideo && !TextUtils.isEmpty(video) ? video : image;
        Glide.with(activity).load(url).into(imageView);
        dialog.show();
    }

    /** A date picker (today at most, not before minDate when given) writing "yyyy-MM-dd" into the view. */
    public static void openDateCalendar(Activity activity, TextView textView, String minDate) {
        Calendar calendar = Calendar.getInstance();
        // The picker's month is 0-based, just as Calendar.set expects, so it is passed on without
        // adjustment.
        DatePickerDialog dialog = new DatePickerDialog(activity, (picker, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.set(year, month, day);
            textView.setText(new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(chosen.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The maximum is the current moment, so only today or earlier can be picked.
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        if (!TextUtils.isEmpty(minDate)) {
            try {
                // minDate must be "yyyy-MM-dd"; an unreadable value is only logged and no minimum
                // is set.
                dialog.getDatePicker().setMinDate(new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).parse(minDate).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dialog.show();
    }

    /** Shares a link to the app's store page. */
    public static void shareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Built from the package name, so the link always points at the installed app's own page.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** The full text of a general notification in a dialog. */
    public static void generalNotificationDetailDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Tells the user the account is suspended, from outside any screen (a push). */
    public static void showAccountSuspendDialog(Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> d.dismiss())
                .create();
        if (dialog.getWindow() != null) {
            // A dialog from a context that is not an activity needs an overlay window type:
            // TYPE_APPLICATION_OVERLAY from Android 8.0, TYPE_PHONE before it.
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
        }
        try {
            // Showing can fail when the app may not draw over other apps; the catch below then
            // logs it instead of crashing the caller.
            dialog.show();
        } catch (RuntimeException e) {
            // no permission to draw over other apps
            Log.e("CommonUtils", "suspend dialog not shown", e);
        }
    }
}
