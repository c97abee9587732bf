/*
 * Holds the colour and title-format settings a calendar view reads, kept as mutable fields whose
 * defaults are set when the object is created. The constructor is private, so outside code gets an
 * instance through the nested Builder. A Builder's build() returns the single object that Builder
 * made, so calling build() again on the same Builder gives back that same instance, and later
 * setter calls are seen by everyone holding it.
 */
package com.fenlanix.hahaertong.HorizontalCalendar;

import android.graphics.Color;

public class MNCalendarConfig {

    /**
     * A six-digit hex string parses to a fully opaque ARGB int. This field has no getter or setter
     * and is read only by toString.
     */
    private int mnCalendar_colorTodayText = Color.parseColor("#333333");

    private int mnCalendar_SelectcolorText = Color.parseColor("#FFFFFF");
    private int mnCalendar_colorSelected = Color.parseColor("#dfdfdf");

    private int mnCalendar_colorNoKuCun = Color.parseColor("#999999");
    private int mnCalendar_colorHasKuCun = Color.parseColor("#666666");

    /**
     * The pattern string is stored exactly as given, because the setter accepts any string, null
     * included, without checking it.
     */
    private String mnCalendar_titleDateFormat = "yyyy-MM";



    private MNCalendarConfig() {

    }

    public int getMnCalendar_colorNoKuCun() {
        return mnCalendar_colorNoKuCun;
    }

    public int getMnCalendar_colorHasKuCun() {
        return mnCalendar_colorHasKuCun;
    }

    public void setMnCalendar_colorHasKuCun(int mnCalendar_colorHasKuCun) {
        this.mnCalendar_colorHasKuCun = mnCalendar_colorHasKuCun;
    }

    public void setMnCalendar_colorNoKuCun(int mnCalendar_colorNoKuCun) {
        this.mnCalendar_colorNoKuCun = mnCalendar_colorNoKuCun;
    }

    public int getMnCalendar_SelectcolorText() {
        return mnCalendar_SelectcolorText;
    }

    public void setMnCalendar_SelectcolorText(int mnCalendar_SelectcolorText) {
        this.mnCalendar_SelectcolorText = mnCalendar_SelectcolorText;
    }

    public String getMnCalendar_titleDateFormat() {
        return mnCalendar_titleDateFormat;
    }

    public void setMnCalendar_titleDateFormat(String mnCalendar_titleDateFormat) {
        this.mnCalendar_titleDateFormat = mnCalendar_titleDateFormat;
    }

    public int getMnCalendar_colorSelected() {
        return mnCalendar_colorSelected;
    }

    public void setMnCalendar_colorSelected(int mnCalendar_colorSelected) {
        this.mnCalendar_colorSelected = mnCalendar_colorSelected;
    }

    @Override
    public String toString() {
        // Only the today-text, title-format and selected-colour fields appear here; the other
        // three colours are left out.
        return "MNCalendarConfig{" +
                ", mnCalendar_colorTodayText=" + mnCalendar_colorTodayText +
                ", mnCalendar_titleDateFormat=" + mnCalendar_titleDateFormat +
                ", mnCalendar_colorSelected=" + mnCalendar_colorSelected +
                '}';
    }


    public static class Builder {

        /**
         * This object is created once in the constructor and never replaced, so every build() call
         * returns it.
         */
        private MNCalendarConfig mnCalendarConfig;

        public Builder() {
            mnCalendarConfig = new MNCalendarConfig();
        }


        public MNCalendarConfig build() {
            return mnCalendarConfig;
        }
    }
}
