/*
 * Shows a date picker dialog seeded from the "Year", "Month" and "Day" arguments and reports the
 * chosen date to the host activity, which must implement DatePickerDialog.OnDateSetListener.
 * onAttach stores the activity as the listener and onDetach clears it. On API levels 16 to 20 the
 * listener is not passed to the dialog. Instead, explicit OK and Cancel buttons are installed, and
 * only OK reads the picker and calls the listener.
 */
package com.aldemex.persibpass.account.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * True for API levels 16 through 20 inclusive; for example, 19 gives true and 21 gives false.
     */
    private static boolean isLegacyDatePicker() {
        return Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 21;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement OnDateSetListener.
        dateSetListener = (DatePickerDialog.OnDateSetListener) activity;
    }

    @Override
    public void onDetach() {
        dateSetListener = null;
        super.onDetach();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments must be set before the dialog is created; the month goes straight to
        // DatePickerDialog, so it is zero-based (0 is January).
        int year = args.getInt("Year");
        int month = args.getInt("Month");
        int day = args.getInt("Day");

        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), getDateSetListener(), year, month, day);
        if (isLegacyDatePicker()) {
            dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    DatePicker datePicker = dialog.getDatePicker();
                    dateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                }
            });
            dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
        }
        return dialog;
    }

    private DatePickerDialog.OnDateSetListener getDateSetListener() {
        // Returns null on legacy levels so the dialog's built-in callback cannot fire; there, the
        // date is delivered only by the positive button set above.
        return isLegacyDatePicker() ? null : dateSetListener;
    }
}
