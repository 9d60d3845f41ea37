/*
 * Collects card details, checks them on the device, turns them into a Stripe card token and then
 * reports a purchase or a monthly support to the backend through ProfileMvvm. onCreate reads the
 * coin count, price, currency and mode flags from the intent extras, and finishes at once if coin
 * or price is empty. The expiry picker stores the chosen month and year and the current month and
 * year in fields that GetCardData compares later, so OpenDialog must run before a payment can pass
 * the checks. Verifycard then branches on backFinish and isFromUpdate, and every successful server
 * reply closes the screen through dismissActivity.
 */
package com.elvelia.elvelia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.javaClasses.ProfileData;
import com.elvelia.elvelia.models.GetCoinModel;
import com.elvelia.elvelia.models.GetMonthlySupportModel;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.utils.AdjustEventLog;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;
import java.util.Objects;

public class StripePaymentActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText cardAmount, cardFirstName, cardLastName, card_number, et_ccv;
    private TextView      expiryDate, tVamt;
    /**
     * coin and price come from the intent extras. A monthly subscription overwrites coin, and
     * monthly_exp is filled just before the server call.
     */
    private String        coin, price, monthly_exp;
    private Activity      activity;
    private Button        bt_verify;
    /**
     * cardMonth is 1-based (1..12) and cardYear has four digits, both set by the picker.
     * currentMonth is 0-based, as Calendar returns it. All four stay 0 until OpenDialog runs.
     */
    private int           cardMonth, cardYear, currentYear, currentMonth;
    /**
     * backFinish selects the monthly-support server calls instead of the one-time payment.
     * isFromUpdate then chooses between updating an existing support and creating a new one.
     */
    private boolean       backFinish = false, isFromUpdate = false;
    LinearLayout          layout_expiry_date;
    /**
     * cardInputWidget is filled in code in Verifycard and is used only to build the card params
     * for the token.
     */
    CardInputWidget       cardInputWidget;
    /**
     * previousCardNumber holds the last accepted text of the card field and is restored when a
     * block grows past four digits. keyDel is 1 right after a delete key press, which tells the
     * next text change not to insert a dash.
     */
    String previousCardNumber;
    int keyDel;
    /**
     * These fields are static, so their values outlast any one instance and are read by every
     * server call. isMonthlySubscription is cleared in onPause.
     */
    public static String otherUserId = "";
    public static boolean isMonthlySubscription = false;
    /**
     * Currency sent to the backend, unless the "currencyCode" extra replaces it.
     */
    String currencyCode = "USD";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe_payment);
        CommonUtils.setStatusBarGradiant(this);
        cardInputWidget = findViewById(R.id.cardInputWidget);
        // getExtras() is used directly, so the activity expects to be started with extras. Missing
        // coin or price keys default to "" and lead to the early finish below.
        coin = getIntent().getExtras().getString("coin", "");
        price = getIntent().getExtras().getString("price", "");
        if (getIntent().hasExtra("currencyCode"))
            currencyCode = getIntent().getStringExtra("currencyCode");
        backFinish = getIntent().getExtras().getBoolean("backFinish", false);
        isFromUpdate = getIntent().getExtras().getBoolean("isFromUpdate", false);

        if (coin.isEmpty() || price.isEmpty()) {
            Toast.makeText(this, getString(R.string.coins_or_price_empty), Toast.LENGTH_SHORT).show();
            // findIds and main1 are skipped on this path, so no listeners are attached to a screen
            // that is finishing.
            finish();
        } else {
            activity = this;
            findIds();
            main1();
        }
    }

    /**
     * Parses price and logs it in the device locale's currency format; nothing is stored. new
     * Double throws NumberFormatException when price is not numeric.
     */
    public void main1() {
        Double withoutFormatting = new Double(price);
        Locale locale           = Locale.getDefault();
        Currency currency         = Currency.getInstance(locale);
        NumberFormat formatter = NumberFormat.getCurrencyInstance(locale);
        Log.e("DisplayName=",locale.getDisplayName());
        Log.e("CurrencyName=",currency.getDisplayName());
        Log.e("Formatter=",formatter.format(withoutFormatting));
        Log.e("DefaultFractionDigits=", String.valueOf(currency.getDefaultFractionDigits()));
    }

    private void findIds() {
        cardLastName = findViewById(R.id.cardLastName);
        et_ccv = findViewById(R.id.et_ccv);
        card_number = findViewById(R.id.card_number);
        cardFirstName = findViewById(R.id.cardFirstName);
        layout_expiry_date = findViewById(R.id.layout_expiry_date);
        expiryDate = findViewById(R.id.expiryDate);
        bt_verify = findViewById(R.id.bt_verify);
        cardAmount = findViewById(R.id.card_amount);
        tVamt = findViewById(R.id.tVamt);
        // A null key listener stops typing into the expiry text, so it changes only through the
        // picker.
        expiryDate.setKeyListener(null);
        bt_verify.setOnClickListener(this);
        layout_expiry_date.setOnClickListener(this);

        // Formats the card number as groups of four digits separated by dashes
        card_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rejects the edit if any block between dashes is longer than four digits; for
                // example "12345" reverts to previousCardNumber.
                boolean flag = true;
                String eachBlock[] = card_number.getText().toString().split("-");
                for (int i = 0; i < eachBlock.length; i++) {
                    if (eachBlock[i].length() > 4) {
                        flag = false;
                    }
                }
                if (flag) {

                    // Each text change installs a new key listener in place of the old one. It
                    // only flags delete presses and returns false, so the key is still handled
                    // normally.
                    card_number.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {

                            if (keyCode == KeyEvent.KEYCODE_DEL)
                                keyDel = 1;
                            return false;
                        }
                    });

                    if (keyDel == 0) {


                        // Appends a dash when length+1 is a multiple of five, that is at lengths
                        // 4, 9 and 14, so "1234" becomes "1234-". At length 19,
                        // "1234-5678-9012-3456" already has four blocks, so no dash is added. The
                        // setText call re-enters onTextChanged with length 5, which fails the
                        // modulo test, so it does not loop.
                        if (((card_number.getText().length() + 1) % 5) == 0) {
                            if (card_number.getText().toString().split("-").length <= 3) {
                                card_number.setText(card_number.getText() + "-");
                                // setText moves the cursor to the start, so it is put back at the
                                // end to keep typing.
                                card_number.setSelection(card_number.getText().length());
                            }
                        }
                        previousCardNumber = card_number.getText().toString();
                    } else {
                        // After a delete, dash insertion is skipped once and the flag is cleared.
                        // Without this, deleting back to "1234" would give length 4, (4+1)%5==0,
                        // and the dash would be appended again at once.
                        previousCardNumber = card_number.getText().toString();
                        keyDel = 0;
                    }

                } else {
                    // setText fires onTextChanged again, and the restored text passes the block
                    // check.
                    card_number.setText(previousCardNumber);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void OpenDialog() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // The current month and year are saved here as the baseline for the expiry check in
        // GetCardData; the month is 0-based.
        currentMonth = month;
        currentYear = year;
        DatePickerDialog dialog;
        dialog = new DatePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // The picker's month is 0-based. For example, March 2027 arrives as (2027, 2),
                // becomes cardMonth 3 and is shown as "03/27".
                cardMonth = (month + 1);
                cardYear = year;
                Log.i("cardMonth", "= " + cardMonth);
                Log.i("cardYear", "= " + cardYear);
                String finalMonth;
                finalMonth = (cardMonth < 10 ? "0" + cardMonth : String.valueOf(cardMonth));

                // Takes characters 2 and 3 of the year, so it expects a four-digit year.
                String yearStr = (String.valueOf(cardYear)).substring(2, 4);
                expiryDate.setText(finalMonth + "/" + yearStr);
                // Parsing "03" back gives 3, so cardMonth stays the plain 1-based number.
                cardMonth = Integer.parseInt(finalMonth);
                Log.i("cardMonth", "= " + cardMonth);
            }
        }, year, month, day) {

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // Hide the day column so only month and year can be picked
                if (Build.VERSION.SDK_INT > 24) {
                    getDatePicker().findViewById(getResources().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                }
            }
        };
        // On API 24 only, the day spinner is reached by reflection into the dialog's mDatePicker
        // field and its mDaySpinner field. Any reflection failure is swallowed, and the day column
        // then stays visible.
        if (Build.VERSION.SDK_INT == 24) {
            try {
                Field[] datePickerDialogFields = dialog.getClass().getDeclaredFields();
                for (Field datePickerDialogField : datePickerDialogFields) {
                    if (datePickerDialogField.getName().equals("mDatePicker")) {
                        datePickerDialogField.setAccessible(true);
                        DatePicker datePicker = (DatePicker) datePickerDialogField.get(dialog);
                        Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
                        for (Field datePickerField : datePickerFields) {
                            Log.i("test", datePickerField.getName());
                            if ("mDaySpinner".equals(datePickerField.getName())) {
                                datePickerField.setAccessible(true);
                                View dayPicker = (View) datePickerField.get(datePicker);
                                ((View) dayPicker).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        // The dialog is its own click listener, so OK runs onDateSet and Cancel closes the dialog
        // without changing the fields.
        dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.ok), dialog);
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.cancel), dialog);
        dialog.setTitle(getString(R.string.choose));
        dialog.show();

    }

    /**
     * Adds the current month's number of days times 86400 to System.currentTimeMillis() and
     * returns the result as a decimal string; for example, a 31-day month adds 2,678,400.
     */
    public String getStringOfAfter_A_Month() {
        Calendar cal = Calendar.getInstance();
        int maxDay = cal.getActualMaximum(Calendar.DATE);
        Long time = System.currentTimeMillis();
        long result_In_milli = time + (maxDay * 86400);
        return result_In_milli + "";
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.layout_expiry_date) {
            OpenDialog();
        } else if (v.getId() == R.id.bt_verify) {
            GetCardData();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the shared monthly flag whenever the screen pauses, so a later payment is
        // one-time unless the flag is set again.
        isMonthlySubscription = false;
    }

    private void GetCardData() {

        // The dashes added by the formatter are removed, so "1234-5678-9012-3456" counts as 16
        // digits.
        String card_Number = card_number.getText().toString().replace("-", "");
        String cardfirstname = cardFirstName.getText().toString();
        String cardlastname = cardLastName.getText().toString();
        String CardAmount = cardAmount.getText().toString();
        String card_ccv = et_ccv.getText().toString();

        // The checks run in this order, and only the first one that fails shows a toast. Nothing
        // is sent until all of them pass.
        if (cardfirstname.isEmpty())
            Toast.makeText(activity, activity.getString(R.string.et_fst_name), Toast.LENGTH_SHORT).show();
        else if (cardlastname.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.et_lst_name), Toast.LENGTH_SHORT).show();
        } else if (card_Number.length() < 16) {
            Toast.makeText(activity, activity.getString(R.string.please_enter_valid_card_number), Toast.LENGTH_SHORT).show();
        } else if (card_ccv.length() < 3) {
            Toast.makeText(activity, activity.getString(R.string.please_enter_valid_cvv_number), Toast.LENGTH_SHORT).show();
        } else if (currentYear > cardYear) {
            Toast.makeText(activity, activity.getString(R.string.et_valid_exp_date), Toast.LENGTH_SHORT).show();
        } else if (currentYear == cardYear && currentMonth + 1 > cardMonth) {
            Toast.makeText(activity, activity.getString(R.string.et_valid_date), Toast.LENGTH_SHORT).show();
        }
        else {


                // The name is passed as first and last name joined by a space.
                Verifycard(card_Number, cardMonth, cardYear, card_ccv, cardfirstname + " " + cardlastname);
        }
    }

    private void testTransaction(String cardNumber, int cardExpMonth, int cardExpYear, String cardCVC) {
        if (isMonthlySubscription) {
            monthly_exp = getStringOfAfter_A_Month();
            coin =  getCoinFromMonthlyPrice(price);
        } else
            monthly_exp = "";
        ProfileMvvm model = ViewModelProviders.of(StripePaymentActivity.this).get(ProfileMvvm.class);
        model.getStripePaymentDone(activity, CommonUtils.userId(activity),
                otherUserId, "test", coin, monthly_exp, price,currencyCode).observe(StripePaymentActivity.this, new Observer<GetCoinModel>() {
            @Override
            public void onChanged(GetCoinModel model) {
                if (model.getSuccess().equalsIgnoreCase("1")) {
                    Toast.makeText(activity, model.getMessage(), Toast.LENGTH_SHORT).show();
                    dismissActivity();
                } else {
                    Toast.makeText(activity, model.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        setResult(RESULT_OK);
    }

    /**
     * Every success path ends here, and the result code has already been set before this call.
     */
    public void dismissActivity() {
        onBackPressed();
    }

    private void getProfileData() {
        new ProfileData(this, new ProfileData.followCallBack() {
            @Override
            public void followInterfaceCall(OtherUserDataModel model) {
                if (model.getSuccess().equalsIgnoreCase("1")) {
                    App.getSharedpref().saveModel("other_user_model", model);
                    startActivity(new Intent(StripePaymentActivity.this, PurchaseCoinActivity.class));
                    finish();
                }
            }

            @Override
            public void uploadedVideosCall(ModelMyUploadedVideos model) {

            }
        }).getProfileData(CommonUtils.userId(this));
    }

    /**
     * Shows a progress dialog, which each failure path dismisses. The Stripe client uses the key
     * from the "stripeKey" extra.
     */
    public void Verifycard(String cardNumber, int cardExpMonth, int cardExpYear, String cardCVC, String name) {
        CommonUtils.showProgress(activity, getString(R.string.please_wait));
        try {
            Stripe stripe = new Stripe(this,
                    getIntent().getStringExtra("stripeKey"));
            // The entered values are copied into the widget so getCardParams can build the card
            // params. If the widget returns null, requireNonNull throws, and the catch block
            // dismisses the progress dialog and shows the error.
            cardInputWidget.setCardNumber(cardNumber);
            cardInputWidget.setCvcCode(cardCVC);
            cardInputWidget.setExpiryDate(cardExpMonth, cardExpYear);
            stripe.createCardToken(
                    Objects.requireNonNull(cardInputWidget.getCardParams()),
                    new ApiResultCallback<Token>() {
                        @Override
                        public void onSuccess(@NonNull Token token) {
                            // For a monthly subscription, the expiry string and a coin count
                            // derived from price replace the values from the extras. A one-time
                            // payment sends "0" as the expiry.
                            if (isMonthlySubscription) {
                                monthly_exp = getStringOfAfter_A_Month();
                                coin =  getCoinFromMonthlyPrice(price);
                            } else
                                monthly_exp = "0";
                            // RESULT_OK is set as soon as the token exists, before the server
                            // answers.
                            setResult(RESULT_OK);
                            if (backFinish) {
                                final ProfileMvvm model = ViewModelProviders.of(StripePaymentActivity.this).get(ProfileMvvm.class);
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.DATE, 30);
                                // The update call sends price and coin only. A new support request
                                // also sends the name and the card fields. Neither call uses the
                                // token.
                                if (isFromUpdate)
                                    model.updateMonthlySupport(activity, CommonUtils.userId(activity), otherUserId, price, coin).observe(StripePaymentActivity.this, new Observer<GetMonthlySupportModel>() {
                                    @Override
                                    public void onChanged(GetMonthlySupportModel model) {
                                        if (model.getSuccess().equalsIgnoreCase("1")) {
                                            AdjustEventLog.onTrackMonthlySupport(activity, price);
                                            Toast.makeText(activity, model.getMessage(), Toast.LENGTH_SHORT).show();
                                            dismissActivity();
                                        } else {
                                            CommonUtils.dismissProgress();
                                            Toast.makeText(activity, model.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                else
                                    model.getmonthlySupport(activity, CommonUtils.userId(activity),
                                            otherUserId, price, coin, name, cardNumber, cardExpMonth + "", cardExpYear + "", cardCVC).observe(StripePaymentActivity.this, new Observer<GetMonthlySupportModel>() {
                                        @Override
                                        public void onChanged(GetMonthlySupportModel model) {
                                            if (model.getSuccess().equalsIgnoreCase("1")) {
                                                AdjustEventLog.onTrackMonthlySupport(activity, price);
                                                Toast.makeText(activity, model.getMessage(), Toast.LENGTH_SHORT).show();
                                                dismissActivity();
                                            } else {
                                                CommonUtils.dismissProgress();
                                                Toast.makeText(activity, model.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                            } else {
                                ProfileMvvm model = ViewModelProviders.of(StripePaymentActivity.this).get(ProfileMvvm.class);
                                // A one-time purchase sends the token id with coin, price, expiry
                                // and currency. On success it logs the gem purchase, closes the
                                // progress dialog and closes the screen.
                                model.getStripePaymentDone(activity, CommonUtils.userId(activity),
                                        otherUserId, token.getId(), coin, monthly_exp, price, currencyCode).observe(StripePaymentActivity.this, new Observer<GetCoinModel>() {
                                    @Override
                                    public void onChanged(GetCoinModel model) {
                                        if (model.getSuccess().equalsIgnoreCase("1")) {
                                            AdjustEventLog.onTrackGemPurchased(activity, price);
                                            Toast.makeText(activity, model.getMessage(), Toast.LENGTH_SHORT).show();
                                            CommonUtils.dismissProgress();
                                            dismissActivity();
                                        } else {
                                            CommonUtils.dismissProgress();
                                            Toast.makeText(activity, model.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(@NonNull Exception error) {
                            // A failed token creation only reports the error, and the form stays
                            // open for another try.
                            CommonUtils.dismissProgress();
                            Toast.makeText(activity, getString(R.string.error)+error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        } catch (Exception e) {
            CommonUtils.dismissProgress();
            e.printStackTrace();
            Toast.makeText(activity,getString(R.string.error)+ e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Multiplies price by 0.7*0.7/0.41 and truncates toward zero. For example, "10" gives
     * 11.95..., returned as "11". A non-numeric price throws NumberFormatException.
     */
    public String getCoinFromMonthlyPrice(String price) {
        return ((int)(Double.parseDouble(price)*.7*.7/.41))+"";
    }

    public void backPressed(View view) {
        dismissActivity();
    }

    // Hides the soft keyboard when the user taps outside the focused text field
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        InputMethodManager imm;
        // Focus is read before dispatch, so the check applies to the field that had focus when the
        // touch arrived.
        View v = getCurrentFocus();

        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            View vs = getCurrentFocus();
            int[] scrcoords = new int[2];
            vs.getLocationOnScreen(scrcoords);
            // Converts raw screen coordinates into the field's parent coordinates so they can be
            // compared with getLeft, getRight, getTop and getBottom. A touch at the field's
            // on-screen top-left corner maps to (left, top).
            float x = ev.getRawX() + vs.getLeft() - scrcoords[0];
            float y = ev.getRawY() + vs.getTop() - scrcoords[1];

            // Only a finished tap (ACTION_UP) outside the field hides the keyboard; taps inside
            // the field keep it open.
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < vs.getLeft() || x >= vs.getRight()
                    || y < vs.getTop() || y > vs.getBottom())) {
                imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
        // Returns the normal dispatch result, so the touch still reaches its target.
        return ret;
    }
}
