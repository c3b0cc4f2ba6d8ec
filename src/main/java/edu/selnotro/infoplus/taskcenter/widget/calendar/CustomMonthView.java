/*
 * Draws each day cell of the month grid for the calendar library. Selected days get a filled
 * circle, today gets a translucent white circle when it is not selected, and days with schemes get
 * a small white dot on the circle's upper-right edge. onPreviewHook sizes the circle from the
 * current cell size, and the drawing methods use that radius. Day numbers are drawn above the
 * cell's center line, with an optional scheme label below them.
 */
package edu.selnotro.infoplus.taskcenter.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

 public class CustomMonthView extends MonthView {
    private int mPadding;
    /**
     * Circle radius, 40% of the smaller cell side, so a 100 by 80 cell gives 32.
     */
    private float mRadius;
    private Paint mPointPaint = new Paint();
    /**
     * Radius of the scheme dot, 2dp converted to pixels.
     */
    private float mPointRadius;
    private Paint mCurrentDayPaint = new Paint();

    public CustomMonthView(Context context) {
        super(context);
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setColor(0xFFFFFFFF);
        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0x4DFFFFFF);
        mPointRadius = dipToPx(context, 2);
        mPadding = dipToPx(getContext(), 3);
    }

    @Override
    protected void onPreviewHook() {
        // The radius is recomputed here from the current cell size, so cells of a new size get a
        // matching circle.
        mRadius = Math.min(mItemWidth, mItemHeight) * 0.4f;
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSelectTextPaint.setFakeBoldText(false);
        mCurrentDayPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setFakeBoldText(false);
        mOtherMonthTextPaint.setFakeBoldText(false);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // The selected circle is centered in the cell and drawn with the library's selected paint.
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // Days without a scheme list get no dot.
        if (calendar.getSchemes() == null || calendar.getSchemes().isEmpty()) {
            return;
        }
        // The dot sits on the 45-degree diagonal toward the upper right, at distance mRadius minus
        // mPointRadius from the center, so it stays just inside the circle's edge. With radius 32
        // and dot radius 6, it is offset about 18.4 pixels right and up.
        canvas.drawCircle((float) (x + mItemWidth / 2 + (mRadius - mPointRadius) / Math.sqrt(2)), (float) (y + mItemHeight / 2 - (mRadius - mPointRadius) / Math.sqrt(2)), mPointRadius, mPointPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;
        // The day number is raised by a fifth of the cell height; for an 80-pixel cell, its
        // baseline is mTextBaseLine plus y minus 16.
        final int top = y - mItemHeight / 5;
        // Today's translucent circle is skipped when the day is selected, since onDrawSelected
        // already drew the selected circle there.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, mRadius, mCurrentDayPaint);
        }
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mSelectTextPaint);
            // The scheme label goes below the number at an eighth of the cell height, and is
            // skipped when it is empty or equals the marker string "记".
            if (!TextUtils.isEmpty(calendar.getScheme()) && !"记".equals(calendar.getScheme())) {
                canvas.drawText(calendar.getScheme(), cx, mTextBaseLine + y + mItemHeight / 8f, mSelectedLunarTextPaint);
            }

        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            if (!TextUtils.isEmpty(calendar.getScheme()) && !"记".equals(calendar.getScheme())) {
                canvas.drawText(calendar.getScheme(), cx, mTextBaseLine + y + mItemHeight / 8f, calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
            }

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    private static int dipToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel, so 2dp at density 2.75 is 5.5
        // plus 0.5, which gives 6.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
