/*
 * Shows three month grids, starting at the current month, each with a weekday header grid and a
 * year-month title. Each month grid gets its own DatePickerAdapter, built with that grid's year
 * and month, the caller's OnDatePickerItemClick and a reference to this dialog. The second and
 * third months are each derived from the one before, rolling over into the next year after
 * December.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlanix.hahaertong.adapter.DatePickerAdapter;
import com.fenlanix.hahaertong.adapter.DatePickerWeekAdapter;
import com.fenlanix.hahaertong.ui.R;

import java.util.Calendar;

public class DatePickerDialog extends Dialog {
    private Activity context;
    private OnDatePickerItemClick mOnDatePickerItemClick;

    public DatePickerDialog(Activity context, OnDatePickerItemClick l) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.mOnDatePickerItemClick = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_picker_dialog);
        GridView datePicker1 = (GridView) findViewById(R.id.datePicker1);
        GridView datePicker2 = (GridView) findViewById(R.id.datePicker2);
        GridView datePicker3 = (GridView) findViewById(R.id.datePicker3);
        GridView datePickerHeader1 = (GridView) findViewById(R.id.datePickerHeader1);
        GridView datePickerHeader2 = (GridView) findViewById(R.id.datePickerHeader2);
        GridView datePickerHeader3 = (GridView) findViewById(R.id.datePickerHeader3);
        // One week-header adapter instance is shared by all three header grids.
        DatePickerWeekAdapter weekAdapter = new DatePickerWeekAdapter(context);
        datePickerHeader1.setAdapter(weekAdapter);
        datePickerHeader2.setAdapter(weekAdapter);
        datePickerHeader3.setAdapter(weekAdapter);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12, both for the title and for
        // the adapter.
        int month = calendar.get(Calendar.MONTH) + 1;

        TextView date1 = (TextView) findViewById(R.id.date1);
        date1.setText(year + "年" + month + "月");
        datePicker1.setAdapter(new DatePickerAdapter(context, year, month, mOnDatePickerItemClick, this));

        // Rolls over past December: if the current month is 12 of year Y, month2 becomes 13, which
        // is reset to 1, and year2 becomes Y + 1.
        int month2 = month + 1;
        int year2 = year;
        if (month2 <= 12) {
            year2 = year;
        } else {
            month2 = 1;
            year2 = year + 1;
        }
        TextView date2 = (TextView) findViewById(R.id.date2);
        date2.setText(year2 + "年" + month2 + "月");
        datePicker2.setAdapter(new DatePickerAdapter(context, year2, month2, mOnDatePickerItemClick, this));


        // Same rollover, starting from the second month. Starting in November, the grids show
        // months 11 and 12 of Y and then month 1 of Y + 1.
        int month3 = month2 + 1;
        int year3 = year2;
        if (month3 <= 12) {
            year3 = year2;
        } else {
            month3 = 1;
            year3 = year2 + 1;
        }
        TextView date3 = (TextView) findViewById(R.id.date3);
        date3.setText(year3 + "年" + month3 + "月");
        datePicker3.setAdapter(new DatePickerAdapter(context, year3, month3, mOnDatePickerItemClick, this));

        findViewById(R.id.tv_cloce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Callback handed to each adapter; it receives the DateItem the user taps.
     */
    public interface OnDatePickerItemClick {
        void onItemClick(DatePickerAdapter.DateItem item);
    }
}
