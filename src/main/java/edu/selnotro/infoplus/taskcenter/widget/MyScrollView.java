/*
 * Scroll view that asks its ancestors not to intercept touches on every dispatched event, so
 * enclosing scrolling containers don't take its gestures before it handles them normally.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        requestDisallowInterceptTouchEvent(true);//通知上层view不能拦截事件
        return super.dispatchTouchEvent(ev);
    }
}
