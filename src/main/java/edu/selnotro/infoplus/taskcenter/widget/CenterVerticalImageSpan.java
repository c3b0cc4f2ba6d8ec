/*
 * Draws its drawable centered on the middle of the text line's glyph extent instead of sitting on
 * the baseline, and holds an optional click listener in a public field.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

public class CenterVerticalImageSpan extends ImageSpan {

    public CenterVerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The center is the midpoint of y+ascent and y+descent, and half the drawable's bottom
        // bound is subtracted from it. Example: y=100, ascent -40, descent 10 and bottom 30 give
        // 85-15=70, so the drawable spans 70 to 100.
        int transY = (y + y + fm.descent + fm.ascent) / 2 - d.getBounds().bottom / 2;    //计算y方向的位移
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    public OnSpanClickListener mListener;

    public void setOnSpanClickListener(OnSpanClickListener onSpanClickListener) {
        this.mListener = onSpanClickListener;
    }



    public interface OnSpanClickListener {
        void onSpanClick(View widget);
    }

}
