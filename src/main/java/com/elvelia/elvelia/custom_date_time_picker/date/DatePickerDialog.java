/*
 * Wraps the platform date picker in a DialogFragment. newInstance stores the listener and the
 * starting date in fields. onCreateDialog builds the platform dialog from those fields with a
 * light or dark alert theme. Its callback forwards the picked date with this fragment as the
 * source.
 */
package com.elvelia.elvelia.custom_date_time_picker.date;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Date picker shown as a dialog fragment; the chosen date goes to the OnDateSetListener given to newInstance
 * (month zero-based, as Calendar has it).
 */
public class DatePickerDialog extends DialogFragment {
    private OnDateSetListener listener;
    private int year, monthOfYear, dayOfMonth;
    private boolean themeDark;
    private Version version = Version.VERSION_1;

    /**
     * The listener and the starting date live in plain fields, not in the arguments Bundle, so
     * only the instance built here holds them.
     */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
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
        // The platform picker uses the same zero-based month in both directions, e.g. 15 March
        // starts and comes back as year, 2, 15.
        return new android.app.DatePickerDialog(requireContext(), theme, (view, y, m, d) -> {
            // after a re-creation the listener is gone and the choice is dropped
            if (listener != null) {
                listener.onDateSet(this, y, m, d);
            }
        }, year, monthOfYear, dayOfMonth);
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    public enum Version {
        VERSION_1
    }
}
