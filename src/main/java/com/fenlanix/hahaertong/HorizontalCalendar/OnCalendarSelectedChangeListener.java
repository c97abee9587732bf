/*
 * Package-private callback that receives a Calendar when the selection changes.
 */
package com.fenlanix.hahaertong.HorizontalCalendar;

import java.util.Calendar;

interface OnCalendarSelectedChangeListener {
    void onSelectedChange(Calendar calendar);
}
