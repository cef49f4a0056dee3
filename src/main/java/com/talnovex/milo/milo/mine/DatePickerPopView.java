/*
 * Popup wrapping a CustomDatePicker that exchanges dates as dd/MM/yyyy strings. afterInject binds
 * the confirm and cancel buttons and caps the picker at the current time. setDate then parses a
 * string into the picker, and confirming formats the picker's day, month and year back into the
 * same layout for OnDateSelectListener before dismissing.
 */
package com.talnovex.milo.milo.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.talnovex.milo.common.widget.BasePopView;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.widget.datepicker.CustomDatePicker;

public class DatePickerPopView extends BasePopView implements View.OnClickListener {
    private TextView confirmView;
    private TextView cancelView;
    private CustomDatePicker datePicker;
    private OnDateSelectListener listener;

    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }

    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public DatePickerPopView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popview_date_picker;
    }

    @Override
    protected void afterInject(View view) {
        confirmView = view.findViewById(R.id.tv_define);
        cancelView = view.findViewById(R.id.tv_cancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        datePicker = view.findViewById(R.id.date_picker);
        // Dates after the moment the popup is built cannot be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
    }

    /**
     * Expects dd/MM/yyyy: characters 0-1 are the day, 3-4 the month and 6-9 the year. An empty
     * input falls back to a fixed default date.
     */
    public void setDate(String date) {
        if (TextUtils.isEmpty(date)) {
            date = "15/10/1991";
        }
        // Calls made before afterInject has bound the picker are ignored.
        if (datePicker == null) {
            return;
        }
        // A string that is too short or has non-digits in those positions throws, and the
        // exception is swallowed, leaving the picker's current date unchanged.
        try {
            String year = date.substring(6, 10);
            String month = date.substring(3, 5);
            String day = date.substring(0, 2);
            datePicker.setDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the ClickUtils interval are dropped before anything else runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        super.onClick(v);
        if (v.equals(confirmView)) {
            if (listener != null) {
                // Day and month are zero-padded, so day 5 of month 3 becomes "05/03/" followed by
                // the year, which matches the positions setDate parses.
                listener.onDateSelected(String.format("%02d", datePicker.getDay()) + "/"
                        + String.format("%02d", datePicker.getMonth()) + "/"
                        + datePicker.getYear());
            }
            // The popup closes after confirm whether or not a listener is set.
            dismiss(true);
        } else if (v.equals(cancelView)) {
            dismiss(true);
        }
    }
}
