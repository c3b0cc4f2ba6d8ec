/*
 * Draws one translucent filled circle at the view center. Its radius moves between minRadius and
 * half the shorter side by the percentage given to update. wave starts at -1, so nothing is drawn
 * until update receives a positive value.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import edu.selnotro.infoplus.taskcenter.R;

public class CircleWaveView extends View {


    private float minRadius;
    private float maxRadius;

    private int width;
    private int height;

    private double wave = -1;

    private Paint mPaint;

    public CircleWaveView(Context context) {
        this(context, null);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleWaveView);

        // getDimension returns pixels and the int cast drops the fraction. 24 px is used when the
        // attribute is absent.
        minRadius = (int)ta.getDimension(0, 24);

        ta.recycle();

        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#E6EDFF"));
        mPaint.setAlpha(76);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * 尺寸改变时记录当前宽高，并以较短边的一半作为最大半径。
     * */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        maxRadius = Math.min(w, h) / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(wave > 0){
            // Example: with minRadius 24 and maxRadius 100, update(50) stores 60 and gives a
            // radius of 24+76*0.6=69.6. Inputs above about 83.3 scale past 100 and draw beyond
            // maxRadius.
            canvas.drawCircle(width/2f, height/2f, (float) (minRadius + (maxRadius-minRadius) *( wave / 100)),mPaint);
        }
    }

    public void update(double wave) {
        // postInvalidate lets update be called from a thread other than the UI thread.
        this.wave = wave * 1.2;
        postInvalidate();
    }


}
