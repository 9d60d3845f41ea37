/*
 * Shows the signed-in user's scheduled live streams for one day, picked from a horizontal strip of
 * dates, and lets the user add or delete schedule entries. onCreate builds the strip from the date
 * seven days back through today, with today selected, and loads that day's list. Tapping a date,
 * or the arrows that add seven more days at either end of the strip, changes the date string sent
 * to the list request. LiveMvvm returns LiveData for listing, creating and deleting, and each
 * result is observed against this activity's lifecycle. The add dialog and the date and time
 * picker callbacks share the selectedYear/Month/Day/Hour/Min fields, which the save button turns
 * into epoch seconds.
 */
package com.elvelia.elvelia.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.CustomCalendarDayDateAdapter;
import com.elvelia.elvelia.adapters.ScheduleLiveListAdapter;
import com.elvelia.elvelia.custom_date_time_picker.date.DatePickerDialog;
import com.elvelia.elvelia.custom_date_time_picker.time.TimePickerDialog;
import com.elvelia.elvelia.models.CustomCalendarDayDateModel;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.ScheduleLiveListModel;
import com.elvelia.elvelia.models.Schedulelive;
import com.elvelia.elvelia.mvvm.LiveMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.AppConstants;
import com.elvelia.elvelia.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyStreamScheduleActivity extends AppCompatActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener {

    private RecyclerView rvDayDate, rv_stream_scedule;
    private CardView card_no_schedule;
    private ProgressBar progress_bar;
    TextView tvAddStream;
    private ImageView iv_backArrow;
    ImageView ivPreviousDates, ivNextDates;
    private LiveMvvm liveMvvm;
    /**
     * Backing list for the schedule adapter. Each load clears and refills it, and a delete removes
     * entries from it in place, so the adapter and this list must stay the same object.
     */
    private List<ScheduleLiveListModel> scheduleLiveLists = new ArrayList<>();
    private ScheduleLiveListAdapter scheduleLiveListAdapter;
    Dialog dialog;
    TextView tv_schedule_date, tv_schedule_time, tvSelectedDate;
    /**
     * Date text kept for the add dialog, built from the first three space-separated tokens of a
     * formatted date. Written by addStreamSchedule and onDateSet.
     */
    private String str_final_date = "";
    private String str_final_time = "";
    private TimePickerDialog tpd;
    private DatePickerDialog dpd;
    private String username = "";
    private String name = "";
    ArrayList<CustomCalendarDayDateModel> customCalendarDayDateModelArrayList = new ArrayList<>();
    String AM_PM;
    String str_min = "00";
    /**
     * Date and time the add dialog will save. addStreamSchedule seeds them from last_selected_cal,
     * and onDateSet and onTimeSet overwrite them. selectedMonth is used as a zero-based Calendar
     * month and selectedHour as a 0-23 hour.
     */
    private int selectedHour, selectedMin, selectedYear, selectedDay, selectedMonth;
    /**
     * Default start for a new schedule: set once in onCreate to the current time plus 30 minutes
     * and not moved afterwards, so every opening of the add dialog starts from that same moment.
     */
    private Calendar last_selected_cal;
    CustomCalendarDayDateAdapter customCalendarDayDateAdapter;
    /**
     * Pattern for every date string in the strip: a day name, a space, then dd-MMM-yyyy. The code
     * splits on the space, then on the hyphens, to get the parts each CustomCalendarDayDateModel
     * is built from.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("EEE dd-MMM-yyyy");
    /**
     * Shared cursor for building date ranges. onCreate moves it back seven days, and each arrow
     * handler resets it from the first or last strip entry before shifting it by seven days.
     */
    Calendar calendar = new GregorianCalendar();
    /**
     * Filled in by the strip's scroll listener. The next-arrow handler reads pastVisibleItems to
     * choose where to scroll after appending days.
     */
    int pastVisibleItems = 0, visibleItemCount = 0, totalItemCount = 0;
    /**
     * Date string passed to the schedule-list request. CommonUtils.changeDateFormat produces it
     * from a year, month-abbreviation, day string of the selected strip entry.
     */
    String dataAsPerSelectedDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_schedule);
        Calendar.getInstance();
        // The view model is scoped to this activity, so the list, create and delete calls below
        // all go through the same LiveMvvm instance.
        liveMvvm = ViewModelProviders.of(this).get(LiveMvvm.class);
        // Reads name and username from the stored login model. The create and delete requests
        // later send name, or username when name is empty.
        getPrefValue();
        // Views must be bound before setOnclicks, getScheduleList and setCustomCalendarAdapter,
        // which all touch them.
        findIds();
        setOnclicks();
        Log.i("regId", App.getSharedpref().getFCMToken());
        customCalendarDayDateModelArrayList.clear();
        last_selected_cal = Calendar.getInstance();
        last_selected_cal.add(Calendar.MINUTE, 30);


        // Today's string is taken before calendar is moved back seven days, so the range below
        // runs from a week ago to today.
        String str_today = sdf.format(calendar.getTime());
        calendar.add(Calendar.DATE, -7);
        String newString = sdf.format(calendar.getTime());
        // Builds one strip entry per date returned by CommonUtils.getDates. Only the last one,
        // treated as today, is created selected.
        List<Date> dates = CommonUtils.getDates(newString, str_today);
        for (int i = 0; i < dates.size(); i++) {
            String str_date = sdf.format(dates.get(i));
            // The first split gives the day name and "dd-MMM-yyyy"; the second gives day of month,
            // month abbreviation and year at indexes 0, 1 and 2.
            String[] dateArray = str_date.split(" ");
            String[] dateArray1 = dateArray[1].split("-");
            if (i == dates.size() - 1) {
                // Reorders the parts to year, month, day before changeDateFormat, matching how
                // chooseDate builds the same value from a tapped entry.
                dataAsPerSelectedDate = CommonUtils.changeDateFormat(dateArray1[2] + "-" + dateArray1[1] + "-" + dateArray1[0]);
                customCalendarDayDateModelArrayList.add(new CustomCalendarDayDateModel(dateArray[0], dateArray1[0],
                        dateArray1[1], dateArray1[2], str_date, true));
            } else {
                customCalendarDayDateModelArrayList.add(new CustomCalendarDayDateModel(dateArray[0], dateArray1[0],
                        dateArray1[1], dateArray1[2], str_date, false));
            }
        }
        // Only dataAsPerSelectedDate is needed here, so loading can start before the strip's
        // adapter is attached.
        getScheduleList();
        setCustomCalendarAdapter();

    }

    private void setCustomCalendarAdapter() {
        // Horizontal, not reversed: index 0 is the oldest date at the left, and the newest entries
        // are at the right end.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvDayDate.setLayoutManager(linearLayoutManager);

        rvDayDate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Records the child count, the total and the first visible position on every
                // scroll. The next-arrow handler reads them to pick a scroll target.
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
            }
        });

        customCalendarDayDateAdapter = new CustomCalendarDayDateAdapter(this, customCalendarDayDateModelArrayList);
        rvDayDate.setAdapter(customCalendarDayDateAdapter);
        customCalendarDayDateAdapter.setClickOnCustomCalendarInterface(new CustomCalendarDayDateAdapter.customCalendarInterface() {

            @Override
            public void chooseDate(int position) {
                // Clears every flag before setting the tapped one, so exactly one entry is marked
                // selected.
                for (int i = 0; i < customCalendarDayDateModelArrayList.size(); i++) {
                    customCalendarDayDateModelArrayList.get(i).setDaySelected(false);
                }
                customCalendarDayDateModelArrayList.get(position).setDaySelected(true);
                // The header shows the month with any periods removed, then a comma, then the date
                // and day fields of the entry.
                tvSelectedDate.setText(customCalendarDayDateModelArrayList.get(position).getMonth().replace(".", "")
                        + ", " + customCalendarDayDateModelArrayList.get(position).getDate() + " " + customCalendarDayDateModelArrayList.get(position).getDay());
                // Recomputes the request date from the tapped entry and reloads. getScheduleList
                // clears the old list first, so the previous day's rows do not stay on screen
                // while the new ones load.
                dataAsPerSelectedDate = CommonUtils.changeDateFormat(customCalendarDayDateModelArrayList.get(position).getYear() + "-" + customCalendarDayDateModelArrayList.get(position).getMonth()
                        + "-" + customCalendarDayDateModelArrayList.get(position).getDate());
                customCalendarDayDateAdapter.notifyDataSetChanged();
                getScheduleList();
            }
        });

        // Scrolls to and labels the last entry, which onCreate marked as selected (today).
        rvDayDate.smoothScrollToPosition(customCalendarDayDateModelArrayList.size() - 1);
        tvSelectedDate.setText(customCalendarDayDateModelArrayList.get(customCalendarDayDateModelArrayList.size() - 1).getMonth().replace(".", "") + ", " + customCalendarDayDateModelArrayList.get(customCalendarDayDateModelArrayList.size() - 1).getDate() + " " + customCalendarDayDateModelArrayList.get(customCalendarDayDateModelArrayList.size() - 1).getDay());
    }

    /**
     * Reads the stored login model twice, once for each field, using the "register_login_data"
     * key.
     */
    private void getPrefValue() {
        username = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getUsername();
        name = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getName();
    }

    private void findIds() {
        rvDayDate = findViewById(R.id.rvDayDate);
        rv_stream_scedule = findViewById(R.id.rv_stream_scedule);
        progress_bar = findViewById(R.id.progress_bar);
        tvAddStream = findViewById(R.id.tvAddStream);
        iv_backArrow = findViewById(R.id.iv_backArrow);
        card_no_schedule = findViewById(R.id.card_no_schedule);
        ivPreviousDates = findViewById(R.id.ivPreviousDates);
        ivNextDates = findViewById(R.id.ivNextDates);
        tvSelectedDate = findViewById(R.id.tvSelectedDate);
    }

    private void setOnclicks() {
        iv_backArrow.setOnClickListener(this);
        tvAddStream.setOnClickListener(this);
        ivPreviousDates.setOnClickListener(this);
        ivNextDates.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivPreviousDates) {
            try {
                // Parses the first strip entry back into calendar and steps back seven days, so
                // the range runs from a week before the current first date up to that date.
                calendar.setTime(sdf.parse(customCalendarDayDateModelArrayList.get(0).getExactDateFormat()));
                calendar.add(Calendar.DATE, -7);
                String newString = sdf.format(calendar.getTime());
                List<Date> dates = CommonUtils.getDates(newString, customCalendarDayDateModelArrayList.get(0).getExactDateFormat());
                // The last date in this range equals the current first entry. It is built as
                // selected but removed below, so every prepended entry is unselected.
                List<CustomCalendarDayDateModel> previousList = new ArrayList<>();
                for (int i = 0; i < dates.size(); i++) {
                    String str_date = sdf.format(dates.get(i));

                    String[] dateArray = str_date.split(" ");
                    String[] dateArray1 = dateArray[1].split("-");
                    if (i == dates.size() - 1) {
                        previousList.add(new CustomCalendarDayDateModel(dateArray[0], dateArray1[0],
                                dateArray1[1], dateArray1[2], str_date, true));
                    } else {
                        previousList.add(new CustomCalendarDayDateModel(dateArray[0], dateArray1[0],
                                dateArray1[1], dateArray1[2], str_date, false));
                    }
                }
                // Prepends only when the range produced more than six dates. Dropping the
                // duplicate last date then leaves the new days, e.g. 8 dates give 7 new entries at
                // the front.
                if (previousList.size() > 6) {
                    previousList.remove(previousList.size() - 1);
                    customCalendarDayDateModelArrayList.addAll(0, previousList);
                    customCalendarDayDateAdapter.notifyDataSetChanged();
                    // Keeps totalItemCount current after the prepend, since the scroll listener
                    // only refreshes it on scroll.
                    totalItemCount = customCalendarDayDateModelArrayList.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.ivNextDates) {
            try {
                ivNextDates.setVisibility(View.VISIBLE);
                // Starts from the last strip entry's date and goes seven days forward; the range
                // includes that last date again.
                calendar.setTime(sdf.parse(customCalendarDayDateModelArrayList.get(customCalendarDayDateModelArrayList.size() - 1).getExactDateFormat()));
                calendar.add(Calendar.DATE, 7);
                String newString = sdf.format(calendar.getTime());
                List<Date> dates = CommonUtils.getDates(customCalendarDayDateModelArrayList.get(customCalendarDayDateModelArrayList.size() - 1).getExactDateFormat(), newString);
                for (int i = 0; i < dates.size(); i++) {
                    // Index 0 is the existing last entry, so it is skipped to avoid a duplicate.
                    // The remaining dates are appended unselected.
                    if (i != 0) {
                        String str_date = sdf.format(dates.get(i));
                        String[] dateArray = str_date.split(" ");
                        String[] dateArray1 = dateArray[1].split("-");
                        customCalendarDayDateModelArrayList.add(new CustomCalendarDayDateModel(dateArray[0], dateArray1[0],
                                dateArray1[1], dateArray1[2], str_date, false));

                    }
                }
                // Scrolls six positions past the first visible item recorded by the scroll
                // listener, which shows the newly appended days.
                if (pastVisibleItems < totalItemCount) {
                    rvDayDate.smoothScrollToPosition(pastVisibleItems + 6);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Refreshes the strip even when parsing failed, which leaves any entries already
            // appended visible.
            customCalendarDayDateAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.iv_backArrow) {
            finish();
        } else if (view.getId() == R.id.tvAddStream) {
            try {
                // addStreamSchedule declares ParseException, so the call is wrapped here; a
                // failure is only logged.
                addStreamSchedule();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void getScheduleList() {
        // Empties the previous day's rows right away; without notifying, the adapter would still
        // point at rows that are gone.
        if (!scheduleLiveLists.isEmpty()) {
            scheduleLiveLists.clear();
            if (scheduleLiveListAdapter != null) {
                scheduleLiveListAdapter.notifyDataSetChanged();
            }
        }
        progress_bar.setVisibility(View.VISIBLE);
        // Asks for schedules on dataAsPerSelectedDate for the current user. The progress bar stays
        // visible until the observer receives a result.
        liveMvvm.getSchedulelivelist(this, dataAsPerSelectedDate, CommonUtils.userId(MyStreamScheduleActivity.this))
                .observe(this, new Observer<Schedulelive>() {
                    @Override
                    public void onChanged(Schedulelive schedulelive) {
                        progress_bar.setVisibility(View.GONE);
                        // Only a "1" success with a non-empty list replaces the rows. Every other
                        // outcome shows the no-schedule card over the list already cleared above.
                        if (schedulelive.getSuccess().equals("1")) {
                            if (!schedulelive.getSchedulelivelist().isEmpty()) {
                                if (schedulelive.getSchedulelivelist().size() > 0) {
                                    scheduleLiveLists.clear();
                                    scheduleLiveLists.addAll(schedulelive.getSchedulelivelist());
                                    // A new adapter is built on each load. Its delete callback
                                    // passes the group position and the item position inside that
                                    // group to the confirmation dialog.
                                    scheduleLiveListAdapter = new ScheduleLiveListAdapter(MyStreamScheduleActivity.this,
                                            scheduleLiveLists, new ScheduleLiveListAdapter.Select() {
                                        @Override
                                        public void deleteSchedule(int first_pos, int second_pos, String userID, String scheduleId, String dateInSeconds, View view) {
                                            dailogDeleteSchedule(first_pos, second_pos, userID, scheduleId, dateInSeconds);
                                        }
                                    });

                                    rv_stream_scedule.setAdapter(scheduleLiveListAdapter);
                                    scheduleLiveListAdapter.notifyDataSetChanged();
                                    card_no_schedule.setVisibility(View.GONE);
                                } else {
                                    card_no_schedule.setVisibility(View.VISIBLE);
                                }
                            } else {
                                card_no_schedule.setVisibility(View.VISIBLE);
                            }
                        } else {
                            card_no_schedule.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Asks for confirmation before deleting. Only Yes dismisses the dialog and sends the delete
     * request with the positions and identifiers from the adapter; No just closes it.
     */
    private void dailogDeleteSchedule(int pos, int second_pos, String userID, String schedule_id, String dateInSeconds) {
        final Dialog confirmationDialog = new Dialog(MyStreamScheduleActivity.this);
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        // Transparent window background with full width and wrapped height, centered, so the
        // dialog layout draws its own frame.
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = confirmationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confirmationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = confirmationDialog.findViewById(R.id.tvMessage);
        tvYes.setText(getString(R.string.yes));
        tvNo.setText(getString(R.string.no));
        tvTitle.setText(getString(R.string.delete));
        tvMessage.setText(getString(R.string.do_you_want_delete_stream));

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialog.dismiss();
                callAPIDeleteSchedule(pos, second_pos, userID, schedule_id, dateInSeconds);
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

    private void callAPIDeleteSchedule(int pos, int second_pos, String userID, String schedule_id, String dateInSeconds) {

        // Sends the display name, falling back to the username when the name is empty.
        String uname = !name.equalsIgnoreCase("") ? name : username;
        liveMvvm.deleteschedule(this, userID, schedule_id, dateInSeconds, uname)
                .observe(this, new Observer<Map>() {
                    @Override
                    public void onChanged(@Nullable Map responseDeleteSchedule) {

                        // Only a "1" success changes the list; a failed delete leaves the rows as
                        // they are and shows nothing.
                        if (responseDeleteSchedule.get("success").toString().equals("1")) {
                            if (scheduleLiveLists.size() > 0) {

                                // Removes the item from its group. A group left empty is removed
                                // with notifyItemRemoved; otherwise the whole list is refreshed,
                                // since only an inner row changed.
                                scheduleLiveLists.get(pos).getData().remove(second_pos);
                                if (scheduleLiveLists.get(pos).getData().size() == 0) {
                                    scheduleLiveLists.remove(pos);
                                    scheduleLiveListAdapter.notifyItemRemoved(pos);
                                } else {
                                    scheduleLiveListAdapter.notifyDataSetChanged();
                                }
                                if (scheduleLiveLists.isEmpty()) {
                                    card_no_schedule.setVisibility(View.VISIBLE);
                                }

                            } else {
                                card_no_schedule.setVisibility(View.VISIBLE);
                            }
                            // Any exception while reading or showing the message, such as a
                            // missing "message" key, is ignored so it cannot interrupt the list
                            // update above.
                            try {
                                CommonUtils.toast(MyStreamScheduleActivity.this, responseDeleteSchedule.get("message").toString());
                            } catch (Exception e) {

                            }
                        }
                    }
                });
    }

    private void addStreamSchedule() throws ParseException {
        // Seeds the dialog's date and time from last_selected_cal. If the user saves without using
        // either picker, these are the values sent.
        selectedYear = last_selected_cal.get(Calendar.YEAR);
        selectedMonth = last_selected_cal.get(Calendar.MONTH);
        selectedDay = last_selected_cal.get(Calendar.DATE);
        selectedHour = last_selected_cal.get(Calendar.HOUR_OF_DAY);
        selectedMin = last_selected_cal.get(Calendar.MINUTE);


        dialog = new Dialog(MyStreamScheduleActivity.this);
        dialog.setContentView(R.layout.dialog_stream_schedule);
        // Full-screen dialog with a colored background; it is kept in the dialog field so
        // callAPICreateSchedule can close it after a successful save.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_comment)));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        final EditText et_schedule_name = dialog.findViewById(R.id.et_schedule_name);
        tv_schedule_date = dialog.findViewById(R.id.tv_schedule_date);
        tv_schedule_time = dialog.findViewById(R.id.tv_schedule_time);
        TextView tv_save = dialog.findViewById(R.id.tv_save);
        String AM_PM;
        // The AM/PM label comes from last_selected_cal, the same moment the hour and minute were
        // read from.
        if (last_selected_cal.get(Calendar.AM_PM) == Calendar.AM) {
            AM_PM = getString(R.string.mdtp_am);
        } else {
            AM_PM = getString(R.string.mdtp_pm);
        }
        // Today is formatted twice. The locale-aware text is shown to the user, and the other
        // fills str_final_date; only the first three space-separated tokens of each are kept.
        final String strDate = AppConstants.mmm_dd_yyyy_with_locale.format(new Date());
        final String str_date = AppConstants.mmm_dd_yyyy.format(new Date());
        Log.e("str_date", "=" + str_date);
        Log.e("str_date", "=" + strDate);
        String[] data = str_date.split(" ");
        String[] data1 = strDate.split(" ");
        str_final_date = data[0] + " " + data[1] + " " + data[2];
        String minute = "";
        // Pads single-digit minutes, e.g. 5 becomes "05".
        if (selectedMin < 10) {
            minute = "0" + selectedMin;
        } else {
            minute = String.valueOf(selectedMin);
        }
        // str_final_time keeps the 0-23 hour, while the label below converts it for display.
        str_final_time = selectedHour + ":" + minute + " " + AM_PM;

        tv_schedule_date.setText(data1[0] + " " + data1[1] + " " + data1[2]);
        // Hours up to 12 are shown unchanged. Later hours drop 12, e.g. 15:05 shows as "3:05" plus
        // the PM label.
        if (selectedHour <= 12) {
            tv_schedule_time.setText(str_final_time);
        } else {
            tv_schedule_time.setText((selectedHour - 12) + ":" + minute + " " + AM_PM);
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_schedule_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker opens at today rather than at the selected date. Its result
                // comes back through this activity's onDateSet.
                final Calendar calendar1 = Calendar.getInstance();
                int yy = calendar1.get(Calendar.YEAR);
                int mm = calendar1.get(Calendar.MONTH);
                int dd = calendar1.get(Calendar.DAY_OF_MONTH);

                dpd = DatePickerDialog.newInstance(MyStreamScheduleActivity.this, yy, mm, dd);

                dpd.setThemeDark(true);
                dpd.setVersion(DatePickerDialog.Version.VERSION_1);
                dpd.show(getSupportFragmentManager(), "Datepickerdialog");
            }
        });

        tv_schedule_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time picker opens at the current time in 12-hour mode. Its result comes back
                // through onTimeSet, which may replace a past time.
                final Calendar calendar1 = Calendar.getInstance();
                int hrs = calendar1.get(Calendar.HOUR_OF_DAY);
                int min = calendar1.get(Calendar.MINUTE);

                tpd = TimePickerDialog.newInstance(MyStreamScheduleActivity.this, hrs, min, false);
                tpd.setThemeDark(true);
                tpd.setVersion(TimePickerDialog.Version.VERSION_1);
                tpd.show(getSupportFragmentManager(), "Datepickerdialog");
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only name only shows a toast. Otherwise the selected
                // fields are combined with seconds and milliseconds zeroed.
                if (!et_schedule_name.getText().toString().trim().isEmpty()) {
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.set(Calendar.YEAR, selectedYear);
                    calendar1.set(Calendar.MONTH, selectedMonth);
                    calendar1.set(Calendar.DATE, selectedDay);
                    calendar1.set(Calendar.HOUR_OF_DAY, selectedHour);
                    calendar1.set(Calendar.MINUTE, selectedMin);
                    calendar1.set(Calendar.SECOND, 0);
                    calendar1.set(Calendar.MILLISECOND, 0);
                    // Integer division by 1000 turns milliseconds into whole epoch seconds, the
                    // unit the create request takes.
                    long millisec = calendar1.getTimeInMillis() / (1000);
                    callAPICreateSchedule(et_schedule_name.getText().toString().trim(), millisec);
                } else {
                    Toast.makeText(MyStreamScheduleActivity.this, MyStreamScheduleActivity.this.getResources().getString(R.string.please_enter_stream_name), Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();
    }

    private void callAPICreateSchedule(String scheduleName, long dateInSeconds) {

        // The blocking progress is dismissed in the observer whatever the outcome.
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        String uname = !name.equalsIgnoreCase("") ? name : username;

        liveMvvm.schedulelive(this, CommonUtils.userId(MyStreamScheduleActivity.this), scheduleName,
                String.valueOf(dateInSeconds), uname)
                .observe(this, new Observer<Map>() {
                    @Override
                    public void onChanged(@Nullable Map map) {
                        Log.i("map ", map.toString());
                        CommonUtils.dismissProgress();
                        // On success the dialog closes and the list reloads for the date selected
                        // in the strip, which is not necessarily the date just scheduled.
                        if (map.get("success").toString().equals("1")) {
                            dialog.dismiss();
                            getScheduleList();
                            if (scheduleLiveLists.size() > 0) {
                                card_no_schedule.setVisibility(View.GONE);
                            }
                        } else {
                            // On failure the dialog stays open with the entered name, and the
                            // server's message is shown.
                            Toast.makeText(MyStreamScheduleActivity.this, map.get("message").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onTimeSet(TimePickerDialog timePickerDialog, int hours, int minutes, int seconds) {
        // Stores the picked time, then compares the full selected date and time with now, both in
        // epoch seconds.
        selectedHour = hours;
        selectedMin = minutes;
        Calendar c = Calendar.getInstance();
        long time_in_sec = c.getTimeInMillis() / 1000;
        Calendar calendarSelected = Calendar.getInstance();
        calendarSelected.set(Calendar.YEAR, selectedYear);
        calendarSelected.set(Calendar.MONTH, selectedMonth);
        calendarSelected.set(Calendar.DATE, selectedDay);
        calendarSelected.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendarSelected.set(Calendar.MINUTE, selectedMin);
        calendarSelected.set(Calendar.SECOND, 0);
        calendarSelected.set(Calendar.MILLISECOND, 0);
        long selected_time_in_sec = (calendarSelected.getTimeInMillis()) / 1000;
        // A time in the past falls back to half an hour from now
        if (selected_time_in_sec < time_in_sec) {
            // Only the hour and minute are taken from now plus 30 minutes; the selected year,
            // month and day are kept as they were.
            c.add(Calendar.MINUTE, 30);
            selectedHour = c.get(Calendar.HOUR_OF_DAY);
            selectedMin = c.get(Calendar.MINUTE);
        }

        String dateTime_in = "" + selectedHour;
        // Builds the 12-hour label: hours below 12 are AM, others drop 12 and are PM, e.g. 14
        // shows as "2" with the PM label.
        if (selectedHour < 12) {
            dateTime_in = "" + selectedHour;
            AM_PM = getString(R.string.mdtp_am);
        } else {
            dateTime_in = (selectedHour - 12) + "";
            AM_PM = getString(R.string.mdtp_pm);
        }

        // Pads minutes the same way as addStreamSchedule, so 7 becomes "07".
        if (selectedMin < 10) {
            str_min = "0" + selectedMin;
        } else {
            str_min = String.valueOf(selectedMin);
        }

        tv_schedule_time.setText(dateTime_in + ":" + str_min + " " + AM_PM);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // month is used as a zero-based Calendar month, as cal.set below shows. The hour and
        // minute already chosen are kept, and no past-date check is made here.
        selectedMonth = month;
        selectedYear = year;
        selectedDay = day;

        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);

        // Formats the date twice, without and with the default locale. The first three tokens
        // ("MMM dd, yyyy") of the plain one go to str_final_date, and those of the locale one to
        // the label.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm a");
        SimpleDateFormat simpleDateFormatWithLocale = new SimpleDateFormat("MMM dd, yyyy HH:mm a", Locale.getDefault());
        String str_date = simpleDateFormat.format(cal.getTime());
        String strDate = simpleDateFormatWithLocale.format(cal.getTime());
        String[] data = str_date.split(" ");
        String[] data1 = strDate.split(" ");

        str_final_date = data[0] + " " + data[1] + " " + data[2];
        tv_schedule_date.setText(data1[0] + " " + data1[1] + " " + data1[2]);
    }

}
