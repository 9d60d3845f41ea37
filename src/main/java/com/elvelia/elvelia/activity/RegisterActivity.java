/*
 * Runs the sign-up screen, where the user picks email or phone, types an address or number,
 * accepts the terms and asks for a code. Radio changes, made directly or through the row clicks,
 * set registerType and isEmailPhone together. These two fields decide which input
 * checkSignUpValidations inspects and which value checkEmailPhone sends to LoginRegisterMvvm. When
 * the returned map reports success "1", VerifyOTPActivity opens with the phone, the email and the
 * chosen mode; otherwise the map's message is shown. A tap outside a focused text field hides the
 * keyboard.
 */
package com.elvelia.elvelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.hbb20.CountryCodePicker;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.mvvm.LoginRegisterMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Locale;
import java.util.Map;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageView iv_terms_signup, img_back, ivCcp;
    private CountryCodePicker countryCodePicker;
    AppCompatButton btn_send_otp;
    private EditText etSignupEmail, et_phone;
    private RadioGroup radioGrpSignup;
    private RelativeLayout rl_phone, rl_email;
    private LinearLayout llPhoneSignup, llEmailSignup, llSignupBack,llJapaneseOnlyRegister,llRegisterOtherLangs;
    private TextView tvSignupWithHead, tvCCp;
    private LoginRegisterMvvm loginRegisterMvvm;
    /**
     * Starts as "email" to match isEmailPhone being true; onCheckedChanged updates both together,
     * and this value is sent with the request.
     */
    private String registerType = "email";
    /**
     * Both are filled by checkEmailPhone just before the request. phoneValue stays empty in email
     * mode, so VerifyOTPActivity then receives an empty phone.
     */
    String emailPhone = "";
    String phoneValue = "";

    private LinearLayout layoutCountryCode;
    /**
     * True selects email mode and false selects phone mode, for validation, for the value that is
     * sent and for the "isSelectEmail" extra.
     */
    private boolean isEmailPhone = true;
    /**
     * Flipped by each tap on iv_terms_signup; checkSignUpValidations refuses sign-up while it is
     * false.
     */
    private boolean isPrivacyTermsAccepted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any locale it sets is already in place when the layout's
        // strings are resolved.
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_register);
        // The view model is scoped to this activity, so it outlives configuration changes such as
        // rotation.
        loginRegisterMvvm = ViewModelProviders.of(RegisterActivity.this).get(LoginRegisterMvvm.class);

        initIds();
    }

    private void initIds() {
        countryCodePicker = findViewById(R.id.ccp);
        btn_send_otp = findViewById(R.id.btn_send_otp);
        btn_send_otp.setOnClickListener(this);

        etSignupEmail = findViewById(R.id.etSignupEmail);
        et_phone = findViewById(R.id.et_phone);
        radioGrpSignup = findViewById(R.id.radioGrpSignup);
        rl_phone = findViewById(R.id.rl_phone);
        rl_email = findViewById(R.id.rl_email);
        llPhoneSignup = findViewById(R.id.llPhoneSignup);
        llEmailSignup = findViewById(R.id.llEmailSignup);
        tvSignupWithHead = findViewById(R.id.tvSignupWithHead);
        llSignupBack = findViewById(R.id.llSignupBack);
        img_back = findViewById(R.id.img_back);
        ivCcp = findViewById(R.id.ccp_image);
        tvCCp = findViewById(R.id.tv_ccp);
        rl_email.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        layoutCountryCode = findViewById(R.id.layout_country);
        iv_terms_signup = findViewById(R.id.iv_terms_signup);
        llJapaneseOnlyRegister = findViewById(R.id.llJapaneseOnlyRegister);
        llRegisterOtherLangs = findViewById(R.id.llRegisterOtherLangs);

        /*Set Listeners*/
        findViewById(R.id.tv_terms).setOnClickListener(this);
        findViewById(R.id.tv_datapolicy).setOnClickListener(this);
        findViewById(R.id.tv_termsJapSignup).setOnClickListener(this);
        findViewById(R.id.tv_datapolicyJapSignup).setOnClickListener(this);

        // tvCCp and ivCcp are separate views that copy the picker's code and flag, here once at
        // start and again in the listener below. A selected code "44" is shown as "+44".
        countryCodePicker.setAutoDetectedCountry(true);
        tvCCp.setText("+" + countryCodePicker.getSelectedCountryCode());
        ImageView imageViewFlag = countryCodePicker.getImageViewFlag();
        ivCcp.setImageDrawable(imageViewFlag.getDrawable());

        countryCodePicker.setOnCountryChangeListener(
                () -> {
                    tvCCp.setText("+" + countryCodePicker.getSelectedCountryCode());
                    ImageView imageViewFlag1 = countryCodePicker.getImageViewFlag();
                    ivCcp.setImageDrawable(imageViewFlag1.getDrawable());
                });
        layoutCountryCode.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the custom country row opens the picker's own dialog; the change
                // listener above then refreshes the copied code and flag.
                countryCodePicker.launchCountrySelectionDialog();
            }
        }));
        iv_terms_signup.setOnClickListener(this);
        radioGrpSignup.setOnCheckedChangeListener(this);

        // Japanese-language devices see llJapaneseOnlyRegister and every other language sees
        // llRegisterOtherLangs. Both blocks' terms and policy links were wired above.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("JA")){
            llJapaneseOnlyRegister.setVisibility(View.VISIBLE);
            llRegisterOtherLangs.setVisibility(View.GONE);
        }else {
            llJapaneseOnlyRegister.setVisibility(View.GONE);
            llRegisterOtherLangs.setVisibility(View.VISIBLE);
        }

        llSignupBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_terms_signup) {
            if (isPrivacyTermsAccepted) {
                isPrivacyTermsAccepted = false;
                // Resource id 0 clears the image, which shows the box as unticked.
                iv_terms_signup.setImageResource(0);
            } else {
                isPrivacyTermsAccepted = true;
                iv_terms_signup.setImageResource(R.drawable.tick);
            }

        } else if (view.getId() == R.id.btn_send_otp) {
            // The request is sent only after every check for the current mode and the terms
            // acceptance has passed.
            if (checkSignUpValidations()) {
                checkEmailPhone();
            }
        } else if (view.getId() == R.id.rl_phone) {
            // Checking the matching radio button keeps registerType, isEmailPhone and the layout
            // in step with the tapped row.
            registerType = "phone";
            radioGrpSignup.check(R.id.radioPhoneSignup);
            rl_phone.setBackgroundColor(getResources().getColor(R.color.trans));
            rl_email.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        } else if (view.getId() == R.id.rl_email) {
            registerType = "email";
            radioGrpSignup.check(R.id.radioEmailSignup);
            rl_email.setBackgroundColor(getResources().getColor(R.color.trans));
            rl_phone.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }else if (view.getId() == R.id.tv_terms || view.getId() == R.id.tv_termsJapSignup){
            // Both terms links open the same screen; the "type" extra chooses which text it shows.
            startActivity(new Intent(this,TermsDataPolicyActivity.class).putExtra("type","terms_conditions"));
        }else if (view.getId() == R.id.tv_datapolicy || view.getId() == R.id.tv_datapolicyJapSignup){
            startActivity(new Intent(this,TermsDataPolicyActivity.class).putExtra("type","privacy_policy"));
        }
    }

    /**
     * Checks the current mode's input first and the terms acceptance second, so the first failing
     * check's message is the one the user sees. Email errors are shown as toasts, while phone
     * errors are set on the phone field.
     */
    private boolean checkSignUpValidations() {
        if (isEmailPhone)
            if (etSignupEmail.getText().toString().trim().isEmpty()) {
                CommonUtils.toast(this, getString(R.string.email_cannot_be_empty));
                return false;
            } else if (!CommonUtils.isEmailValid(etSignupEmail.getText().toString().trim())) {
                CommonUtils.toast(this, getString(R.string.please_enter_valid_email_address));
                return false;
            }
        if (!isEmailPhone) {
            boolean isValid = false;
            // The number is parsed against the picker's two-letter region code, such as "US". A
            // parse failure leaves isValid false, so unparseable input is reported as not valid.
            // The empty check runs after parsing but before the validity check, so a blank field
            // gets the empty message instead.
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                PhoneNumber countryNumberProto =
                        phoneUtil.parse(et_phone.getText().toString().trim(), countryCodePicker.getSelectedCountryNameCode());
                isValid = phoneUtil.isValidNumber(countryNumberProto);
            } catch (NumberParseException e) {
                System.err.println("NumberParseException was thrown: " + e.toString());
            }
            if (et_phone.getText().toString().trim().isEmpty()) {
                et_phone.setError(getString(R.string.phone_number_cannot_be_empty));
                return false;
            } else if (!isValid) {
                et_phone.setError(getString(R.string.phone_number_is_not_valid));
                return false;
            }
        }

        if (!isPrivacyTermsAccepted){
            CommonUtils.toast(this,getString(R.string.read_terms_data_policy));
            return false;
        }

        return true;

    }

    /**
     * Builds the identifier that is sent. In phone mode the picker's code with plus is prefixed to
     * the typed number, so "+44" and "7700900123" give "+447700900123". The email field is cleared
     * so that the "email" extra sent later is empty.
     */
    private void checkEmailPhone() {
        if (isEmailPhone) {
            emailPhone = etSignupEmail.getText().toString().trim();
            phoneValue = "";
        } else {
            phoneValue = countryCodePicker.getSelectedCountryCodeWithPlus() + et_phone.getText().toString().trim();
            emailPhone = phoneValue;
            etSignupEmail.setText("");
        }
        // Each tap that passes validation calls this method and attaches another observer to the
        // returned LiveData, bound to this activity's lifecycle.
        loginRegisterMvvm.checkEmailPhone(this, registerType, emailPhone).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                // Only the string "1" in the "success" entry counts as success; any other value
                // shows the map's "message" entry as a toast.
                if (map.get("success").equals("1")) {
                    // The email is read from the field when the result arrives, and it is empty in
                    // phone mode because of the clearing above. isLogin false marks this as the
                    // registration flow.
                    startActivity(new Intent(RegisterActivity.this, VerifyOTPActivity.class)
                            .putExtra("phone", phoneValue)
                            .putExtra("email", etSignupEmail.getText().toString().trim())
                            .putExtra("isLogin", false)
                            .putExtra("isSelectEmail", isEmailPhone));
                } else {
                    Toast.makeText(RegisterActivity.this, map.get("message").toString(),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The focused view is captured before dispatch, so a touch that began while an EditText
        // had focus is still checked after the event is handled.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int[] scrcoords = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Turns the raw screen point into the focused view's parent coordinates by adding its
            // left and top and subtracting its on-screen position. For example, a view at screen x
            // 100 with left 20, touched at raw x 50, gives 50 + 20 - 100 = -30. That is below left
            // 20, so the touch is outside the view.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];
            // The keyboard is hidden only on finger release outside the field's bounds; a tap
            // inside the field keeps it open.
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        // The normal dispatch result is returned unchanged, so the touch still reaches its target.
        return ret;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.radioEmailSignup) {
            btn_send_otp.setText(getString(R.string.send_email));
            isEmailPhone = true;
            registerType = "email";
            setlayoutVisibility(View.VISIBLE, View.GONE, getString(R.string.sign_up_with_email));
        } else if (i == R.id.radioPhoneSignup) {
            btn_send_otp.setText(getString(R.string.send_otp));
            registerType = "phone";
            isEmailPhone = false;
            setlayoutVisibility(View.GONE, View.VISIBLE, getString(R.string.sign_up_with_mobile_number));
        }

    }

    /**
     * Shows one input block and hides the other, and sets the heading for the chosen mode.
     */
    private void setlayoutVisibility(int emailVisibility, int phoneVisibility, String heading) {
        llEmailSignup.setVisibility(emailVisibility);
        llPhoneSignup.setVisibility(phoneVisibility);
        tvSignupWithHead.setText(heading);

    }

}
