/*
 * Extends a seek bar into a three-step font-size picker: each step maps to a dp size in mTextSize
 * and gets a tick mark and a label drawn in that size. init sets the labels, converts the dp
 * fields to pixels and sets max and progress. onMeasure adds room for the labels. The getters turn
 * a progress into a size, and setTextSize turns a pixel size back into a progress.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import edu.selnotro.infoplus.taskcenter.R;

/**
 * Description: SeekBar
 */
public class FontSeekBar extends AppCompatSeekBar {

    private int mThumbWidth;
    private int mThumbHeight;
    /**
     * Sizes in dp, one per step; init sets max to length - 1, so the steps are 0, 1 and 2.
     */
    private int[] mTextSize = {14, 16, 20};
    private Paint mPaint = new Paint();

    private final Paint mTickMarkTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private float mTickMarkTitleTextSize = 18;

    private String[] mTickMarkTitles;

    /**
     * Stored in dp, converted to pixels once in init, then added to the measured height.
     */
    private float mOffsetY = 40;

    private final Rect mRect = new Rect();

    /**
     * Tick mark height, converted from dp to pixels in init.
     */
    private int mLineHeight = 10;

    public FontSeekBar(Context context) {
        super(context);
        init();
    }

    public FontSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        mTickMarkTitles = new String[]{MultiLanguageKt.getLocalizedString(R.string.text_small), MultiLanguageKt.getLocalizedString(R.string.text_middle), MultiLanguageKt.getLocalizedString(R.string.text_large)};
        // Each constructor calls init once, so these fields change from dp to pixels exactly once.
        mTickMarkTitleTextSize = getSize(mTickMarkTitleTextSize);
        mOffsetY = getSize(mOffsetY);
        mLineHeight = getSize(mLineHeight);
        mTickMarkTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTickMarkTitlePaint.setColor(ContextCompat.getColor(getContext(), R.color.text_normal));
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#38B6FF"));
        setMax(mTextSize.length - 1);
        // Starts on the last step, the largest size.
        setProgress(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int max = getMax();
        final int width = getWidth();
        final int height = getHeight();
        final int verticalCenter = height / 2;
        mRect.left = getPaddingLeft();
        mRect.right = width - getPaddingRight();
        // The base line is 1.5dp tall and starts 1dp above the vertical centre.
        mRect.top = verticalCenter - getSize(1f);
        mRect.bottom = mRect.top + getSize(1.5f);
        canvas.drawRect(mRect, mPaint);
        final int seekWidth = mRect.right - mRect.left;
        for (int i = 0; i <= max; i++) {
            // Ticks are spaced evenly across the padded width: with seekWidth 300 and max 2, the
            // offsets are 0, 150 and 300.
            final int left = getPaddingLeft() + (seekWidth * i / max);
            mRect.top = verticalCenter - (mLineHeight / 2);
            mRect.bottom = verticalCenter + (mLineHeight / 2);
            mRect.left = left;
            mRect.right = mRect.left + getSize(1.5f);
            canvas.drawRect(mRect, mPaint);
            // The modulo keeps i inside the three labels.
            final String text = mTickMarkTitles[i % mTickMarkTitles.length];
            // getTextBounds reuses mRect, whose tick values were already drawn.
            mTickMarkTitlePaint.getTextBounds(text, 0, text.length(), mRect);
            mTickMarkTitlePaint.setTextSize(getSize(mTextSize[i]));
            // Each label is centred on its tick, and all share a baseline at the largest size's dp
            // height from the top, whatever the label's own size.
            canvas.drawText(text, left, getSize(mTextSize[mTextSize.length - 1]), mTickMarkTitlePaint);
            super.onDraw(canvas);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stock measure runs first, and the label area is added to its height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mThumbWidth = getThumb().getIntrinsicWidth();
        mThumbHeight = getThumb().getIntrinsicHeight();
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int realWidth = getMeasuredWidth();
        // The extra height is the largest text size plus mOffsetY, 20dp + 40dp = 60dp.
        final int realHeight = (int) (getMeasuredHeight() + getSize(mTextSize[mTextSize.length - 1]) + mOffsetY);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(realWidth, widthMode), MeasureSpec.makeMeasureSpec(realHeight, heightMode));
    }

    /**
     * Converts dp to pixels and drops the fraction: at density 1.5, 1.5dp gives 2.25 and returns
     * 2.
     */
    protected int getSize(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The modulo wraps progress onto the table: progress 4 gives index 1, which is 16.
     */
    public int getRawTextSize(int progress) {
        return mTextSize[progress % mTextSize.length];
    }

    public int getTextSize(int progress) {
        return getSize(getRawTextSize(progress));
    }

    /**
     * Expects a pixel size and picks the first step whose converted size matches: at density 2, 32
     * selects progress 1. With no match the progress is left unchanged.
     */
    public void setTextSize(int textSize) {
        for (int i = 0; i < mTextSize.length; i++) {
            if (getSize(mTextSize[i]) == textSize) {
                setProgress(i);
                break;
            }
        }
    }

}
