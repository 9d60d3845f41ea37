/*
 * Verifies a one-time code before logging in or signing up, using one of two paths. In the phone
 * path, Firebase phone auth sends an SMS, onCodeSent stores a verification id, and verifyOTP signs
 * in with a credential built from the six digit boxes. In the server path, resendOtp asks the
 * backend for a code, keeps it in resendOTP, and matchResendOtp compares the typed digits against
 * it. The isFromResend flag picks the path; once email selection or a resend tap sets it, it stays
 * set for the life of the screen. After a match, a login flow calls signUpLogin, whose response
 * leads to the home screen, profile completion or an already-logged-in dialog, while a sign-up
 * flow goes straight to profile completion.
 */
package com.elvelia.elvelia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.mvvm.LoginRegisterMvvm;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class VerifyOTPActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout ll_otp;
    /**
     * Six single-character boxes that together hold the code; the text watchers keep each box at
     * one character and move focus between them.
     */
    private EditText et_otp1, et_otp2, et_otp3, et_otp4, et_otp5, et_otp6;
    private String getccp, otpFull, loginType;
    private ProfileMvvm profileMvvm;
    private LoginRegisterMvvm loginRegisterMvvm;
    private FirebaseAuth mAuth;
    /**
     * Set only by onCodeSent; verifyOTP treats null as "no SMS sent yet" and rejects the entry
     * without calling Firebase.
     */
    String mVerificationId;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private TextView tvPhone, tvTopDesc, tvDontSendOTP;
    /**
     * resendOTP holds the code returned by the backend and stays null until that response arrives.
     * fullnumber starts as the phone number, but signUpLogin replaces it with the email when one
     * is present.
     */
    private String smsCode, phone = "", fullnumber, email = "", resendOTP;
    private boolean isLogin = false;
    private boolean isFromForgot = false;
    private boolean inProcessing=false;
    /**
     * Selects server-side matching (matchResendOtp) over Firebase matching (matchOTP); the code
     * never resets it to false.
     */
    private boolean isFromResend = false;
    CountDownTimer countDownTimer = null;
    private boolean isSelectEmail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_verify_o_t_p);
        // Email selection skips Firebase entirely, so mAuth and mCallbacks are never created on
        // that path.
        if (getIntent().hasExtra("isSelectEmail")) {
            isSelectEmail = getIntent().getBooleanExtra("isSelectEmail", false);
        }
        // The caller must pass a non-null "phone" extra, because isEmpty is called on it a few
        // lines below.
        phone = getIntent().getExtras().getString("phone");
        if (getIntent().hasExtra("email")) {
            email = getIntent().getStringExtra("email");
            if (!email.isEmpty()) {
                loginType = "email";
            }
        }
        // This check runs after the email one, so a non-empty phone wins. For example, phone
        // "+911234" and a non-empty email give loginType "phone". If both are empty, loginType
        // stays null.
        if (!phone.isEmpty()) {
            loginType = "phone";
        }
        // initIds reads email to choose the header text, so email must be loaded before this call.
        initIds();
        profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);
        loginRegisterMvvm = ViewModelProviders.of(this).get(LoginRegisterMvvm.class);

        if (getIntent().hasExtra("isLogin")) {
            isLogin = getIntent().getBooleanExtra("isLogin", false);
        }
        if (getIntent().hasExtra("isFromForgot")) {
            isFromForgot = getIntent().getExtras().getBoolean("isFromForgot");
        }
        fullnumber = phone;
        textwatcher();
        // With email selected, the first code also comes from the backend, and isFromResend is set
        // first so that every later match goes through matchResendOtp.
        if (!isSelectEmail) {
            initFireBaseCallbacks();
            sendOTP();
        } else {
            isFromResend = true;
            resendOtp();
        }
        findViewById(R.id.tv_resend_otp).setOnClickListener(this);
        // The resend link is disabled by the timer's first tick and re-enabled only when the 60
        // seconds run out.
        startTimer();
    }

    /**
     * Needs a code of at least six characters, or charAt throws. smsCode is cleared first so that
     * the call back into verifyOTP, which calls this method when smsCode is non-null, cannot
     * recurse. Filling the sixth box also fires that box's watcher, which starts a match of its
     * own.
     */
    private void fillOtp(String code) {
        inProcessing = true;
        smsCode = null;
        et_otp1.setText(String.valueOf(code.charAt(0)));
        et_otp2.setText(String.valueOf(code.charAt(1)));
        et_otp3.setText(String.valueOf(code.charAt(2)));
        et_otp4.setText(String.valueOf(code.charAt(3)));
        et_otp5.setText(String.valueOf(code.charAt(4)));
        et_otp6.setText(String.valueOf(code.charAt(5)));
        if (isFromResend) {
            matchResendOtp();
        } else {
            CommonUtils.showProgress(this, getString(R.string.please_wait));
            matchOTP();
        }
    }

    private void initIds() {
        ll_otp = findViewById(R.id.ll_otp);
        tvTopDesc = findViewById(R.id.tvTopDesc);
        et_otp1 = findViewById(R.id.et_otp1);
        et_otp2 = findViewById(R.id.et_otp2);
        et_otp3 = findViewById(R.id.et_otp3);
        et_otp4 = findViewById(R.id.et_otp4);
        et_otp5 = findViewById(R.id.et_otp5);
        et_otp6 = findViewById(R.id.et_otp6);
        tvPhone = findViewById(R.id.tv_phone);
        tvDontSendOTP = findViewById(R.id.tvDontSendOTP);
        findViewById(R.id.btn_done_otp).setOnClickListener(this);
        findViewById(R.id.img_back_otp).setOnClickListener(this);
        if (email.isEmpty()) {
            tvPhone.setText(phone);
        } else {
            tvTopDesc.setText(getString(R.string.you_will_get_a_otp_via_email));
            tvPhone.setText(email);
        }
    }

    /**
     * Cancelling any running timer keeps a single countdown alive when the user resends more than
     * once.
     */
    private void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                findViewById(R.id.tv_resend_otp).setClickable(false);
                // Formats the remaining time as minutes:seconds. For example, 59000 ms gives 0
                // minutes and 59 - 0 = 59 seconds, shown as "00:59"; 75000 ms gives 1 minute and
                // 75 - 60 = 15, shown as "01:15".
                tvDontSendOTP.setText(getString(R.string.didn_t_get_the_otp) + " " + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            // Only at the end of the countdown does the resend link accept clicks again and the
            // timer text disappear.
            public void onFinish() {
                findViewById(R.id.tv_resend_otp).setClickable(true);
                tvDontSendOTP.setText(getString(R.string.didn_t_get_the_otp));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done_otp) {
            if (isFromResend) {
                matchResendOtp();
            } else {
                CommonUtils.showProgress(this, getString(R.string.please_wait));
                matchOTP();
            }
        } else if (v.getId() == R.id.img_back_otp) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_resend_otp) {
            isFromResend = true;
            resendOtp();
            startTimer();
        }
    }

    /**
     * Concatenates all six boxes and checks the result against the code stored from the backend. A
     * result of "" asks for a code, and "1234" (length 4) is reported invalid. If resendOTP is
     * still null because the response has not arrived, equals returns false and the code is
     * reported invalid as well.
     */
    private void matchResendOtp() {
        String otp1 = et_otp1.getText().toString();
        String otp2 = et_otp2.getText().toString();
        String otp3 = et_otp3.getText().toString();
        String otp4 = et_otp4.getText().toString();
        String otp5 = et_otp5.getText().toString();
        String otp6 = et_otp6.getText().toString();
        String otpFull = otp1 + otp2 + otp3 + otp4 + otp5 + otp6;
        if (otpFull.length() == 0) {
            Toast.makeText(VerifyOTPActivity.this, getString(R.string.please_enter_otp), Toast.LENGTH_SHORT).show();
        } else if (otpFull.length() < 6) {
            Toast.makeText(VerifyOTPActivity.this, getString(R.string.otp_invalid), Toast.LENGTH_SHORT).show();
        } else if (otpFull.equals(resendOTP)) {
            // In a login flow, a match triggers a server login; otherwise the verified email and
            // phone are passed to profile completion in sign-up mode.
            if (isLogin) {
                signUpLogin("true");
            } else {
                ModelLoginRegister.Details details = new ModelLoginRegister.Details();
                details.setEmail(email);
                details.setPhone(fullnumber);
                CompleteProfileActivity.start(VerifyOTPActivity.this, details, loginType, "Signup");
            }
            Toast.makeText(VerifyOTPActivity.this, getString(R.string.verifcation_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(VerifyOTPActivity.this, getString(R.string.otp_invalid), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Requires only the first four boxes to be non-empty before handing off; verifyOTP then reads
     * all six. Every failure branch must dismiss the progress that callers show before calling
     * this method.
     */
    private void matchOTP() {
        String otp1 = et_otp1.getText().toString();
        String otp2 = et_otp2.getText().toString();
        String otp3 = et_otp3.getText().toString();
        String otp4 = et_otp4.getText().toString();
        otpFull = otp1 + otp2 + otp3 + otp4;
        if (!otp1.isEmpty() && !otp2.isEmpty() && !otp3.isEmpty() && !otp4.isEmpty()) {
            verifyOTP();
        } else {
            CommonUtils.dismissProgress();
            inProcessing=false;
            Toast.makeText(VerifyOTPActivity.this, getString(R.string.please_enter_otp), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks Firebase to send the SMS, with the phone string passed unchanged, including any leading
     * "+". The result arrives through mCallbacks, so initFireBaseCallbacks must run first to set
     * both mAuth and mCallbacks.
     */
    private void sendOTP() {
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(phone)
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(this)
                        .setCallbacks(mCallbacks)
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Strips every "+" before calling the backend; for example, "+911234" becomes "911234". An
     * error field of "false" means success, and the data field is then kept as the code for
     * matchResendOtp. Any other value shows the server message and leaves resendOTP unchanged.
     */
    private void resendOtp() {
        profileMvvm.resendOTP(this, phone.replace("+", ""), email, "")
                .observe(VerifyOTPActivity.this, new Observer<ModelLoginRegister>() {
                    @Override
                    public void onChanged(ModelLoginRegister modelLoginRegister) {
                        if (modelLoginRegister.getError().equalsIgnoreCase("false")) {
                            resendOTP = modelLoginRegister.getData();
                            Toast.makeText(VerifyOTPActivity.this, getString(R.string.code_sent), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VerifyOTPActivity.this, modelLoginRegister.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void initFireBaseCallbacks() {
        mAuth = FirebaseAuth.getInstance();
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Left empty, so automatic verification does not sign the user in; the user still has
            // to type the code and go through verifyOTP.
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                e.printStackTrace();
                Toast.makeText(VerifyOTPActivity.this, getString(R.string.verification_failed), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                mVerificationId = verificationId;
                Toast.makeText(VerifyOTPActivity.this, getString(R.string.code_sent), Toast.LENGTH_SHORT).show();

            }
        };
    }




    /**
     * If no verification id exists yet, the entry is rejected. Otherwise a credential is built
     * from the six boxes and used to sign in. Passing the activity to addOnCompleteListener ties
     * the listener to the activity's lifecycle. On success the flow branches on isLogin like
     * matchResendOtp; an invalid-credential failure shows Firebase's own message, and any other
     * failure shows a generic one.
     */
    private void verifyOTP() {
        if (mVerificationId == null) {
            CommonUtils.dismissProgress();
            if (smsCode != null) {
                fillOtp(smsCode);
            }
            inProcessing=false;
            Toast.makeText(VerifyOTPActivity.this, getString(R.string.otp_invalid), Toast.LENGTH_SHORT).show();
        } else {
            String otp1 = et_otp1.getText().toString();
            String otp2 = et_otp2.getText().toString();
            String otp3 = et_otp3.getText().toString();
            String otp4 = et_otp4.getText().toString();
            String otp5 = et_otp5.getText().toString();
            String otp6 = et_otp6.getText().toString();
            String otpFull = otp1 + otp2 + otp3 + otp4 + otp5 + otp6;
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, otpFull);
            mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        CommonUtils.dismissProgress();
                        if (isLogin) {
                            signUpLogin("true");
                        } else {
                            ModelLoginRegister.Details details = new ModelLoginRegister.Details();
                            details.setEmail(email);
                            details.setPhone(fullnumber);
                            CompleteProfileActivity.start(VerifyOTPActivity.this, details, loginType, "Signup");
                        }
                        Toast.makeText(VerifyOTPActivity.this, getString(R.string.verifcation_success), Toast.LENGTH_SHORT).show();
                    } else {
                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            CommonUtils.dismissProgress();
                            if(smsCode!=null){
                                fillOtp(smsCode);
                            }
                            inProcessing=false;
                            Toast.makeText(VerifyOTPActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            CommonUtils.dismissProgress();
                            inProcessing=false;
                            Toast.makeText(VerifyOTPActivity.this, getString(R.string.verification_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Logs in to the backend with the email when one is present and otherwise with the phone. The
     * request carries the device's ANDROID_ID, the stored FCM token, the platform string, the
     * default time zone id (such as "Europe/Paris") and the inlogin flag. The first attempt sends
     * "true"; the already-logged-in dialog repeats the call with "".
     */
    private void signUpLogin(String inlogin) {
        TimeZone tz = TimeZone.getDefault();
        if (!email.isEmpty()) {
            fullnumber = email;
        }
        final String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        final String fcm_id = App.getSharedpref().getFCMToken();
        final String str_language_type = "Android";
        profileMvvm.loginEmailPhone(this, str_language_type, fullnumber, fcm_id, android_id, "" + tz.getID(), "" + inlogin, loginType).observe(VerifyOTPActivity.this, new Observer<ModelLoginRegister>() {
            @Override
            public void onChanged(ModelLoginRegister modelLoginRegister) {
                // A success value of "0" with a logout value of "1" opens the already-logged-in
                // dialog; any other "0" response only shows the server message.
                if (modelLoginRegister.getSuccess().equalsIgnoreCase("0")) {
                    if (modelLoginRegister.getLogout() != null && modelLoginRegister.getLogout().equals("1")) {
                        dailogAlreadyLogged();
                    } else {
                        Toast.makeText(VerifyOTPActivity.this, modelLoginRegister.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // For any other success value: when details are present, a null or empty name,
                    // email, dob or country sends the user to profile completion in update mode,
                    // and a complete profile goes to the main screen.
                    if (modelLoginRegister.getDetails() != null) {
                        ModelLoginRegister.Details loginData = modelLoginRegister.getDetails();

                        if (modelLoginRegister.getSuccess().equalsIgnoreCase("0")) {

                            if (loginData.getName() == null || loginData.getName().equals("") || loginData.getEmail() == null || loginData.getEmail().equals("") || loginData.getDob() == null || loginData.getDob().equals("") || loginData.getCountry() == null || loginData.getCountry().equals("")) {
                                CompleteProfileActivity.start(VerifyOTPActivity.this, loginData, loginType, "update");


                            } else {
                                if (modelLoginRegister.getLogout() != null && modelLoginRegister.getLogout().equalsIgnoreCase("1")) {
                                    dailogAlreadyLogged();
                                } else {
                                    gotoMainScreen(modelLoginRegister);
                                }

                            }


                        } else {
                            if (loginData.getName() == null || loginData.getName().equals("") || loginData.getEmail() == null || loginData.getEmail().equals("") || loginData.getDob() == null || loginData.getDob().equals("") || loginData.getCountry() == null || loginData.getCountry().equals("")) {
                                CompleteProfileActivity.start(VerifyOTPActivity.this, loginData, loginType, "update");
                            } else {
                                if (modelLoginRegister.getDetails() == null) {
                                    dailogAlreadyLogged();
                                } else {
                                    gotoMainScreen(modelLoginRegister);
                                }
                            }
                        }
                    } else {

                        if (modelLoginRegister.getSuccess().equalsIgnoreCase("0")) {
                            if (modelLoginRegister.getLogout() != null && modelLoginRegister.getLogout().equalsIgnoreCase("1")) {
                                dailogAlreadyLogged();
                            } else {
                                gotoMainScreen(modelLoginRegister);
                            }

                        } else {
                            if (modelLoginRegister.getDetails() == null) {
                                dailogAlreadyLogged();
                            } else {
                                gotoMainScreen(modelLoginRegister);
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Saves the login state, the user id and the whole response model to shared preferences before
     * navigating. It requires non-null details, because getId is read from them.
     */
    private void gotoMainScreen(ModelLoginRegister modelLoginRegister) {
        App.getSharedpref().saveString("login_status", "1");
        App.getSharedpref().saveString("my_id", modelLoginRegister.getDetails().getId());
        App.getSharedpref().login(VerifyOTPActivity.this, true);
        App.getSharedpref().saveModel("register_login_data", modelLoginRegister);
        // A forgot-password flow opens the payment account list and closes only this screen.
        // Otherwise finishAffinity clears the task so that Back from the home screen cannot return
        // to login.
        if (isFromForgot) {
            startActivity(new Intent(VerifyOTPActivity.this, PaymentAccountListActivity.class).putExtra("isFromVerifyOTP", true));
            finish();
        } else {
            startActivity(new Intent(VerifyOTPActivity.this, HomeActivity.class));
            finishAffinity();
        }
    }


    /**
     * Shows a confirmation dialog; OK repeats the login with an empty flag, and Cancel only closes
     * the dialog.
     */
    private void dailogAlreadyLogged() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.confirmation_dialog);
        // A transparent window background lets the layout's own background show, and the window is
        // stretched to full width and centred.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView tvNo = dialog.findViewById(R.id.tvNo);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);

        tvMessage.setText(getString(R.string.already_logged));
        tvTitle.setText(getString(R.string.confirmation_text));
        tvYes.setText(getString(R.string.ok));
        tvNo.setText(getString(R.string.cancel));

        tvYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                signUpLogin("");

                dialog.dismiss();
            }
        });


        tvNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Gives each box the same rules. Typing into a filled box keeps only the newest character; for
     * example, "3" plus "7" becomes "37", which is reset to "7" with the cursor at the end. One
     * character moves focus forward, and an empty box moves focus back.
     */
    private void textwatcher() {

        et_otp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 2) {
                    // Calling setText fires this watcher again with a length of 1, so the trim
                    // does not loop.
                    et_otp1.setText(s.toString().substring(s.length() - 1, s.length()));
                    et_otp1.setSelection(et_otp1.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The first box has no earlier box, so clearing it leaves focus where it is.
                if (editable.length() == 1) {
                    et_otp2.requestFocus();
                }
            }
        });

        et_otp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 2) {
                    et_otp2.setText(s.toString().substring(s.length() - 1, s.length()));
                    et_otp2.setSelection(et_otp2.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    et_otp3.requestFocus();
                } else if (editable.length() == 0) {
                    et_otp1.requestFocus();
                }
            }
        });

        et_otp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 2) {
                    et_otp3.setText(s.toString().substring(s.length() - 1, s.length()));
                    et_otp3.setSelection(et_otp3.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    et_otp4.requestFocus();
                } else if (editable.length() == 0) {
                    et_otp2.requestFocus();
                }
            }
        });

        et_otp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 2) {
                    et_otp4.setText(s.toString().substring(s.length() - 1, s.length()));
                    et_otp4.setSelection(et_otp4.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    et_otp5.requestFocus();
                } else if (editable.length() == 0) {
                    et_otp3.requestFocus();
                }
            }
        });

        et_otp5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 2) {
                    et_otp5.setText(s.toString().substring(s.length() - 1, s.length()));
                    et_otp5.setSelection(et_otp5.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    et_otp6.requestFocus();
                } else if (editable.length() == 0) {
                    et_otp4.requestFocus();
                }
            }
        });

        et_otp6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 2) {
                    et_otp6.setText(s.toString().substring(s.length() - 1, s.length()));
                    et_otp6.setSelection(et_otp6.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text in the last box submits at once through the current path, so filling
                // the boxes in order needs no tap on the done button. Clearing it moves focus back
                // to the fifth box.
                if (editable.length() == 0) {
                    et_otp5.requestFocus();
                } else {
                    if (isFromResend) {
                        matchResendOtp();
                    } else {
                        CommonUtils.showProgress(VerifyOTPActivity.this, getString(R.string.please_wait));
                        matchOTP();
                    }
                }
            }
        });
    }

}
