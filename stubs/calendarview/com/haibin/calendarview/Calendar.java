// Stand-in for the CalendarView library (com.haibin.calendarview), written for this app from its callers.
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of the calendar (month 1..12) with its marks: a scheme text and a list of scheme dots.
 * isCurrentDay is today; isCurrentMonth is a day of the month the view shows. toString() gives
 * yyyyMMdd, the key of the map given to CalendarView.setSchemeDate.
 */
public class Calendar implements Serializable, Comparable<Calendar> {

    private int year;
    private int month;
    private int day;
    private boolean currentDay;
    private boolean currentMonth;
    private String scheme;
    private List<Scheme> schemes;

    /** One scheme dot: its colour and text. */
    public static class Scheme implements Serializable {
        private final int color;
        private final String text;

        public Scheme(int color, String text) {
            this.color = color;
            this.text = text;
        }
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

    public void addScheme(int color, String text) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(new Scheme(color, text));
    }

    /** True when the day carries a scheme text or scheme dots. */
    boolean hasScheme() {
        return (scheme != null && !scheme.isEmpty()) || (schemes != null && !schemes.isEmpty());
    }

    /** Takes the marks of the given day (none when it is null). */
    void copySchemes(Calendar from) {
        scheme = from == null ? null : from.scheme;
        schemes = from == null ? null : from.schemes;
    }

    /** Midnight at the start of this day, local time. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    @Override
    public int compareTo(Calendar other) {
        if (other == null) {
            return 1;
        }
        return Integer.compare(year * 10000 + month * 100 + day, other.year * 10000 + other.month * 100 + other.day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && compareTo((Calendar) o) == 0;
    }

    @Override
    public int hashCode() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
