// Stand-in for DatePickerDialog of com.github.drawers:SpinnerDatePicker (no registry serves it): an
// AlertDialog holding a spinner DatePicker; its OK button hands the chosen date to the callback.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;

import java.util.Calendar;

/**
 * The title follows the picker: updateTitle runs after construction and on each change the picker
 * reports, and only when showTitle is set. With a null callback, OK only closes the dialog.
 */
public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker picker;
    private final boolean showTitle;

    DatePickerDialog(Context context, int spinnerTheme, OnDateSetListener callback, Calendar defaultDate,
                     Calendar minDate, Calendar maxDate, boolean showTitle, boolean showDaySpinner) {
        super(context);
        this.showTitle = showTitle;
        Context pickerContext = spinnerTheme != 0 ? new ContextThemeWrapper(context, spinnerTheme) : context;
        picker = new DatePicker(pickerContext, showDaySpinner);
        picker.init(defaultDate, minDate, maxDate, this::updateTitle);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            if (callback != null) {
                callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> cancel());
        updateTitle();
    }

    private void updateTitle() {
        if (showTitle) {
            setTitle(DateFormat.getLongDateFormat(getContext()).format(picker.getTimeInMillis()));
        }
    }
}
