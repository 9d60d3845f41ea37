/*
 * Schedules a stream through MyStreamScheduleActivity's form and then deletes it. An empty name is
 * refused with a toast, and the date and time are set through the app's picker fragments by
 * driving their platform dialogs. The saved stream must appear under tomorrow's heading with its
 * time. After it is deleted, the empty card returns and the server's list call answers with
 * success "0".
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MyStreamScheduleActivityTest {

    /** The platform dialog of the picker fragment of that class currently shown. */
    private static Dialog picker(MyStreamScheduleActivity activity, Class<?> type) {
        // Idling first lets the transaction that shows the picker commit. The method returns the
        // dialog of the first attached fragment of the given type and fails the test if there is
        // none.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return ((DialogFragment) f).getDialog();
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static void layout(RecyclerView list) {
        // Measuring and laying out creates the child views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
    }

    @Test
    public void scheduledStreamIsListedAndCanBeDeleted() throws Exception {
        ModelLoginRegister me = TestBackend.logIn("stream-scheduler@mail.example", "Sia");
        MyStreamScheduleActivity activity = Robolectric.buildActivity(MyStreamScheduleActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_no_schedule).getVisibility());

        activity.findViewById(R.id.tvAddStream).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.tv_save).performClick();
        // The form stays open after the refusal, so the same dialog is filled in below.
        assertEquals(activity.getString(R.string.please_enter_stream_name), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_schedule_name)).setText("Morning show");
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow's date is chosen, and the same Calendar later builds the expected day heading.
        tomorrow.add(Calendar.DATE, 1);
        form.findViewById(R.id.tv_schedule_date).performClick();
        // The picker fragment's dialog is a platform DatePickerDialog, so updateDate followed by a
        // click on the positive button sets the date the way a user would.
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) picker(activity,
                com.elvelia.elvelia.custom_date_time_picker.date.DatePickerDialog.class);
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.tv_schedule_time).performClick();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) picker(activity,
                com.elvelia.elvelia.custom_date_time_picker.time.TimePickerDialog.class);
        // Hour 10 and minute 30 in 24-hour form, which the form shows as "10:30 AM".
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("10:30 AM", ((TextView) form.findViewById(R.id.tv_schedule_time)).getText().toString());

        form.findViewById(R.id.tv_save).performClick();
        RecyclerView days = activity.findViewById(R.id.rv_stream_scedule);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 1);
        layout(days);
        // The expected heading uses the English month abbreviation, a two-digit day and the year.
        String title = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(tomorrow.getTime());
        assertEquals(title, ((TextView) days.getChildAt(0).findViewById(R.id.tvDate)).getText().toString());
        RecyclerView streams = days.getChildAt(0).findViewById(R.id.rvSchedule);
        layout(streams);
        View row = streams.getChildAt(0);
        assertEquals("Morning show", ((TextView) row.findViewById(R.id.tv_schedule_name)).getText().toString());
        // Only the ending is checked, so the text before "at 10:30 AM" is not pinned down.
        assertTrue(((TextView) row.findViewById(R.id.tv_schedule_time)).getText().toString().endsWith("at 10:30 AM"));

        row.findViewById(R.id.llDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitFor(() -> activity.findViewById(R.id.card_no_schedule).getVisibility() == View.VISIBLE);
        // The list call is given today's date as yyyy-MM-dd and the default time zone id. After
        // the deletion it must answer with success "0".
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        assertEquals("0", api.schedulelivelist(today, me.getDetails().getId(), TimeZone.getDefault().getID(), "en")
                .execute().body().getSuccess());
    }
}
