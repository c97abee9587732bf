/*
 * Callback contract that hands the SpecBean of a clicked calendar item to the implementer.
 */
package com.fenlanix.hahaertong.HorizontalCalendar;

import com.fenlanix.hahaertong.bean.SpecBean;

public interface OnCalendarItemClickListener {
    void onClick(SpecBean date);
}
