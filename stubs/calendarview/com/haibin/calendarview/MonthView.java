// Stand-in for the CalendarView library (com.haibin.calendarview), written for this app from its callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of one month: whole weeks from Sunday, the days of the neighbouring months filling the
 * first and last rows. Each cell is drawn through the hooks: onDrawSelected for the selected day
 * (its result says whether the scheme is drawn over it too), onDrawScheme for a day with marks,
 * then onDrawText. In week mode only the row of the selected day shows. A tap selects a day, a
 * sideways fling moves to the next or previous month (a week in week mode).
 * The default colours suit a coloured background: white text, a white selection with blue text.
 */
public class MonthView extends View {

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectTextPaint = textPaint(16, 0xFF016AED);
    protected Paint mCurMonthTextPaint = textPaint(16, 0xFFFFFFFF);
    protected Paint mOtherMonthTextPaint = textPaint(16, 0x80FFFFFF);
    protected Paint mCurMonthLunarTextPaint = textPaint(10, 0xCCFFFFFF);
    protected Paint mOtherMonthLunarTextPaint = textPaint(10, 0x66FFFFFF);
    protected Paint mSelectedLunarTextPaint = textPaint(10, 0xFF016AED);

    CalendarView mCalendarView;
    final List<Calendar> mItems = new ArrayList<>();
    private boolean mWeekMode;
    private final GestureDetector mGestureDetector;

    public MonthView(Context context) {
        super(context);
        mSchemePaint.setColor(0xFFFFFFFF);
        mSelectedPaint.setColor(0xFFFFFFFF);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day != null && mCalendarView != null) {
                    mCalendarView.select(day, true);
                }
                return day != null;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY) || mCalendarView == null) {
                    return false;
                }
                mCalendarView.page(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    private Paint textPaint(float sp, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics()));
        return paint;
    }

    /** Called before the cells are drawn, once the item size and text baseline are known. */
    protected void onPreviewHook() {
    }

    /** Draws the selected day's background; returning true lets its scheme be drawn as well. */
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
        return true;
    }

    /** Draws a day's marks. */
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }

    /** Draws a day's number. */
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        Paint paint = isSelected ? mSelectTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint;
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, paint);
    }

    void setWeekMode(boolean weekMode) {
        if (mWeekMode != weekMode) {
            mWeekMode = weekMode;
            requestLayout();
        }
        invalidate();
    }

    /** The first index of the row that week mode shows: the selected day's row. */
    private int weekRowStart() {
        int index = mCalendarView == null ? -1 : mItems.indexOf(mCalendarView.getSelectedCalendar());
        return index < 0 ? 0 : index - index % 7;
    }

    private Calendar dayAt(float x, float y) {
        if (mItemWidth <= 0 || mItems.isEmpty()) {
            return null;
        }
        int column = (int) ((x - getPaddingLeft()) / mItemWidth);
        int row = (int) ((y - getPaddingTop()) / mItemHeight);
        int index = mWeekMode ? weekRowStart() + column : row * 7 + column;
        return column < 0 || column > 6 || row < 0 || index >= mItems.size() ? null : mItems.get(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = mWeekMode ? 1 : Math.max(1, mItems.size() / 7);
        int height = rows * mItemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems.isEmpty() || mCalendarView == null) {
            return;
        }
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        onPreviewHook();
        Calendar selected = mCalendarView.getSelectedCalendar();
        int start = mWeekMode ? weekRowStart() : 0;
        int end = mWeekMode ? start + 7 : mItems.size();
        for (int i = start; i < end; i++) {
            Calendar day = mItems.get(i);
            int x = getPaddingLeft() + (i % 7) * mItemWidth;
            int y = getPaddingTop() + (mWeekMode ? 0 : (i / 7) * mItemHeight);
            boolean isSelected = day.equals(selected);
            boolean hasScheme = day.hasScheme();
            if (hasScheme) {
                if (!isSelected || onDrawSelected(canvas, day, x, y, true)) {
                    onDrawScheme(canvas, day, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, day, x, y, false);
            }
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
