// Stand-in for the XPopup library (com.lxj.xpopup), written for this app from its callers.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.lxj.xpopup.core.AttachPopupView;

/**
 * An attached popup as wide as the window, hanging from the anchor's bottom edge (or standing on
 * its top edge); the shadow dims only the part of the window on the popup's side of the anchor.
 */
public class PartShadowPopupView extends AttachPopupView {

    private float shadowTop;
    private float shadowBottom;

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected LayoutParams contentLayoutParams() {
        LayoutParams lp = super.contentLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        return lp;
    }

    @Override
    protected void applyShadowBg() {
        setBackgroundColor(0);
        setWillNotDraw(false);
    }

    @Override
    protected void layoutContent(View content, RectF anchor) {
        int h = content.getMeasuredHeight();
        if (isShowBelow(anchor, h)) {
            int t = (int) anchor.bottom + popupInfo.offsetY;
            content.layout(0, t, getWidth(), t + h);
            shadowTop = t;
            shadowBottom = getHeight();
        } else {
            int b = (int) anchor.top - popupInfo.offsetY;
            content.layout(0, b - h, getWidth(), b);
            shadowTop = 0;
            shadowBottom = b;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (popupInfo != null && popupInfo.hasShadowBg && shadowBottom > shadowTop) {
            canvas.save();
            canvas.clipRect(0, shadowTop, getWidth(), shadowBottom);
            canvas.drawColor(0x7F000000);
            canvas.restore();
        }
    }
}
