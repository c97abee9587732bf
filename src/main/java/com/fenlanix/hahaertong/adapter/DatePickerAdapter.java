/*
 * Builds the day cells of one month for a calendar grid. A tapped day is passed to a
 * DatePickerDialog callback and the dialog is dismissed. month is 1-based. initList pads the front
 * with blank cells so day 1 falls in its weekday column, and pads the end so the cell count is a
 * whole number of weeks. Days before today are disabled and today's cell is highlighted.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerAdapter extends BaseAdapter {
    private Activity context;
    private List<DateItem> list;
    private DatePickerDialog.OnDatePickerItemClick mOnDatePickerItemClick;
    DateItem dateMap;
    private Dialog dialog;

    public DatePickerAdapter(Activity context, int year, int month, DatePickerDialog.OnDatePickerItemClick onDatePickerItemClick, Dialog dialog) {
        this.context = context;
        this.mOnDatePickerItemClick = onDatePickerItemClick;
        this.dialog = dialog;
        initList(year, month);
    }

    /**
     * Example: a 31-day month starting on a Wednesday (DAY_OF_WEEK 4) gives 3 leading blanks,
     * totalCount 35 and top 35. The last loop then adds one blank at index 35, for 35 cells. In
     * every case the list size ends up equal to top.
     */
    private void initList(int year, int month) {
        Calendar cal = Calendar.getInstance();
        int realyear = cal.get(Calendar.YEAR);
        int realmonth = cal.get(Calendar.MONTH);
        int realday = cal.get(Calendar.DAY_OF_MONTH);

        this.list = new ArrayList<DateItem>();
        int firstday = getMonthStartDayOfWeek(year, month);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so this is the number of blanks before day 1,
        // from 0 to 6.
        int noBlankDays = firstday - 1;
        int day = getMonthLastDay(year, month);

        // This is one more than the cells used so far, which is why the padding loop below runs up
        // to top inclusive.
        int totalCount = day + firstday;

        //添加空白格子
        int top;
        if (totalCount % 7 == 0) {
            top = totalCount / 7;
        } else {
            top = totalCount / 7 + 1;
        }
        // Rounds up to whole weeks of 7 cells. For example, a 28-day month starting on Sunday
        // gives totalCount 29 and top 35, so it ends with seven trailing blanks.
        top = top * 7;
        for (int index = 0; index < 7; index++) {
            if (index < noBlankDays) {
                DateItem dateItem = new DateItem(-1, null, true);
                this.list.add(dateItem);
            }
        }

        //添加日期
        for (int dayOfMonth = 1; dayOfMonth <= day; dayOfMonth++) {
            // getInstance keeps the current time of day, so each Date carries that time. getValue
            // formats only the date part.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // A day is disabled when it comes before today, comparing year first, then zero-based
            // month, then day.
            DateItem dateItem = new DateItem(dayOfMonth, calendar.getTime(), year < realyear || (year == realyear && ((month - 1) < realmonth || ((month - 1) == realmonth && dayOfMonth < realday))));
            dateItem.setToday(year == realyear && (month - 1) == realmonth && dayOfMonth == realday);
            this.list.add(dateItem);
        }

        //补全格子
        for (int index = totalCount;
             index <= top;
             index++) {
            DateItem dateItem = new DateItem(-1, null, true);
            this.list.add(dateItem);
        }
    }

    /**
     * 取得当前月份最后日期数
     */
    public static int getCurrentMonthLastDay() {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);
        // Rolling back one day from the 1st wraps to the month's last day without changing the
        // month.
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }

    /**
     * 取得月份最后日期数
     */
    private static int getMonthLastDay(int year, int month) {
        // month is 1-based and is shifted to Calendar's zero-based MONTH. For example, February in
        // a leap year returns 29.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }


    /**
     * 取得月份第一日为星期几
     */
    private static int getMonthStartDayOfWeek(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);

        // 1 means Sunday and 7 means Saturday.
        return a.get(Calendar.DAY_OF_WEEK);
    }


    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.date_picker_grid, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        final DateItem item = this.list.get(position);

        int dateInt = this.list.get(position).getName();

        // Only earlier days are disabled, so today's highlighted cell stays clickable.
        if (item.isToday()) {
            convertView.setBackgroundColor(Color.parseColor("#ff6e40"));
            text.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // Blank cells are disabled too, so they never get a click listener and never reach the
        // callback without a date.
        if (item.isDisable()) {
            convertView.setClickable(false);
            text.setTextColor(Color.parseColor("#999999"));
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnDatePickerItemClick.onItemClick(item);
                    dialog.dismiss();
                }
            });
        }

        // Blank cells carry -1 and show no number.
        text.setText(dateInt <= 0 ? "" : String.valueOf(dateInt));
        return convertView;
    }


    /**
     * One grid cell. name is the day number, or -1 for a blank. value is the date, and disable
     * blocks selection.
     */
    public static class DateItem {

        int name;
        Date value;
        boolean disable;
        boolean today = false;
        DateItem(int name, Date value, boolean disable) {
            this.name = name;
            this.value = value;
            this.disable = disable;
        }

        boolean isToday() {
            return today;
        }

        void setToday(boolean today) {
            this.today = today;
        }

        int getName() {
            return name;
        }

        public void setName(int name) {
            this.name = name;
        }

        /**
         * Blank cells hold a null value, so only day cells have a date to format here.
         */
        public String getValue() {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            return formatter.format(value);
        }

        public void setValue(Date value) {
            this.value = value;
        }

        boolean isDisable() {
            return disable;
        }

        public void setDisable(boolean disable) {
            this.disable = disable;
        }

    }

}
