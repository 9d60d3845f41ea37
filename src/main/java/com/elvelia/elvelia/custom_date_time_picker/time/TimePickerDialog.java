/*
 * Wraps the platform time picker in a DialogFragment. newInstance stores the listener, the
 * starting time and the 24-hour flag in fields. onCreateDialog builds the platform dialog from
 * them with a light or dark alert theme. Its callback forwards the chosen hour and minute with
 * this fragment as the source.
 */
package com.elvelia.elvelia.custom_date_time_picker.time;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Time picker shown as a dialog fragment; the chosen time goes to the OnTimeSetListener given to newInstance
 * (hour 0-23, seconds always 0).
 */
public class TimePickerDialog extends DialogFragment {
    private OnTimeSetListener listener;
    private int hourOfDay, minute;
    private boolean is24HourMode;
    private boolean themeDark;
    private Version version = Version.VERSION_1;

    /**
     * The listener and the starting time live in plain fields, not in the arguments Bundle, so
     * only the instance built here holds them.
     */
    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    /** There is one look only (VERSION_1). */
    public void setVersion(Version version) {
        this.version = version;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The theme is read only here, when the dialog is built, so setThemeDark has to be called
        // before the dialog is shown.
        int theme = themeDark ? android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        return new android.app.TimePickerDialog(requireContext(), theme, (view, h, m) -> {
            // after a re-creation the listener is gone and the choice is dropped
            if (listener != null) {
                // The platform picker has no seconds, so 0 is passed every time; e.g. picking 2:30
                // PM arrives as 14, 30, 0 whatever is24HourMode is, since that flag only changes
                // how the picker shows hours.
                listener.onTimeSet(this, h, m, 0);
            }
        }, hourOfDay, minute, is24HourMode);
    }

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    public enum Version {
        VERSION_1
    }
}
