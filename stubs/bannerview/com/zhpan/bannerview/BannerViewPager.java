// Stand-in for the BannerViewPager library (com.zhpan.bannerview), written for this app from its callers.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * A ViewPager2 of the adapter's pages with a row of dots at the bottom (placed by the indicator
 * margins). It turns to the next page every 3 s, back to the first after the last, waiting while
 * touched, off the window, or while the registered lifecycle is paused.
 */
public class BannerViewPager<T> extends FrameLayout {

    private static final int INTERVAL = 3000;

    private final ViewPager2 mViewPager;
    private final LinearLayout mIndicator;
    private BaseBannerAdapter<T> mAdapter;
    private boolean mCreated;
    private boolean mPaused;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter == null ? 0 : mAdapter.getItemCount();
            if (count > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // When the last page is reached, this stub goes back to page 0 without animation,
                // unlike the BannerViewPager library. With looping on, which is its default, the
                // library reports a very large item count, so it keeps scrolling forward smoothly
                // through the repeated pages.
                mViewPager.setCurrentItem(next, next != 0);
                postDelayed(this, INTERVAL);
            }
        }
    };

    private final LifecycleEventObserver mLifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_PAUSE) {
                mPaused = true;
                stopLoop();
            } else if (event == Lifecycle.Event.ON_RESUME) {
                mPaused = false;
                startLoop();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                stopLoop();
                source.getLifecycle().removeObserver(this);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(mIndicator, lp);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                markPage(position);
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        mIndicator.setLayoutParams(lp);
        return this;
    }

    /** Pauses the turning of pages while the lifecycle is paused, stops it when destroyed. */
    public BannerViewPager<T> registerLifecycleObserver(Lifecycle lifecycle) {
        lifecycle.addObserver(mLifecycleObserver);
        return this;
    }

    public void create() {
        create(null);
    }

    /** Puts the adapter in the pager, with the given items when there are any. */
    public void create(List<? extends T> data) {
        if (mAdapter == null) {
            throw new IllegalStateException("setAdapter before create");
        }
        mCreated = true;
        mViewPager.setAdapter(mAdapter);
        if (data != null) {
            refreshData(data);
        }
    }

    /** Shows these items from the first page on. */
    public void refreshData(List<? extends T> data) {
        if (!mCreated) {
            return;
        }
        mAdapter.setData(data);
        mViewPager.setCurrentItem(0, false);
        mIndicator.removeAllViews();
        int count = mAdapter.getItemCount();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = lp.rightMargin = dp(3);
                mIndicator.addView(dot, lp);
            }
        }
        markPage(0);
        startLoop();
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void markPage(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    private void startLoop() {
        stopLoop();
        if (mCreated && !mPaused && isAttachedToWindow()) {
            postDelayed(mTurnPage, INTERVAL);
        }
    }

    private void stopLoop() {
        removeCallbacks(mTurnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
