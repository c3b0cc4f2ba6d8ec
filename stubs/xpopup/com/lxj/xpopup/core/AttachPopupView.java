// Stand-in for the XPopup library (com.lxj.xpopup), written for this app from its callers.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * A popup placed next to an anchor: the point given by atPoint, else the view given by atView.
 * It goes below the anchor (PopupPosition.Bottom) or above it (Top); without a position, below
 * when it fits there. Horizontally it is centred on the anchor when isCenterHorizontal, else its
 * right edge meets the anchor's right edge when the anchor lies in the right half of the window,
 * its left edge the anchor's left edge otherwise; offsetX/offsetY move it further, and it is kept
 * inside the window.
 */
public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected LayoutParams contentLayoutParams() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.START;
        if (popupInfo.popupWidth > 0) {
            lp.width = popupInfo.popupWidth;
        }
        return lp;
    }

    /** The anchor in this popup's coordinates, or null when there is none. */
    protected RectF anchorRect() {
        int[] me = new int[2];
        getLocationOnScreen(me);
        if (popupInfo.touchPoint != null) {
            float x = popupInfo.touchPoint.x - me[0], y = popupInfo.touchPoint.y - me[1];
            return new RectF(x, y, x, y);
        }
        View atView = popupInfo.atView;
        if (atView != null) {
            int[] loc = new int[2];
            atView.getLocationOnScreen(loc);
            float x = loc[0] - me[0], y = loc[1] - me[1];
            return new RectF(x, y, x + atView.getWidth(), y + atView.getHeight());
        }
        return null;
    }

    /** True when the content goes below the anchor. */
    protected boolean isShowBelow(RectF anchor, int contentHeight) {
        if (popupInfo.popupPosition != null) {
            return popupInfo.popupPosition == PopupPosition.Bottom;
        }
        return anchor.bottom + contentHeight <= getHeight() || anchor.top < getHeight() - anchor.bottom;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getPopupContentView();
        RectF anchor = popupInfo == null || content == null ? null : anchorRect();
        if (anchor != null) {
            layoutContent(content, anchor);
        }
    }

    protected void layoutContent(View content, RectF anchor) {
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        float x;
        if (popupInfo.isCenterHorizontal) {
            x = anchor.centerX() - w / 2f;
        } else if (anchor.centerX() > getWidth() / 2f) {
            x = anchor.right - w;
        } else {
            x = anchor.left;
        }
        x += popupInfo.offsetX;
        float y = isShowBelow(anchor, h) ? anchor.bottom + popupInfo.offsetY : anchor.top - h - popupInfo.offsetY;
        int l = (int) Math.max(0, Math.min(x, getWidth() - w));
        int t = (int) Math.max(0, Math.min(y, getHeight() - h));
        content.layout(l, t, l + w, t + h);
    }
}
