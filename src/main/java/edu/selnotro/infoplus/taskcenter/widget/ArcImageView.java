/*
 * Fills a blue half-ellipse behind the image, then lets the normal image drawing paint on top of
 * it.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import edu.selnotro.infoplus.taskcenter.util.SizeUtils;

public class ArcImageView extends AppCompatImageView {

    private int cardHeight;

    private int mArcHeight = 100;
    private int topMargin = 0;

    private Path path = new Path();
    private Paint mPaint;

    public ArcImageView(Context context) {
        this(context, null);
    }

    public ArcImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#0072FF"));
        mPaint.setStyle(Paint.Style.FILL);

        cardHeight=SizeUtils.dp2px(174);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int lift=SizeUtils.dp2px(10);
        // The oval spans x from -0.75w to 1.75w and y from -3h to h, so its center is (w/2, -h),
        // and a 0 to 180 degree sweep that includes the center fills its lower half. For w=100 and
        // h=50 the curve touches the bottom edge at x=50 and sits at about y=42 at each side edge.
        canvas.drawArc(-width*0.75f, -height*3 , width*1.75f,height,0,180,true,mPaint);

        super.onDraw(canvas);
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        invalidate();
    }
}
