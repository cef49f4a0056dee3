/*
 * Wraps a DatePicker inflated from the date_wheels layout and converts months. The wrapped
 * DatePicker counts months from 0, while setDate and getMonth take and return 1 to 12.
 */
package com.talnovex.milo.milo.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import com.talnovex.milo.milo.R;

/**
 * A date chosen on wheels of day, month and year. Months count from 1.
 */
public class CustomDatePicker extends FrameLayout {
    private final DatePicker picker;

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with no parent and then added, so the layout params of its XML
        // root are not applied.
        picker = (DatePicker) inflate(context, R.layout.date_wheels, null);
        addView(picker);
    }

    /** No later date can be chosen. */
    public void setMaxDate(long maxDate) {
        picker.setMaxDate(maxDate);
    }

    public void setDate(int year, int month, int day) {
        // For March, month is 3 and the picker gets 2; getMonth adds the 1 back.
        picker.updateDate(year, month - 1, day);
    }

    public int getYear() {
        return picker.getYear();
    }

    public int getMonth() {
        return picker.getMonth() + 1;
    }

    public int getDay() {
        return picker.getDayOfMonth();
    }
}
