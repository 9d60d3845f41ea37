/*
 * Collects a customer support request (name, email, country-coded phone, description and an
 * optional image) and submits it through SettingsMvvm. onCreate binds the views and wires the
 * listeners. Pressing submit runs the validations in order, and only when all of them pass is the
 * view model called; its LiveData result is observed to show the message and close the screen on
 * success. Choosing a file first checks the storage and camera permissions and requests them under
 * code 1002 if any is missing. Once they are granted, a dialog offers camera or gallery through
 * ImagePicker, and onActivityResult stores the returned path in imagepath for the later submit.
 */
package com.elvelia.elvelia.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.hbb20.CountryCodePicker;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelReportList;
import com.elvelia.elvelia.mvvm.SettingsMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.File;

public class CustomerSupportActivity extends AppCompatActivity implements View.OnClickListener {

    EditText etCustomerName, etCustomerEmail, etCustomerPhone, etCustomerDescription;
    TextView tvChooseFile, tvFileName, tvSubmitCustomerSupportReq, tvTitle;
    LinearLayout llBack;
    /**
     * Stays empty until a picked image returns, and this empty value is what
     * callCustomerSupportApi sends when no file was chosen.
     */
    String imagepath = "";
    ImageView ccp_image;
    TextView tv_ccp;
    CountryCodePicker ccp;
    private SettingsMvvm settingsMvvm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_support);
        findIds();
    }

    private void findIds() {
        settingsMvvm = ViewModelProviders.of(this).get(SettingsMvvm.class);
        etCustomerName = findViewById(R.id.etCustomerName);
        etCustomerEmail = findViewById(R.id.etCustomerEmail);
        etCustomerPhone = findViewById(R.id.etCustomerPhone);
        etCustomerDescription = findViewById(R.id.etCustomerDescription);
        tvChooseFile = findViewById(R.id.tvChooseFile);
        tvFileName = findViewById(R.id.tvFileName);
        tvSubmitCustomerSupportReq = findViewById(R.id.tvSubmitCustomerSupportReq);
        tvTitle = findViewById(R.id.tvTitle);
        llBack = findViewById(R.id.llBack);
        ccp_image = findViewById(R.id.ccp_image);
        tv_ccp = findViewById(R.id.tv_ccp);
        ccp = findViewById(R.id.ccp);

        //set title
        tvTitle.setText(getString(R.string.customer_support));
        // The picker's own flag and code are mirrored into ccp_image and tv_ccp right after
        // auto-detection; for a selected code of 44, tv_ccp shows "+44".
        ccp.setAutoDetectedCountry(true);
        ccp_image.setImageDrawable(ccp.getImageViewFlag().getDrawable());
        tv_ccp.setText("+" + ccp.getSelectedCountryCode());

        //set click event
        setClickListeners();

    }

    private void setClickListeners() {
        tvSubmitCustomerSupportReq.setOnClickListener(this);
        llBack.setOnClickListener(this);
        tvChooseFile.setOnClickListener(this);
        // Keeps the custom flag and code views in step whenever the user picks another country,
        // using the same "+" prefix as at startup.
        ccp.setOnCountryChangeListener(() -> {
            tv_ccp.setText("+" + ccp.getSelectedCountryCode());
            ccp_image.setImageDrawable(ccp.getImageViewFlag().getDrawable());
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvSubmitCustomerSupportReq) {
            if (checkCustomerSupportValidations()) {
                callCustomerSupportApi();
            }
        } else if (view.getId() == R.id.llBack) {
            onBackPressed();
        } else if (view.getId() == R.id.tvChooseFile) {
            editProfilePermissions();
        }
    }

    private void callCustomerSupportApi() {
        try {
            // Every field is trimmed, and the phone is sent as two parts: the country code with
            // its plus and the local number typed by the user. Each submit registers another
            // observer tied to this activity's lifecycle.
            settingsMvvm.customerServiceProblem(
                            this, CommonUtils.userId(this), etCustomerName.getText().toString().trim(),
                            etCustomerEmail.getText().toString().trim(),
                            ccp.getSelectedCountryCodeWithPlus(), etCustomerPhone.getText().toString().trim(),
                            etCustomerDescription.getText().toString().trim(),
                            imagepath)
                    .observe(this, new Observer<ModelReportList>() {
                        @Override
                        public void onChanged(@Nullable ModelReportList list) {
                            // Success is compared as the string "1". On success the message is
                            // shown and the screen closes; otherwise only the message is shown, so
                            // the user can edit and resubmit.
                            if (list.getSuccess().equals("1")) {
                                CommonUtils.toast(CustomerSupportActivity.this, list.getMessage());
                                onBackPressed();
                            } else {
                                CommonUtils.toast(CustomerSupportActivity.this, list.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * The checks run top to bottom, and the first failing one shows its message and returns false,
     * so the user sees one message at a time. The phone must be at least 8 characters after
     * trimming and must not parse to zero; for example "00000000" passes the length check but
     * parses to 0 and is rejected.
     */
    private boolean checkCustomerSupportValidations() {
        if (etCustomerName.getText().toString().trim().isEmpty()) {
            CommonUtils.toast(this, getString(R.string.name_cannot_be_empty));
            return false;
        } else if (etCustomerEmail.getText().toString().trim().isEmpty()) {
            CommonUtils.toast(this, getString(R.string.email_cannot_be_empty));
            return false;
        } else if (!CommonUtils.isEmailValid(etCustomerEmail.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.please_enter_valid_email_address), Toast.LENGTH_SHORT).show();
            return false;
        } else if (etCustomerEmail.getText().toString().trim().isEmpty()) {
            CommonUtils.toast(this, getString(R.string.email_cannot_be_empty));
            return false;
        } else if (etCustomerPhone.getText().toString().trim().isEmpty()) {
            CommonUtils.toast(this, getString(R.string.phone_number_cannot_be_empty));
            return false;
        } else if (etCustomerPhone.getText().toString().trim().length() < 8) {
            CommonUtils.toast(this, getString(R.string.mobile_number_length));
            return false;
        } else if (Long.parseLong(etCustomerPhone.getText().toString().trim()) == 0) {
            CommonUtils.toast(this, getString(R.string.invalid_phone_number));
            return false;
        } else if (etCustomerDescription.getText().toString().trim().isEmpty()) {
            CommonUtils.toast(this, getString(R.string.please_enter_message));
            return false;
        } else {
            return true;
        }
    }

    private void editProfilePermissions() {
        // The source dialog opens directly only when all three permissions are already held.
        // Otherwise all three are requested together under code 1002, which
        // onRequestPermissionsResult matches.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            showSelectProfileSourceDialog();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1002);
        }
    }

    private void showSelectProfileSourceDialog() {

        final Dialog profileSourceDialog = new Dialog(this);
        profileSourceDialog.setContentView(R.layout.select_profile_picture);
        // The transparent background and full-width, centred window let the layout's own shape
        // show as the dialog.
        profileSourceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        profileSourceDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        profileSourceDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        LinearLayout llGallery, llCamera;
        llCamera = profileSourceDialog.findViewById(R.id.llCamera);
        llGallery = profileSourceDialog.findViewById(R.id.llGallery);

        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileSourceDialog.dismiss();
                // The progress indicator is shown before the picker starts and is dismissed in
                // onActivityResult when the picker returns.
                CommonUtils.showProgress(CustomerSupportActivity.this, getString(R.string.please_wait));
                // The camera capture is cropped and compressed by ImagePicker before its result
                // comes back to onActivityResult.
                ImagePicker.with(CustomerSupportActivity.this)
                        .crop()
                        .cameraOnly()                    //User can only capture image from Camera
                        .compress(720)
                        .start();
            }
        });

        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileSourceDialog.dismiss();
                CommonUtils.showProgress(CustomerSupportActivity.this, getString(R.string.please_wait));
                ImagePicker.with(CustomerSupportActivity.this)
                        .crop()
                        .galleryOnly()            //User can only select image from Gallery
                        .compress(720)
                        .start();
            }
        });
        profileSourceDialog.show();

    }

    //use to handle permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code used by editProfilePermissions is handled; other codes fall
        // through with no action.
        switch (requestCode) {
            case 1002: {
                int grantedCount = 0;
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                            grantedCount++;
                    }
                }
                CommonUtils.showLog("Permissions", grantedCount + "," + grantResults.length);
                // The dialog opens only when every returned result is a grant. An empty
                // grantResults array also matches, because 0 equals 0.
                if (grantedCount == grantResults.length) {
                    showSelectProfileSourceDialog();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK and data present, the progress is closed, the URI's path is kept for
        // submission and only its last segment is shown; a path ending in "/cache/photo.jpg" shows
        // "photo.jpg". An error or cancel result only closes the progress.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (data != null) {
                    CommonUtils.dismissProgress();
                    Uri fileUri = data.getData();
                    imagepath = fileUri.getPath();
                    tvFileName.setText(new File(imagepath).getName());
                }
            } catch (Exception ignored) {

            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            CommonUtils.dismissProgress();
        } else {
            CommonUtils.dismissProgress();
        }
    }
}
