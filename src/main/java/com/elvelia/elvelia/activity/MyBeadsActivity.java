/*
 * Shows the user's bead balance above tabs of bead pages, and offers converting beads to gems,
 * cashing out and a sort-by-date filter. The balance and whether the convert and cashout buttons
 * are shown come from launch extras read once in onCreate. The three-dots popup opens a date
 * dialog whose views are assigned only at that point, and a valid date pair is handed to the
 * shared CustomModel instance. A successful conversion through ProfileMvvm lowers the balance held
 * in beadsBalance, which the cashout screen later receives as its raw balance.
 */
package com.elvelia.elvelia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.MyBeadsPagerAdapter;
import com.elvelia.elvelia.models.CustomModel;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

public class MyBeadsActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager pager;
    private ImageView ivThreeDots, iv_backArrow;

    private TextView tvStartDate, tvChooseEndDate, tvSortByDate, tv_coinBalance, tv_convertToGem;
    private ImageView ivCloseSortByDate;
    private Dialog chooseDateDialog;
    private MyBeadsPagerAdapter myBeadsPagerAdapter;

    private PopupWindow mDropdown = null;
    LayoutInflater mInflater;
    private TextView tv_cashout;
    private String cashout_status, convert_to_gem_status;
    private AlertDialog dailogbox;

    private ProfileMvvm profileMvvm;
    /**
     * Raw bead count from the launch extras, kept unabbreviated so it can be parsed for arithmetic
     * and passed on, while tv_coinBalance may show a shortened "K" form.
     */
    private String beadsBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_beads);
        CommonUtils.setStatusBarGradiant(this);
        // ViewModelProviders scopes the view model to this activity, so the same instance survives
        // configuration changes.
        profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);

        // findIds must run first, because setOnclicks and getIntentValue both use the views it
        // looks up.
        findIds();
        setOnclicks();
        getIntentValue();
    }

    private void findIds() {

        tabLayout = findViewById(R.id.tablayoutBeads);

        pager = findViewById(R.id.viewpagerBeads);

        // setupWithViewPager builds the tabs from the adapter's pages, so the adapter has to be
        // set on the pager first.
        myBeadsPagerAdapter = new MyBeadsPagerAdapter(getSupportFragmentManager(), MyBeadsActivity.this);
        pager.setAdapter(myBeadsPagerAdapter);
        tabLayout.setupWithViewPager(pager);

        ivThreeDots = findViewById(R.id.ivThreeDots);
        tv_coinBalance = findViewById(R.id.tv_coinBalance);
        iv_backArrow = findViewById(R.id.iv_backArrow);
        tv_convertToGem = findViewById(R.id.tv_convertToGem);
        tv_cashout = findViewById(R.id.tv_cashout);

    }

    private void setOnclicks() {
        iv_backArrow.setOnClickListener(this);
        tv_convertToGem.setOnClickListener(this);
        tv_cashout.setOnClickListener(this);
        ivThreeDots.setOnClickListener(this);
    }

    /**
     * Counts above 1000 are shown in thousands: "1500" becomes 1.5 and is shown as "1.5K", while
     * exactly "1000" stays as written. A null value or the literal text "null" shows "0". A count
     * that is not an integer makes parseInt throw NumberFormatException, which is caught after the
     * plain text has already been set.
     */
    private void getIntentValue() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle && bundle.containsKey("beads")) {
                beadsBalance = bundle.getString("beads");
                if (beadsBalance != null && !beadsBalance.equalsIgnoreCase("null")) {
                    tv_coinBalance.setText(String.valueOf(beadsBalance));
                    //beadsBalance BeadsValue Converting to K
                    if (Integer.parseInt(beadsBalance) > 1000) {
                        double num = Double.parseDouble(beadsBalance) / 1000.0;
                        tv_coinBalance.setText(String.valueOf(roundTwoDecimals(num) + "K"));
                    }
                } else {
                    tv_coinBalance.setText("0");
                }
            }

            // Both visibility flags are read only when cashout_status is present; "1" shows a
            // button and any other value hides it.
            if (null != bundle && bundle.containsKey("cashout_status")) {
                cashout_status = bundle.getString("cashout_status");
                convert_to_gem_status = bundle.getString("convert_to_gem_status");
                if (cashout_status.equals("1")) {
                    tv_cashout.setVisibility(View.VISIBLE);
                } else {
                    tv_cashout.setVisibility(View.GONE);
                }
                if (convert_to_gem_status.equals("1")) {
                    tv_convertToGem.setVisibility(View.VISIBLE);
                } else {
                    tv_convertToGem.setVisibility(View.GONE);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    /**
     * Locale.ROOT keeps '.' as the decimal separator, so Double.valueOf can parse the formatted
     * text back; "#.##" keeps at most two decimals and drops trailing zeros.
     */
    double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * One listener serves both the screen's buttons and the date dialog's views; the dialog
     * branches only work once showChooseDateDialog has assigned those views.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.ivCloseSortByDate) {
            chooseDateDialog.dismiss();
        } else if (view.getId() == R.id.tvStartDate) {
            // Choosing a new start date clears the end date, so the end is picked after the start;
            // the end-date picker only opens once a start exists and is given the start text.
            tvChooseEndDate.setText("");
            CommonUtils.openDateCalendar(this, tvStartDate, "");
        } else if (view.getId() == R.id.tvChooseEndDate) {
            if (!tvStartDate.getText().toString().trim().isEmpty()) {
                CommonUtils.openDateCalendar(this, tvChooseEndDate, tvStartDate.getText().toString().trim());
            }
        } else if (view.getId() == R.id.tvSortByDate) {
            if (checkSortByDateValidations()) {
                // The trimmed date texts go to the shared CustomModel singleton, and the dialog
                // closes only after validation passes.
                CustomModel.getInstance().changeState(tvStartDate.getText().toString().trim(),
                        tvChooseEndDate.getText().toString().trim());
                chooseDateDialog.dismiss();
            }
        } else if (view.getId() == R.id.iv_backArrow) {
            finish();
        } else if (view.getId() == R.id.tv_convertToGem) {
            converToGem();
        } else if (view.getId() == R.id.tv_cashout) {
            // The cashout screen gets both the raw count for its checks and the displayed text,
            // which can be the shortened "K" form.
            startActivity(new Intent(this, MyBeadsCashoutActivity.class)
                    .putExtra("recievedCoin", beadsBalance)
                    .putExtra("coinBalance", tv_coinBalance.getText().toString().trim()));
        } else if (view.getId() == R.id.ivThreeDots) {
            this.initiatePopupWindow();
        }
    }

    /**
     * Builds a new popup on each call: the layout is measured, then wrapped in a focusable
     * wrap-content PopupWindow shown 5 pixels right of and below the three-dots icon. Choosing
     * sort by date closes the popup before opening the date dialog. On any exception the trace is
     * printed and the previously stored popup, possibly null, is returned.
     */
    private PopupWindow initiatePopupWindow() {
        try {
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = mInflater.inflate(R.layout.custom_layout_beads_popup, null);
            TextView tvSortByDate = layout.findViewById(R.id.tvSortByDate);

            tvSortByDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDropdown.dismiss();
                    showChooseDateDialog();
                }
            });

            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mDropdown = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mDropdown.showAsDropDown(ivThreeDots, 5, 5);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDropdown;
    }

    /**
     * The start date is checked first, so with both dates empty only the start-date message
     * appears.
     */
    private boolean checkSortByDateValidations() {
        if (tvStartDate.getText().toString().trim().isEmpty()) {
            CommonUtils.toast(this, getString(R.string.please_choose_start_date));
            return false;
        } else if (tvChooseEndDate.getText().toString().trim().isEmpty()) {
            CommonUtils.toast(this, getString(R.string.please_choose_end_date));
            return false;
        }
        return true;
    }

    /**
     * Each call creates a new Dialog and repoints the date fields to its views, so onClick always
     * acts on the latest dialog.
     */
    private void showChooseDateDialog() {
        chooseDateDialog = new Dialog(this);
        chooseDateDialog.setContentView(R.layout.dialog_sort_by_date);
        chooseDateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        chooseDateDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivCloseSortByDate = chooseDateDialog.findViewById(R.id.ivCloseSortByDate);
        tvStartDate = chooseDateDialog.findViewById(R.id.tvStartDate);
        tvChooseEndDate = chooseDateDialog.findViewById(R.id.tvChooseEndDate);
        tvSortByDate = chooseDateDialog.findViewById(R.id.tvSortByDate);

        ivCloseSortByDate.setOnClickListener(this);
        tvSortByDate.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        tvChooseEndDate.setOnClickListener(this);

        chooseDateDialog.show();
    }

    /**
     * Opens a full-screen dialog with a transparent background for the amount, with
     * CommonUtils.filter limiting what can be typed. Only an empty field is rejected here; any
     * other text goes to callingAPIBeadsToGem.
     */
    private void converToGem() {

        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_convert_beads_to_gem, null);
        dailogbox = new AlertDialog.Builder(this).create();
        dailogbox.setCancelable(true);
        dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogbox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dailogbox.setView(mView);


        ImageView iv_close = mView.findViewById(R.id.iv_close);
        EditText edt_beads_value = mView.findViewById(R.id.edt_beads_value);
        edt_beads_value.setFilters(new InputFilter[]{CommonUtils.filter});
        TextView tv_convert = mView.findViewById(R.id.tv_convert);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogbox.dismiss();
            }
        });
        tv_convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_beads_value.getText().toString().isEmpty()) {
                    Toast.makeText(MyBeadsActivity.this, getString(R.string.enter_beads_amount), Toast.LENGTH_SHORT).show();
                    edt_beads_value.requestFocus();
                } else {
                    callingAPIBeadsToGem(edt_beads_value.getText().toString());
                }
            }
        });

        dailogbox.show();
    }

    /**
     * The input dialog is dismissed before the request is made. The result arrives through
     * LiveData observed with this activity as lifecycle owner; a "success" of "1" shows the
     * message and subtracts the converted amount, and any other value only shows the message.
     */
    private void callingAPIBeadsToGem(String beads) {
        dailogbox.dismiss();
        String userId = CommonUtils.userId(this);
        profileMvvm.beadsToGem(this, userId, beads).observe(MyBeadsActivity.this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                if (map.get("success").toString().equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(beads)) {
                        Toast.makeText(MyBeadsActivity.this, map.get("message").toString(), Toast.LENGTH_SHORT).show();
                        // The new balance is worked out locally: a raw balance of 500 minus 120
                        // converted gives "380 beads". A missing balance counts as 0, as shown on
                        // screen.
                        int total_beads = (beadsBalance == null || beadsBalance.equalsIgnoreCase("null") ? 0 : Integer.parseInt(beadsBalance)) - Integer.parseInt(beads);
                        beadsBalance = String.valueOf(total_beads);
                        tv_coinBalance.setText(total_beads + " " + getString(R.string.beads));
                    }
                } else {
                    Toast.makeText(MyBeadsActivity.this, map.get("message").toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
