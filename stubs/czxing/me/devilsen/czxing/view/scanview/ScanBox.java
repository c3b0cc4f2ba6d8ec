// Stand-in for CZXing (me.devilsen.czxing), written for this app: the square viewfinder drawn over
// the preview, with its corners and a scan line in the given colours.
package me.devilsen.czxing.view.scanview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import java.util.List;

/**
 * Draws four L-shaped corners, each made of two filled bars, round a centred square 70% of the
 * shorter side, with a still gradient line across its middle. In a 1000x1600 view, side is 700,
 * left 150, top 450, corner 87.5 and stroke about 12.7. A single line colour is repeated because
 * LinearGradient needs two.
 */
public class ScanBox extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cornerColor = Color.WHITE;
    private int[] lineColors = {Color.WHITE, Color.WHITE};

    public ScanBox(Context context) {
        super(context);
    }

    public void setCornerColor(int color) {
        cornerColor = color;
        invalidate();
    }

    public void setScanLineColor(List<Integer> colors) {
        if (colors == null || colors.isEmpty()) {
            return;
        }
        lineColors = new int[Math.max(2, colors.size())];
        for (int i = 0; i < lineColors.length; i++) {
            lineColors[i] = colors.get(Math.min(i, colors.size() - 1));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = Math.min(getWidth(), getHeight()) * 0.7f;
        float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        float corner = side / 8, stroke = side / 60 + 1;
        paint.setShader(null);
        paint.setColor(cornerColor);
        paint.setStyle(Paint.Style.FILL);
        float right = left + side, bottom = top + side;
        canvas.drawRect(left, top, left + corner, top + stroke, paint);
        canvas.drawRect(left, top, left + stroke, top + corner, paint);
        canvas.drawRect(right - corner, top, right, top + stroke, paint);
        canvas.drawRect(right - stroke, top, right, top + corner, paint);
        canvas.drawRect(left, bottom - stroke, left + corner, bottom, paint);
        canvas.drawRect(left, bottom - corner, left + stroke, bottom, paint);
        canvas.drawRect(right - corner, bottom - stroke, right, bottom, paint);
        canvas.drawRect(right - stroke, bottom - corner, right, bottom, paint);
        float lineY = top + side / 2;
        paint.setShader(new LinearGradient(left, lineY, right, lineY, lineColors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left + corner, lineY - stroke / 2, right - corner, lineY + stroke / 2, paint);
    }
}
