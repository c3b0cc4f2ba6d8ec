// Stand-in for the SmartSwipe library (com.billy.android.swipe), written for this app from its callers.
package com.billy.android.swipe;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns sideways drags on a wrapper into an opening (0 closed .. 1 open) of its right drawer:
 * dragging left opens it, dragging right closes it; let go, it settles open past half way, closed
 * otherwise. A tap on the content while the drawer is open closes it. Subclasses move the views
 * for each opening (onOpeningChanged).
 */
public class SwipeConsumer {

    private static final int SETTLE_DURATION = 200;

    protected SmartSwipeWrapper mWrapper;
    protected View mContentView;
    protected float mOpening;
    private boolean mRightEnabled = true;
    private boolean mDragging;
    private boolean mTapToClose;
    private float mDownX;
    private float mDownY;
    private float mDownOpening;
    private int mTouchSlop;
    private ValueAnimator mAnimator;

    void attachTo(SmartSwipeWrapper wrapper) {
        mWrapper = wrapper;
        mContentView = wrapper.getContentView();
        mTouchSlop = ViewConfiguration.get(wrapper.getContext()).getScaledTouchSlop();
        onAttachToWrapper();
    }

    /** Runs once the consumer has its wrapper and content view. */
    protected void onAttachToWrapper() {
    }

    /** How far (px) the content moves when the drawer is fully open; 0 when there is no drawer. */
    protected int getOpenDistance() {
        return 0;
    }

    /** Places the views for mOpening. */
    protected void onOpeningChanged() {
    }

    void onLayout() {
        onOpeningChanged();
    }

    public SmartSwipeWrapper getWrapper() {
        return mWrapper;
    }

    public SwipeConsumer enableRight() {
        mRightEnabled = true;
        return this;
    }

    /** Stops the right drawer from opening; an open one closes at once. */
    public SwipeConsumer disableRight() {
        mRightEnabled = false;
        setOpening(0);
        return this;
    }

    /** Closes the drawer, sliding. */
    public void close() {
        settleTo(0);
    }

    private void settleTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOpening, target);
        mAnimator.setDuration(SETTLE_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpening((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOpening(float opening) {
        if (mAnimator != null && opening == 0 && !mAnimator.isRunning()) {
            mAnimator = null;
        }
        mOpening = Math.max(0, Math.min(1, opening));
        onOpeningChanged();
    }

    boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                // while open, a touch on the content (not on the drawer) only closes the drawer
                mTapToClose = mOpening > 0 && mContentView != null
                        && event.getX() < mContentView.getRight() + mContentView.getTranslationX();
                return mTapToClose;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(event);
            default:
                return false;
        }
    }

    boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                return mTapToClose || (mRightEnabled && getOpenDistance() > 0);
            case MotionEvent.ACTION_MOVE:
                if (mDragging || checkDragStart(event)) {
                    setOpening(mDownOpening - (event.getX() - mDownX) / getOpenDistance());
                }
                return mDragging || mTapToClose;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = mDragging || mTapToClose;
                if (mDragging) {
                    settleTo(mOpening > 0.5f ? 1 : 0);
                } else if (mTapToClose) {
                    close();
                }
                mDragging = false;
                mTapToClose = false;
                return handled;
            default:
                return false;
        }
    }

    private void startGesture(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        mDownOpening = mOpening;
        mDragging = false;
    }

    private boolean checkDragStart(MotionEvent event) {
        float dx = event.getX() - mDownX;
        if (mDragging || !mRightEnabled || getOpenDistance() <= 0) {
            return mDragging;
        }
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY) && (dx < 0 || mOpening > 0)) {
            mDragging = true;
            mDownX = event.getX();
            mDownOpening = mOpening;
            if (mWrapper.getParent() != null) {
                mWrapper.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
        return mDragging;
    }
}
