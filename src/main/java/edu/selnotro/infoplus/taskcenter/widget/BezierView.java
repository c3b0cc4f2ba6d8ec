/*
 * Draws three stroked waves in one color, each with its own opacity and width, and slides them
 * sideways in a loop. startAnimation drives dx from 0 to the view width every 2500 ms without end,
 * and each frame onDraw rebuilds the paths offset by dx. mWidth comes from onSizeChanged, so the
 * animation must start after the view has been sized; with a width of 0 the range is 0 to 0 and
 * nothing moves.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class BezierView extends View {

    private float mStartX1, mStartY1;
    private float mStartX2, mStartY2;
    private float mStartX3, mStartY3;
    private float mEndX1, mEndY1;
    private float mEndX2, mEndY2;
    private float mEndX3, mEndY3;
    private float mFlag1X1, mFlag1Y1;
    private float mFlag1X2, mFlag1Y2;
    private float mFlag1X3, mFlag1Y3;
    private float mFlag2X1, mFlag2Y1;
    private float mFlag2X2, mFlag2Y2;
    private float mFlag2X3, mFlag2Y3;

    private int mWidth;
    private int mHeight;

    private Paint mPaint1;
    private Paint mPaint2;
    private Paint mPaint3;

    private Path mPath1;
    private Path mPath2;
    private Path mPath3;

    private float dx;
    private ValueAnimator animator;

    public BezierView(Context context) {
        this(context, null);
    }

    /**
     * Paints and paths are created only in this constructor, which the others call, and onDraw
     * uses them.
     */
    public BezierView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint1.setStrokeWidth(4);
        mPaint1.setColor(Color.parseColor("#BFB3FF"));
        mPaint1.setStyle(Paint.Style.STROKE);

        mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint2.setStrokeWidth(4);
        mPaint2.setColor(Color.parseColor("#BFB3FF"));
        // Alpha 178 and 76 out of 255 make the second and third waves about 70 and 30 percent
        // opaque.
        mPaint2.setAlpha(178);
        mPaint2.setStyle(Paint.Style.STROKE);

        mPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint3.setStyle(Paint.Style.STROKE);
        mPaint3.setColor(Color.parseColor("#BFB3FF"));
        mPaint3.setAlpha(76);
        mPaint3.setStrokeWidth(3);
        mPath1 = new Path();
        mPath2 = new Path();
        mPath3 = new Path();
    }

    public BezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //重置Path里的线条/曲线
        mPath1.reset();
        mPath2.reset();
        mPath3.reset();
        //确定第一个起点的位置
        mPath1.moveTo(-mWidth + dx, mHeight / 2f);
        // Waves 2 and 3 use 1.5w segments and move 1.5 times as fast, so over one cycle they also
        // shift exactly one period. Wave 3 spans -2w..w at dx=0 and -0.5w..2.5w at dx=w.
        mPath2.moveTo(-(mWidth * 1.5f) + 1.5f * dx, mHeight * 0.6f);
        mPath3.moveTo(-mWidth * 2 + 1.5f * dx, mHeight * 0.4f);
        for (int y = -1; y < 1; y++) {
            // Control points are offsets from the current point, and their vertical offsets scale
            // with the width, not the height.
            mPath1.rCubicTo(mWidth * 0.5f, mWidth * 0.16f, mWidth * 0.5f,  -mWidth * 0.16f, mWidth * 1f, 0);
            mPath2.rCubicTo(mWidth * 0.75f, mWidth * -0.2f, mWidth * 0.75f, mWidth * 0.2f, mWidth * 1.5f, 0);
            mPath3.rCubicTo(mWidth * 0.75f, mWidth * -0.2f, mWidth * 0.75f, mWidth * 0.2f, mWidth * 1.5f, 0);
        }

        //绘制出来
        canvas.drawPath(mPath1, mPaint1);
        canvas.drawPath(mPath2, mPaint2);
        canvas.drawPath(mPath3, mPaint3);
    }

    public void startAnimation() {
        animator = ValueAnimator.ofInt(0, mWidth);
        animator.setDuration(2500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields whole numbers, so the waves move in whole pixels, and
                // postInvalidate schedules the redraw.
                dx = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
