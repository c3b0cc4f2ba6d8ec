// Stand-in for the XPopup library (com.lxj.xpopup), written for this app from its callers.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame drawn as a rounded bubble with a small triangular arrow ("look") on one side, lookPosition
 * pixels from the bubble's left edge. Its padding keeps the children inside the bubble.
 */
public class BubbleLayout extends FrameLayout {

    /** The side the arrow points from. */
    public enum Look {
        /**
         * This stub has only TOP, and onDraw always puts the arrow on the top edge; XPopup's own
         * BubbleLayout.Look also has LEFT, RIGHT and BOTTOM, with the arrow drawn on the matching
         * side.
         */
        TOP
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Look look = Look.TOP;
    private int lookPosition;
    private int lookWidth;
    private int lookLength;
    private int bubbleRadius;
    private int shadowRadius;
    private int shadowColor = 0x33000000;
    private int bubbleColor = 0xFFFFFFFF;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        lookWidth = (int) (14 * density);
        lookLength = (int) (7 * density);
        bubbleRadius = (int) (8 * density);
        shadowRadius = (int) (3 * density);
        setWillNotDraw(false);
        // the shadow layer is drawn by the paint, which needs a software layer
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint.setStyle(Paint.Style.FILL);
        updatePadding();
    }

    private void updatePadding() {
        int top = look == Look.TOP ? lookLength : 0;
        setPadding(shadowRadius, shadowRadius + top, shadowRadius, shadowRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = shadowRadius, top = shadowRadius + lookLength;
        float right = getWidth() - shadowRadius, bottom = getHeight() - shadowRadius;
        if (right <= left || bottom <= top) {
            return;
        }
        path.reset();
        path.addRoundRect(new RectF(left, top, right, bottom), bubbleRadius, bubbleRadius, Path.Direction.CW);
        // the arrow: a triangle standing on the bubble's top edge, its base lookWidth wide
        float start = Math.max(left, Math.min(left + lookPosition, right - lookWidth));
        Path arrow = new Path();
        arrow.moveTo(start, top + 1);
        arrow.lineTo(start + lookWidth / 2f, top - lookLength);
        arrow.lineTo(start + lookWidth, top + 1);
        arrow.close();
        path.op(arrow, Path.Op.UNION);
        paint.setColor(bubbleColor);
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        canvas.drawPath(path, paint);
    }

    public Look getLook() {
        return look;
    }

    public void setLook(Look look) {
        this.look = look;
        updatePadding();
        invalidate();
    }

    public int getLookPosition() {
        return lookPosition;
    }

    public void setLookPosition(int lookPosition) {
        this.lookPosition = lookPosition;
        invalidate();
    }

    public int getLookWidth() {
        return lookWidth;
    }

    public void setLookWidth(int lookWidth) {
        this.lookWidth = lookWidth;
        invalidate();
    }

    public int getLookLength() {
        return lookLength;
    }

    public void setLookLength(int lookLength) {
        this.lookLength = lookLength;
        updatePadding();
        invalidate();
    }

    public int getBubbleRadius() {
        return bubbleRadius;
    }

    public void setBubbleRadius(int bubbleRadius) {
        this.bubbleRadius = bubbleRadius;
        invalidate();
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        updatePadding();
        invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    public int getBubbleColor() {
        return bubbleColor;
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        invalidate();
    }
}
