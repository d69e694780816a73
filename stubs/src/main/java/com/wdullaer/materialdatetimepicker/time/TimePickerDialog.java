// Stand-in for MaterialDateTimePicker 3.x (com.wdullaer:materialdatetimepicker), whose served AAR
// needs support libraries that are not served. Only the members AddSweepAppointmentActivity1
// calls; the picking itself is handed on to Android's own android.app.TimePickerDialog.
package com.wdullaer.materialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.TimePicker;

public class TimePickerDialog extends DialogFragment {

    public enum Version {
        VERSION_1
    }

    public interface OnTimeSetListener {
        /**
         * Android's picker has no seconds, so second is always 0.
         */
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    private OnTimeSetListener onTimeSetListener;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;
    private boolean themeDark;
    private Integer accentColor;

    public TimePickerDialog() {
    }

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.onTimeSetListener = callback;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    /**
     * Android's picker has a single look, so the version changes nothing.
     */
    public void setVersion(Version version) {
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    public void setThemeDark(boolean dark) {
        themeDark = dark;
    }

    public void setOnTimeSetListener(OnTimeSetListener callback) {
        onTimeSetListener = callback;
    }

    /**
     * The time the picker shows when it is next opened.
     */
    public void setInitialSelection(int hourOfDay, int minute) {
        this.hourOfDay = hourOfDay;
        this.minute = minute;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int theme = themeDark ? android.R.style.Theme_Material_Dialog : android.R.style.Theme_Material_Light_Dialog;
        return new android.app.TimePickerDialog(getActivity(), theme, new android.app.TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                TimePickerDialog.this.hourOfDay = hourOfDay;
                TimePickerDialog.this.minute = minute;
                if (onTimeSetListener != null) {
                    onTimeSetListener.onTimeSet(TimePickerDialog.this, hourOfDay, minute, 0);
                }
            }
        }, hourOfDay, minute, is24HourMode);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The buttons exist only once the dialog is shown.
        if (accentColor != null && getDialog() instanceof AlertDialog) {
            AlertDialog dialog = (AlertDialog) getDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(accentColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(accentColor);
        }
    }
}
