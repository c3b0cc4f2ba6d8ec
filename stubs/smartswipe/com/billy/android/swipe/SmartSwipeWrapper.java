// Stand-in for the SmartSwipe library (com.billy.android.swipe), written for this app from its callers.
package com.billy.android.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** The frame SmartSwipe.wrap puts around a view; its consumers move the view and its drawers. */
public class SmartSwipeWrapper extends FrameLayout {

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private final List<SwipeConsumer> consumers = new ArrayList<>();
    private View contentView;

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    public SmartSwipeWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setContentView(View view, int height) {
        contentView = view;
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
    }

    View getContentView() {
        return contentView;
    }

    public <C extends SwipeConsumer> C addConsumer(C consumer) {
        consumers.add(consumer);
        consumer.attachTo(this);
        return consumer;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (SwipeConsumer consumer : consumers) {
            consumer.onLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        for (SwipeConsumer consumer : consumers) {
            if (consumer.onInterceptTouchEvent(event)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (SwipeConsumer consumer : consumers) {
            if (consumer.onTouchEvent(event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
