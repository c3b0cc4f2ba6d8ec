// Stand-in for the SmartSwipe library (com.billy.android.swipe), written for this app from its callers.
package com.billy.android.swipe.consumer;

import android.view.View;
import android.view.ViewGroup;

import com.billy.android.swipe.SwipeConsumer;

/**
 * Slides the content left to reveal a drawer at the wrapper's right edge. The drawer lies under the
 * content and follows it at relativeMoveFactor of its speed (0: stays put, 1: moves along with it).
 */
public class SlidingConsumer extends SwipeConsumer {

    private float mRelativeMoveFactor = 0.5f;
    private View mRightDrawerView;

    public SlidingConsumer setRelativeMoveFactor(float factor) {
        mRelativeMoveFactor = Math.max(0, Math.min(1, factor));
        return this;
    }

    public SlidingConsumer setRightDrawerView(View drawerView) {
        if (mRightDrawerView != null) {
            mWrapper.removeView(mRightDrawerView);
        }
        mRightDrawerView = drawerView;
        if (drawerView != null) {
            ViewGroup.LayoutParams params = drawerView.getLayoutParams();
            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                    params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.width, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = android.view.Gravity.END;
            // index 0: under the content
            mWrapper.addView(drawerView, 0, lp);
            drawerView.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    @Override
    protected int getOpenDistance() {
        return mRightDrawerView == null ? 0 : mRightDrawerView.getWidth();
    }

    @Override
    protected void onOpeningChanged() {
        if (mRightDrawerView == null || mContentView == null) {
            return;
        }
        int distance = getOpenDistance();
        mContentView.setTranslationX(-mOpening * distance);
        mRightDrawerView.setTranslationX((1 - mOpening) * distance * mRelativeMoveFactor);
        mRightDrawerView.setVisibility(mOpening > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
