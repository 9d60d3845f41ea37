/*
 * Holds one calendar cell that the app builds itself rather than parsing from JSON. Every part of
 * the date is stored as already-formatted text, and only the selection flag can change afterwards.
 */
package com.elvelia.elvelia.models;

/**
 * One day of the schedule calendar strip: day name, day of month, month and year as formatted, the
 * whole formatted date, and whether it is the selected day.
 */
public class CustomCalendarDayDateModel {
    private String day;
    private String date;
    private String month;
    private String year;
    private String exactDateFormat;
    /**
     * The only mutable field; this class never clears other days, so keeping a single selected day
     * across the strip is the caller's job.
     */
    private boolean daySelected;

    /**
     * All date parts are strings, so passing two of them in swapped order still compiles.
     */
    public CustomCalendarDayDateModel(String day, String date, String month, String year, String exactDateFormat, boolean daySelected) {
        this.day = day;
        this.date = date;
        this.month = month;
        this.year = year;
        this.exactDateFormat = exactDateFormat;
        this.daySelected = daySelected;
    }

    public String getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public String getExactDateFormat() {
        return exactDateFormat;
    }

    public boolean isDaySelected() {
        return daySelected;
    }

    public void setDaySelected(boolean daySelected) {
        this.daySelected = daySelected;
    }
}
