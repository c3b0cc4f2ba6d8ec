/*
 * Implements the calendar library's CalendarScrollView contract by reporting whether the visible
 * content child below the calendar is scrolled to its top.
 */
package edu.selnotro.infoplus.taskcenter.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.haibin.calendarview.CalendarLayout;

public class CalendarLinearLayout extends LinearLayout implements CalendarLayout.CalendarScrollView {


    public CalendarLinearLayout(Context context) {
        super(context);
    }

    public CalendarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isScrollToTop() {
        // A visible TimetableView at child index 3 takes priority, and its own isScrollToTop
        // answer is returned as is.
        if (this.getChildCount() > 2) {
            View v = getChildAt(3);
            if (v instanceof TimetableView) {
                if (v.getVisibility() == View.VISIBLE) {
                    return ((TimetableView) v).isScrollToTop();
                }
            }
        }
        // Otherwise a visible NestedScrollView at child index 1 counts as at top only when its
        // vertical scroll offset is exactly 0.
        if (this.getChildCount() > 2) {
            View v = getChildAt(1);
            if (v instanceof NestedScrollView) {

                if (v.getVisibility() == View.VISIBLE) {
                    return ((NestedScrollView) v).computeVerticalScrollOffset() == 0;
                }
            }
        }
        // If neither child is visible and of the expected type, the content is reported as not at
        // top.
        return false;
    }
}
