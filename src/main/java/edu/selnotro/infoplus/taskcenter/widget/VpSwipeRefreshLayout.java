/*
 * Keeps pull-to-refresh from taking horizontal swipes meant for child views. Each gesture is
 * classified on its move events: once horizontal travel passes the touch slop and exceeds vertical
 * travel, the gesture is flagged and the layout stops intercepting. The next down, up or cancel
 * event clears the flag; otherwise the decision is left to SwipeRefreshLayout.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private float startX, startY;

    private final int mTouchSlop;

    private boolean mIsVpDragger;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    //横向滑动时不拦截，交给子View处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once the gesture is judged horizontal, the rest of its moves are never
                // intercepted, even if it later turns vertical.
                if (mIsVpDragger) {
                    return false;
                }

                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);

                // With a slop of 8 px, moving 20 px sideways and 5 px down flags the gesture,
                // while 6 px sideways never does.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                mIsVpDragger = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
