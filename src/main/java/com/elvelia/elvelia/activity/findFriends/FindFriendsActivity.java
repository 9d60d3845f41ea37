/*
 * Shows a find-friends menu with three routes: a search screen, a contacts matcher and an invite
 * screen. The contacts and invite rows share one gate, permissions(), which needs READ_CONTACTS
 * and a non-empty phone number in the stored login data before it starts either screen. The field
 * type carries which row was tapped across that gate. A missing permission leads to an explanation
 * dialog and a runtime request whose result callback reruns the gate. A missing phone leads to a
 * dialog offering AddPhoneActivity.
 */
package com.elvelia.elvelia.activity.findFriends;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.privacysettings.AddPhoneActivity;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

public class FindFriendsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Which screen permissions() opens once its checks pass: 1 for FindContactActivity, 2 for
     * InviteFriendsActivity. It keeps its value while the permission and phone dialogs are open,
     * so the rerun after a grant still goes to the screen that was first tapped.
     */
    private int type = 1;
    /**
     * Same object as this, kept so the anonymous listener in showPermissionDialog can pass the
     * activity to requestPermissions.
     */
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView, so the layout is inflated after it.
        CommonUtils.changeLanguage(FindFriendsActivity.this);
        setContentView(R.layout.activity_find_friends);
        CommonUtils.setStatusBarGradiant(FindFriendsActivity.this);
        activity = this;
        findIds();
    }

    /**
     * Wires the four tappable views to onClick; each ID must match one tested there or a tap on
     * that view does nothing.
     */
    private void findIds() {
        findViewById(R.id.rl_find_contact).setOnClickListener(this);
        findViewById(R.id.rl_invite_friends).setOnClickListener(this);
        findViewById(R.id.et_search_friends).setOnClickListener(this);
        findViewById(R.id.img_back_find).setOnClickListener(this);
    }

    /**
     * Tapping the contacts or invite rows records the choice in type and runs permissions(), which
     * reads it to pick between FindContactActivity (1) and InviteFriendsActivity (any other value).
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_find_contact) {
            type = 1;
            permissions();
        } else if (view.getId() == R.id.img_back_find) {
            onBackPressed();
        } else if (view.getId() == R.id.rl_invite_friends) {
            type = 2;
            permissions();
        } else if (view.getId() == R.id.et_search_friends) {

            // Search needs neither the contacts permission nor a phone number, so it skips
            // permissions().
            startActivity(new Intent(this, SearchFriendsActivity.class));

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity has started finishing and replaces the default exit animation.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }


    /**
     * Gate for both contact-based screens. Example: with the permission granted and an empty
     * stored phone it shows addPhoneDialog; with a non-empty phone and type 2 it starts
     * InviteFriendsActivity.
     */
    private void permissions() {

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
        } else {

            // Reads the login response saved under register_login_data; an empty phone string
            // means no number is on file.
            String phone = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getPhone();
            if (!phone.equalsIgnoreCase("")) {
                if (type == 1) {
                    startActivity(new Intent(this, FindContactActivity.class));
                } else {
                    startActivity(new Intent(this, InviteFriendsActivity.class));
                }
            } else {
                addPhoneDialog();
            }
        }
    }

    private void showPermissionDialog() {

        // Reuses the generic permission_info_dialog layout, stretched to the whole window over a
        // transparent background so the layout's own shape shows.
        Dialog permissionInfoDialog = new Dialog(this);
        permissionInfoDialog.setContentView(R.layout.permission_info_dialog);
        permissionInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionInfoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        permissionInfoDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView tvOk = permissionInfoDialog.findViewById(R.id.tvOk);
        TextView tvCameraPermissionTitle = permissionInfoDialog.findViewById(R.id.tvCameraPermissionTitle);
        TextView tvMediaPermissionTitle = permissionInfoDialog.findViewById(R.id.tvMediaPermissionTitle);
        TextView tvRecordAudio = permissionInfoDialog.findViewById(R.id.tvRecordAudio);
        TextView tvRecordAudioDesc = permissionInfoDialog.findViewById(R.id.tvRecordAudioDesc);
        TextView tvCameraDescription = permissionInfoDialog.findViewById(R.id.tvCameraDescription);
        TextView tvMediaPermissionDesc = permissionInfoDialog.findViewById(R.id.tvMediaPermissionDesc);

        // Hides the media and audio rows and relabels the camera row with contacts text, which
        // leaves one entry explaining READ_CONTACTS.
        tvMediaPermissionTitle.setVisibility(View.GONE);
        tvMediaPermissionDesc.setVisibility(View.GONE);
        tvRecordAudio.setVisibility(View.GONE);
        tvRecordAudioDesc.setVisibility(View.GONE);
        tvCameraPermissionTitle.setText(R.string.contacts);
        tvCameraDescription.setText(R.string.contacts_permission_description);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                permissionInfoDialog.dismiss();
                // The request code 1001 is the one onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        1001);
            }
        });

        permissionInfoDialog.show();

    }


    /**
     * Asks the user to add a phone number: Yes opens AddPhoneActivity with phone_add_type set to
     * phone_type_contacts, and No only closes the dialog. Its height wraps its content, unlike the
     * full-height permission dialog.
     */
    private void addPhoneDialog() {
        Dialog confirmationDialog = new Dialog(this);
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = confirmationDialog.findViewById(R.id.tvMessage);

        tvMessage.setText(getString(R.string.please_add_your_phone_number));
        tvTitle.setText(getString(R.string.add_phone_number));
        tvYes.setText(getString(R.string.yes));
        tvNo.setText(getString(R.string.no));

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialog.dismiss();
                startActivity(new Intent(FindFriendsActivity.this, AddPhoneActivity.class).putExtra("phone_add_type", "phone_type_contacts"));

            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialog.dismiss();

            }
        });
        confirmationDialog.show();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request made from showPermissionDialog is handled here.
        if (requestCode == 1001) {
            // deniedCount is incremented for each PERMISSION_GRANTED entry, so it equals
            // grantResults.length only when every entry was granted.
            int deniedCount = 0;
            if (grantResults.length > 0) {

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        deniedCount = deniedCount + 1;
                    }
                }

            }
            // When every result is granted, the gate reruns and now passes its permission check.
            // An empty grantResults also lands here, since 0 equals 0.
            if (deniedCount == grantResults.length) {
                //granted
                permissions();
            } else if (shouldShowRequestPermissionRationale(permissions[0])) {

                // Reached on denial when shouldShowRequestPermissionRationale is true for the
                // first permission; the rerun of permissions() finds the permission still missing
                // and shows the explanation dialog again. When it is false, the callback ends
                // without a message.
                Toast.makeText(this, getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show();
                permissions();
            }

        }
    }
}
