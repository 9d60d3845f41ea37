/*
 * Collects a birth date from a date picker, formats it as yyyy-MM-dd and checks it against an age
 * cutoff before acting on it. What happens next depends on which extras the launching intent
 * carries. With "new_user_signup" the cutoff is 16 years, a too-young date opens a blocking
 * dialog, and a passing date is returned as the "dob" result. Otherwise the cutoff is 18 years
 * with a toast, and a passing date is sent as a profile update ("update") or with the typed name
 * as a registration ("new_user"). initIds must run in onCreate before any click, since it wires
 * the picker, the buttons and, for "new_user", the name field.
 */
package com.elvelia.elvelia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.javaClasses.UpdateProfileApi;
import com.elvelia.elvelia.mvvm.LoginRegisterMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WhatsBirthdayActivity extends AppCompatActivity implements View.OnClickListener
{
    private DatePicker datepicker_bday;
    private EditText edt_name;
    /**
     * Starts as today's date in the same yyyy-MM-dd pattern and is overwritten by each Next click
     * that gets past the picker read.
     */
    String dateOfBirth = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    private LoginRegisterMvvm loginRegisterMvvm;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_whats_birthday);
        CommonUtils.setStatusBarGradiant(this);
        initIds();
        loginRegisterMvvm = ViewModelProviders.of(this).get(LoginRegisterMvvm.class);
    }

    /**
     * Subtracts the calendar years, then takes one off if today's month and day come before the
     * birth month and day. Example: born in September, today is June and 24 years later gives 24,
     * then June (5) < September (8) drops it to 23.
     */
    int calculateAge(long date) {
        Calendar dob = Calendar.getInstance();
        dob.setTimeInMillis(date);

        Calendar today = Calendar.getInstance();

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // Birthday not reached yet this year
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        return age;
    }

    private void initIds()
    {
        findViewById(R.id.img_back_bday).setOnClickListener(this);
        findViewById(R.id.btn_next_bday).setOnClickListener(this);

        datepicker_bday = findViewById(R.id.datepicker_bday);
        //For setting maximum date to present date.
        datepicker_bday.setMaxDate(System.currentTimeMillis() - 1000);

        // The name field is found and shown only for "new_user", so edt_name stays null otherwise;
        // onClick reads it only under the same extra.
        if (getIntent().hasExtra("new_user"))
        {
            edt_name = findViewById(R.id.edt_name);
            edt_name.setVisibility(View.VISIBLE);
            edt_name.requestFocus();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.img_back_bday)
        {
            onBackPressed();
        }

        else if (v.getId() == R.id.btn_next_bday)
        {
            // The picker's month is 0-based, so one is added; dd ends up holding the month (1–12)
            // and mm the day of month.
            String dd = String.valueOf(datepicker_bday.getMonth() + 1);
            String mm = String.valueOf(datepicker_bday.getDayOfMonth());
            String yyyy = String.valueOf(datepicker_bday.getYear());

            //get the month with 2 digit month
            String month, date;
            // Pads single digits so the string always matches yyyy-MM-dd: month 3 and day 7 become
            // "-03-07".
            if (dd.length() == 1) {
                month = "0" + dd;
            } else {
                month = dd;
            }

            //get the date with 2 digit date
            if (mm.length() == 1) {
                date = "0" + mm;
            } else {
                date = mm;
            }

            dateOfBirth = yyyy + "-" + month + "-" + date;


            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dateCheck = sdf.parse(dateOfBirth);
                // Cutoff dates 18 and 16 years back from today. A birth date after the cutoff is
                // rejected; someone turning 18 (or 16) exactly today is old enough.
                Date mindate = sdf.parse(CommonUtils.getCalculatedDate("yyyy-MM-dd", -18));
                Date mindate16years = sdf.parse(CommonUtils.getCalculatedDate("yyyy-MM-dd", -16));

                // Only signup uses the 16-year cutoff and the dialog; every other entry uses 18
                // and a toast, and both reject paths return before any request or result.
                if (getIntent().hasExtra("new_user_signup")) {
                    if (mindate16years.before(dateCheck)) {
                        showNotEligibleDialog();
                        return;
                    }
                }
                else
                {
                    if (mindate.before(dateCheck)) {
                        CommonUtils.toast(this, getString(R.string.age_restriction_18_years_above));
                        return;
                    }
                }
            } catch (ParseException e) {
                // A parse failure aborts the click without sending or returning anything.
                e.printStackTrace();
                return;
            }
            CommonUtils.showLog("Birthday", dateOfBirth);

            // The three extras are checked independently, so an intent carrying several of them
            // runs each matching branch in order.
            if (getIntent().hasExtra("update"))
            {
                UpdateProfileApi uApi = new UpdateProfileApi(WhatsBirthdayActivity.this);
                uApi.hitUpdateProfile("", "", "", dateOfBirth, "", "",  "", "", "", true);
            }

            if (getIntent().hasExtra("new_user"))
            {
                // An empty name shows a toast and sends nothing, but execution still falls through
                // to the signup check below.
                if(!edt_name.getText().toString().equals(""))
                {
                    UpdateProfileApi uApi = new UpdateProfileApi(WhatsBirthdayActivity.this);
                    uApi.hitUpdateProfileRegister(edt_name.getText().toString(), "", "", dateOfBirth, "", "", "", "", "");
                }
                else
                {
                    Toast.makeText(this, "Enter name.", Toast.LENGTH_SHORT).show();
                }
            }
            if (getIntent().hasExtra("new_user_signup"))
            {
                Intent intent = new Intent();
                intent.putExtra("dob", dateOfBirth);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        }
    }


    /**
     * Reuses the confirmation layout with the No button hidden and cancelling disabled, so OK is
     * the only way out; OK also calls finishAffinity, which closes this activity and those below
     * it in the task.
     */
    private void showNotEligibleDialog() {
        Dialog dialog = new Dialog(WhatsBirthdayActivity.this);

        dialog.setContentView(R.layout.confirmation_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvNo = dialog.findViewById(R.id.tvNo);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);

        tvNo.setVisibility(View.GONE);

        tvYes.setText(getString(R.string.ok));
        tvTitle.setText(getString(R.string.age_restriction));
        tvMessage.setText(getString(R.string.you_are_not_eligible_for_this_app));

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishAffinity();
                finish();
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
}
