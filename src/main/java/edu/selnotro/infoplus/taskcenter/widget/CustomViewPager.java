/*
 * ViewPager whose swipe paging can be switched off at runtime. With scrolling disabled it neither
 * intercepts nor handles touches, so swipes do not change the page and only code can move it.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private boolean mScrollEnable = true;//默认可以左右滑动切换


    public boolean getScrollEnable() {
        return mScrollEnable;
    }

    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }


    @Override
    public void scrollTo(int x, int y) {
        // Delegates unchanged to ViewPager.
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mScrollEnable) {
            return super.onTouchEvent(ev);
        }
        // Returning false leaves the event unconsumed, so it goes back up to the parent views.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mScrollEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
