// Stand-in for the spinner DatePicker view of com.github.drawers:SpinnerDatePicker (no registry serves
// it): year, month and day NumberPickers kept inside a minimum and maximum date.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class DatePicker extends LinearLayout {
    private final NumberPicker yearSpinner;
    private final NumberPicker monthSpinner;
    private final NumberPicker daySpinner;
    private final Calendar current = Calendar.getInstance();
    private Calendar minDate;
    private Calendar maxDate;
    private Runnable onChanged;

    DatePicker(Context context, boolean showDaySpinner) {
        super(context);
        setOrientation(HORIZONTAL);
        monthSpinner = spinner(context);
        monthSpinner.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        daySpinner = spinner(context);
        yearSpinner = spinner(context);
        daySpinner.setVisibility(showDaySpinner ? VISIBLE : GONE);
    }

    private NumberPicker spinner(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // When a spinner wraps, the other spinners keep their values, so scrolling the day of 31
        // January on to 1 gives 1 January. The library's picker carries a day wrap into the next
        // month, and a month wrap into the next year.
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            set(yearSpinner.getValue(), monthSpinner.getValue(), daySpinner.getValue());
            if (onChanged != null) {
                onChanged.run();
            }
        });
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    void init(Calendar date, Calendar minDate, Calendar maxDate, Runnable onChanged) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.onChanged = onChanged;
        set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    private void set(int year, int month, int day) {
        current.clear();
        current.set(year, month, 1);
        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (minDate != null && current.before(minDate)) {
            current.setTimeInMillis(minDate.getTimeInMillis());
        }
        if (maxDate != null && current.after(maxDate)) {
            current.setTimeInMillis(maxDate.getTimeInMillis());
        }
        int y = getYear();
        int m = getMonth();
        yearSpinner.setMinValue(minDate != null ? minDate.get(Calendar.YEAR) : y - 100);
        yearSpinner.setMaxValue(maxDate != null ? maxDate.get(Calendar.YEAR) : y + 100);
        monthSpinner.setMinValue(0);
        monthSpinner.setMaxValue(11);
        daySpinner.setMinValue(1);
        daySpinner.setMaxValue(current.getActualMaximum(Calendar.DAY_OF_MONTH));
        yearSpinner.setValue(y);
        monthSpinner.setValue(m);
        daySpinner.setValue(getDayOfMonth());
    }

    public int getYear() {
        return current.get(Calendar.YEAR);
    }

    public int getMonth() {
        return current.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return current.get(Calendar.DAY_OF_MONTH);
    }

    long getTimeInMillis() {
        return current.getTimeInMillis();
    }
}
