// Stand-in for the Banner library (com.xw.banner), written for this app from its callers.
package com.xw.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xw.banner.listener.OnBannerListener;
import com.xw.banner.loader.ImageLoader;
import com.xw.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of images: one page per item of setImages, each shown through the ImageLoader; a row of
 * dots at the bottom marks the page (bannerStyle 0: no dots; indicatorGravity 5 left, 7 right,
 * otherwise centred). With auto play it turns to the next page every delayTime ms, back to the
 * first after the last, and waits while touched or off the window. start() builds it all.
 */
public class Banner extends FrameLayout {

    /**
     * Setters only store settings; start() applies them by giving the pager an adapter over the
     * current image list, rebuilding the dots, placing the dot row and marking page 0. It then
     * sets started, and from then on startAutoPlay, called also on touch release or cancel and on
     * attach, queues turnPage. startAutoPlay first removes any pending turnPage, so at most one
     * stays queued; turnPage re-posts itself after each turn. The pager's own listener recolours
     * the dots before it forwards each event to the listener given through
     * setOnPageChangeListener.
     */
    private final BannerViewPager viewPager;
    private final LinearLayout indicator;
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private boolean started;
    private int bannerStyle = 1;
    private int indicatorGravity = 6;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dp(10);
        lp.leftMargin = lp.rightMargin = dp(10);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                markPage(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Makes an instance of the transformer class and turns the pages through it. */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            Log.e("Banner", "no page transformer " + transformer, e);
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    /** Builds the pages and the dots from what was set, shows the first page and starts auto play. */
    public Banner start() {
        final List<?> items = images;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageLoader != null) {
                    imageLoader.displayImage(container.getContext(), items.get(position), imageView, position);
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerListener != null) {
                            bannerListener.OnBannerClick(position);
                        }
                    }
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        if (bannerStyle != 0 && items.size() > 1) {
            for (int i = 0; i < items.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = lp.rightMargin = dp(3);
                indicator.addView(dot, lp);
            }
        }
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM
                | (indicatorGravity == 5 ? Gravity.START : indicatorGravity == 7 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        indicator.requestLayout();
        markPage(0);
        started = true;
        startAutoPlay();
        return this;
    }

    private void markPage(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private void startAutoPlay() {
        removeCallbacks(turnPage);
        if (started && autoPlay && images.size() > 1) {
            postDelayed(turnPage, delayTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
