// Stand-in for the CalendarView library (com.haibin.calendarview), written for this app from its callers.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout holding a CalendarView and, below it, the content. Expanded, the calendar
 * shows its whole month; shrunk, only the selected day's week. Dragging up shrinks it; dragging
 * down expands it when the content (a CalendarScrollView) is scrolled to its top. It starts as
 * the layout attribute default_status says: expand (0, as without it) or shrink (1).
 */
public class CalendarLayout extends LinearLayout {

    /** The content below the calendar tells whether it is scrolled to its top. */
    public interface CalendarScrollView {
        boolean isScrollToTop();
    }

    private CalendarView mCalendarView;
    private CalendarScrollView mContentView;
    private boolean mExpand = true;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("default_status".equals(attrs.getAttributeName(i))) {
                mExpand = attrs.getAttributeIntValue(i, 0) == 0;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        find(this);
        if (mCalendarView != null && !mExpand) {
            mCalendarView.setMonthMode(false);
        }
    }

    private void find(View view) {
        if (view instanceof CalendarView && mCalendarView == null) {
            mCalendarView = (CalendarView) view;
        } else if (view instanceof CalendarScrollView && mContentView == null) {
            mContentView = (CalendarScrollView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i));
            }
        }
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void expand() {
        setExpand(true);
    }

    public void shrink() {
        setExpand(false);
    }

    private void setExpand(boolean expand) {
        if (mExpand == expand) {
            return;
        }
        mExpand = expand;
        if (mCalendarView == null) {
            find(this);
        }
        if (mCalendarView != null) {
            mCalendarView.setMonthMode(expand);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(event.getX() - mDownX)) {
                    if (dy < 0 && mExpand) {
                        mDragging = true;
                        shrink();
                    } else if (dy > 0 && !mExpand && (mContentView == null || mContentView.isScrollToTop())) {
                        mDragging = true;
                        expand();
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            boolean dragging = mDragging;
            mDragging = false;
            return dragging;
        }
        return mDragging || super.onTouchEvent(event);
    }
}
