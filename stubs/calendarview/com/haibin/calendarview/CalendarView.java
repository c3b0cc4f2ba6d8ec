// Stand-in for the CalendarView library (com.haibin.calendarview), written for this app from its callers.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Map;

/**
 * A week-day bar over one month grid (a MonthView). The grid is the class named by the layout
 * attribute month_view (app namespace, a class name; the app declares the attribute), or a plain
 * MonthView. It starts on today, selected; tapping a day, scrollToCalendar and scrollToCurrent
 * select a day and show its month; a fling shows the next or previous month and selects its first
 * day (today in today's month). Listeners hear of selected days, shown months and years, and of
 * the CalendarLayout expanding (month view) or shrinking (week view).
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    private final MonthView mMonthView;
    private Calendar mToday;
    private Calendar mSelected;
    private int mShownYear;
    private int mShownMonth;
    private boolean mWeekMode;
    private Map<String, Calendar> mSchemeDates;
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearChangeListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnViewChangeListener mViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = java.util.Calendar.SUNDAY; i <= java.util.Calendar.SATURDAY; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(0xCCFFFFFF);
            name.setTextSize(12);
            name.setText(names[i]);
            weekBar.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMonthView = createMonthView(context, monthViewClass(attrs));
        mMonthView.mCalendarView = this;
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToday = today();
        showMonth(mToday.getYear(), mToday.getMonth(), false);
        mSelected = mMonthView.mItems.get(mMonthView.mItems.indexOf(mToday));
    }

    /** The value of the layout's month_view attribute, or null. */
    private static String monthViewClass(AttributeSet attrs) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    private static MonthView createMonthView(Context context, String className) {
        if (className != null) {
            try {
                return (MonthView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e("CalendarView", "month_view " + className + " can't be made", e);
            }
        }
        return new MonthView(context);
    }

    private static Calendar today() {
        Calendar today = day(java.util.Calendar.getInstance());
        today.setCurrentDay(true);
        today.setCurrentMonth(true);
        return today;
    }

    private static Calendar day(java.util.Calendar date) {
        Calendar day = new Calendar();
        day.setYear(date.get(java.util.Calendar.YEAR));
        day.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        day.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }

    /** Lays out the grid of the given month; tells the listeners when it is another month / year. */
    private void showMonth(int year, int month, boolean notify) {
        boolean monthChanged = year != mShownYear || month != mShownMonth;
        boolean yearChanged = year != mShownYear;
        mShownYear = year;
        mShownMonth = month;
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        int leading = date.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = date.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int cells = (leading + days + 6) / 7 * 7;
        date.add(java.util.Calendar.DAY_OF_MONTH, -leading);
        mMonthView.mItems.clear();
        for (int i = 0; i < cells; i++) {
            Calendar day = day(date);
            day.setCurrentMonth(day.getMonth() == month);
            day.setCurrentDay(day.equals(mToday));
            day.copySchemes(mSchemeDates == null ? null : mSchemeDates.get(day.toString()));
            mMonthView.mItems.add(day);
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        mMonthView.requestLayout();
        mMonthView.invalidate();
        if (notify && yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
        if (notify && monthChanged && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
    }

    /** Selects the day, showing its month first when it lies in another. */
    void select(Calendar calendar, boolean isClick) {
        if (calendar.getYear() != mShownYear || calendar.getMonth() != mShownMonth) {
            showMonth(calendar.getYear(), calendar.getMonth(), true);
        }
        int index = mMonthView.mItems.indexOf(calendar);
        mSelected = index >= 0 ? mMonthView.mItems.get(index) : calendar;
        mMonthView.invalidate();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, isClick);
        }
    }

    /** A fling: the next (1) or previous (-1) month, or week in week mode. */
    void page(int direction) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        if (mWeekMode) {
            date.set(mSelected.getYear(), mSelected.getMonth() - 1, mSelected.getDay());
            date.add(java.util.Calendar.DAY_OF_MONTH, 7 * direction);
        } else {
            date.set(mShownYear, mShownMonth - 1, 1);
            date.add(java.util.Calendar.MONTH, direction);
        }
        Calendar target = day(date);
        if (!mWeekMode && target.getYear() == mToday.getYear() && target.getMonth() == mToday.getMonth()) {
            target = mToday;
        }
        select(target, false);
    }

    /** From CalendarLayout: expanded shows the month, shrunk only the selected day's week. */
    void setMonthMode(boolean monthMode) {
        mWeekMode = !monthMode;
        mMonthView.setWeekMode(mWeekMode);
        if (mViewChangeListener != null) {
            mViewChangeListener.onViewChange(monthMode);
        }
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        select(calendar, false);
    }

    public void scrollToCurrent() {
        select(mToday, false);
    }

    /** Marks the days found in the map, keyed by Calendar.toString(); other days lose their marks. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates = schemeDates;
        for (Calendar day : mMonthView.mItems) {
            day.copySchemes(schemeDates == null ? null : schemeDates.get(day.toString()));
        }
        if (mMonthView.mItems.indexOf(mSelected) < 0) {
            mSelected.copySchemes(schemeDates == null ? null : schemeDates.get(mSelected.toString()));
        }
        mMonthView.invalidate();
    }

    /** Takes a new today after midnight has passed. */
    public void updateCurrentDate() {
        Calendar now = today();
        if (!now.equals(mToday)) {
            mToday = now;
            for (Calendar day : mMonthView.mItems) {
                day.setCurrentDay(day.equals(mToday));
            }
            mSelected.setCurrentDay(mSelected.equals(mToday));
            mMonthView.invalidate();
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mViewChangeListener = listener;
    }
}
