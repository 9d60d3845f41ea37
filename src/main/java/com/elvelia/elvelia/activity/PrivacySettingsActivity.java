/*
 * Shows a settings menu and opens one screen per row. The location label is built from the country
 * in the cached login model, which is read on create and again on every resume, or from the place
 * name returned by LocationActivity. The "status" extra given at launch decides whether the verify
 * row opens VerifyAccountActivity or shows a dialog. A location picked with request code 1 updates
 * the label and raises HomeActivity.isCountryChanged.
 */
package com.elvelia.elvelia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.editProfile.LocationActivity;
import com.elvelia.elvelia.activity.privacysettings.CodeActivity;
import com.elvelia.elvelia.activity.privacysettings.HelpCenterActivity;
import com.elvelia.elvelia.activity.privacysettings.ManageMyAccountActivity;
import com.elvelia.elvelia.activity.privacysettings.PrivacyAndSafetyActivity;
import com.elvelia.elvelia.activity.privacysettings.PushNotificationsActivity;
import com.elvelia.elvelia.activity.privacysettings.ReportProblemActivity;
import com.elvelia.elvelia.activity.privacysettings.VerifyAccountActivity;
import com.elvelia.elvelia.javaClasses.Logout;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

public class PrivacySettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Verification state from the launching intent: "1" and "2" make verify() show a dialog, while
     * "0" or any other value opens the verify screen.
     */
    private String status="0";
    /**
     * Country shown in the label; setLocation also passes it to LocationActivity as the "location"
     * extra.
     */
    private String location_name;
    private TextView tv_location;
    private int location_selection=0;
    LinearLayout llTerms,llPrivacy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_privacy_settings);
        CommonUtils.setStatusBarGradiant(this);

        llTerms = findViewById(R.id.llTerms);
        llPrivacy = findViewById(R.id.llPrivacy);
        tv_location=findViewById(R.id.tv_location);

        // Only this back image and the two terms rows use onClick; the other rows call the public
        // methods below that take one View, the signature Android's layout onClick attribute
        // calls.
        findViewById(R.id.img_back_privacy_settings).setOnClickListener(this);

        // The "0" default is replaced by whatever the launching intent carries under "status".
        status=getIntent().getStringExtra("status");

        llTerms.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);
        // The country comes from the login model cached under "register_login_data".
        location_name =App.getSharedpref().getModel("register_login_data",ModelLoginRegister.class).getDetails().getCountry();

        // An empty or null country shows the location string with the global string in brackets
        // instead of a name.
        if (TextUtils.isEmpty(location_name)){
            tv_location.setText(getString(R.string.location)+" ("+getString(R.string.global)+")");
        }
        else {
            tv_location.setText(getString(R.string.location)+" ("+ location_name +")");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is read again on every resume so the label follows the stored country. Android
        // delivers onActivityResult before onResume, so after returning from LocationActivity the
        // label ends up showing this stored value.
        location_name =App.getSharedpref().getModel("register_login_data",ModelLoginRegister.class).getDetails().getCountry();
        if (TextUtils.isEmpty(location_name)){
            tv_location.setText(getString(R.string.location)+" ("+getString(R.string.global)+")");
        }
        else {
            tv_location.setText(getString(R.string.location)+" ("+ location_name +")");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.img_back_privacy_settings){
            onBackPressed();
        }else if (view.getId()==R.id.llPrivacy) {
            // Both rows open the same screen; the "type" extra, "privacy_policy" or
            // "terms_conditions", selects which text it shows.
            startActivity(new Intent(this, TermsDataPolicyActivity.class).putExtra("type","privacy_policy"));
        } else if (view.getId()==R.id.llTerms){
            startActivity(new Intent(this, TermsDataPolicyActivity.class).putExtra("type","terms_conditions"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after finishing so the closing screen slides out to the right.
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);

    }

    public void manageaccount(View view) {
        startActivity(new Intent(this, ManageMyAccountActivity.class));

    }

    public void privacyandsafety(View view) {
        startActivity(new Intent(this, PrivacyAndSafetyActivity.class));
    }

    public void shareProfile(View view) {
        shareData();
    }

    private void shareData() {
        CommonUtils.shareIntent(this);
    }

    public void code(View view) {
        startActivity(new Intent(this, CodeActivity.class));
    }

    public void pushNotifications(View view) {
        startActivity(new Intent(this, PushNotificationsActivity.class));
    }

    /**
     * Request code 1 is what onActivityResult checks to recognise this result; the picker slides
     * in from the bottom.
     */
    public void setLocation(View view) {
        startActivityForResult(new Intent(this, LocationActivity.class)
                .putExtra("location", location_name),1);
        overridePendingTransition(R.anim.in_from_bottom,R.anim.out_to_top);
    }

    /* calling logout api */
    private void logoutApi() {
        new Logout(this).logoutUser(true);
    }

    public void reportProblem(View view) {
        startActivity(new Intent(this, ReportProblemActivity.class));
    }

    public void customerSupport(View view) {
        startActivity(new Intent(this, CustomerSupportActivity.class));
    }

    public void helpCenter(View view) {
        startActivity(new Intent(this, HelpCenterActivity.class));
    }

    /**
     * For example, status "1" shows the already-verified text, "2" shows the under-review text,
     * and "0" or anything else opens VerifyAccountActivity.
     */
    public void verify(View view) {

        if (status.equals("0")){
            startActivity(new Intent(this, VerifyAccountActivity.class));

        }
        else if (status.equals("1")){
            verifyDialog();
        }
        else if (status.equals("2")){
            verifyDialog();
        }
        else {
            startActivity(new Intent(this, VerifyAccountActivity.class));
        }

    }

    private void verifyDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.verify_documents_dialog);
        // Full width with content height; the transparent background lets the dialog layout's own
        // shape show.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back and outside taps do not close it, so only the OK button dismisses it.
        dialog.setCancelable(false);
        TextView dialogText=dialog.findViewById(R.id.dialogText);

        // These are two separate ifs rather than else-if, but at most one can match. Any other
        // status leaves the layout's default text.
        if (status.equals("1")){
            dialogText.setText(R.string.you_are_already_a_verified_user);
        }
         if (status.equals("2")){
            dialogText.setText(R.string.your_profile_is_under_review_admin_text);
        }

        Button btnOk = dialog.findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The label only changes for a request-1 result that is RESULT_OK and carries data. A
        // cancelled picker leaves the label as it was.
        if (requestCode==1 && resultCode==RESULT_OK && data!=null){
            // This static flag tells HomeActivity that the country changed.
            HomeActivity.isCountryChanged=true;
            location_name=data.getStringExtra("placename");
            tv_location.setText(getString(R.string.location)+" ("+ location_name +")");
        }
    }
}
