/*
 * Banner pager that advances one page every five seconds, wrapping from the last page to the
 * first, and pauses while the user drags. A java.util.Timer thread runs the task, which only
 * computes the next index and posts it to a Handler; handleMessage then calls setCurrentItem on
 * the handler's thread. A page-change listener forwards events to an optional banner listener and
 * restarts the timer after a drag. The touch overrides decide when an optional parent may take
 * over the gesture.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.Timer;

public class DecoratorViewPager extends ViewPager implements Handler.Callback {
    private static String TAG = BannerViewPager.class.getSimpleName();
    public final int DELAY_TIME = 5000;// 设置五秒的延时执行
    private Handler handler;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private boolean flag;
    private OnBannerChangeListener onBannerChangeListener;

    public DecoratorViewPager(Context context) {
        super(context);
        // A Handler built without a Looper binds to the constructing thread's looper, so page
        // changes in handleMessage run there and not on the timer thread.
        handler = new Handler(this);
        mTimer = new Timer();
        flag = false;
        onBannerChangeListener = null;
        setOnPageChangeListener(listener);
        startTimerTask();
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(this);
        mTimer = new Timer();
        flag = false;
        onBannerChangeListener = null;
        setOnPageChangeListener(listener);
        startTimerTask();
    }

    public void startTimerTask() {
        // flag marks a user drag. Clearing it here means the idle state after an automatic page
        // change does not schedule a second task.
        flag = false; // 执行timerTask任务前只执行一次flag恢复为false
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimerTask = new TimerTask();
        // The first run comes after 5000 ms, then one every 5000 ms, on the shared Timer.
        mTimer.schedule(mTimerTask, DELAY_TIME, DELAY_TIME);
    }

    public void stopTimerTask() {
        if (mTimerTask == null) {
            return;
        }
        // Only the task is cancelled; the Timer and its thread stay until the view is detached.
        mTimerTask.cancel();
        mTimerTask = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mTimer is null only after onDetachedFromWindow, so reattaching starts a new timer and
        // task, while the first attach keeps the one started in the constructor.
        if (mTimer == null) {
            startTimerTask();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }

    private ViewGroup parent;

    public void setNestedpParent(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parent != null) {
            // Asking the parent not to intercept on every event keeps gestures that start on the
            // banner inside it.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private float xPos, yPos;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {


        boolean endDragging = false;
        // An x smaller than the previous event's means the finger moved left, toward a next page.
        if (xPos > ev.getX()) {
            endDragging = true;
        }
        xPos = ev.getX();
        yPos = ev.getY();

        // With 3 pages, the parent is blocked throughout on pages 0 and 1. On page 2 a leftward
        // move releases it so the parent can take the gesture, while a rightward move keeps it
        // here.
        if (parent != null)
            if (getCurrentItem() != getCount() - 1) {
                parent.requestDisallowInterceptTouchEvent(true);
            } else if (endDragging) {
                parent.requestDisallowInterceptTouchEvent(false);
            } else {
                parent.requestDisallowInterceptTouchEvent(true);
            }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean handleMessage(Message msg) {
        setCurrentItem(msg.what, true);
        return true;
    }

    public int getCount() {
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }


    class TimerTask extends java.util.TimerTask {
        int index = 0;

        @Override
        public void run() {
            // getChildCount counts attached page views, so a single page is never rotated.
            if (getChildCount() > 1) {
                index = getCurrentItem();
                // With 3 pages, current item 2 wraps to 0 and item 0 becomes 1. The index reaches
                // handleMessage as the message's what.
                if (index == getCount() - 1) {
                    index = 0;
                } else
                    index++;
                handler.sendEmptyMessage(index);
            }
        }
    }

    private OnPageChangeListener listener = new OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (onBannerChangeListener != null) {
                onBannerChangeListener.onBannerScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (onBannerChangeListener != null) {
                onBannerChangeListener.onBannerSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onBannerChangeListener != null) {
                onBannerChangeListener.onBannerScrollStateChanged(state);
            }
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING: // viewPager在滚动
                    // A user drag pauses rotation. The idle state that follows restarts it only
                    // when flag was set by such a drag.
                    flag = true;
                    stopTimerTask();
                    break;
                case ViewPager.SCROLL_STATE_IDLE: // viewPager空闲状态
                    if (flag) {
                        startTimerTask();
                    }
                    break;
            }
        }
    };

    public void setOnBannerChangeListener(OnBannerChangeListener onBannerChangeListener) {
        this.onBannerChangeListener = onBannerChangeListener;
    }

    public interface OnBannerChangeListener {
        void onBannerScrolled(int arg0, float arg1, int arg2);

        void onBannerSelected(int arg0);

        void onBannerScrollStateChanged(int arg0);
    }
}
