/*
 * Moves a ViewPager to the next page every 5000 ms after a first 5000 ms delay, going back to page
 * 0 after the last page. A java.util.Timer runs the inner TimerTask, which passes the target index
 * through a Handler so that setCurrentItem runs in handleMessage. A user drag pauses the timer
 * until the pager is idle again. Detaching cancels the task, the timer and pending messages. Page
 * events go on to an optional OnBannerChangeListener.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.Timer;

public class BannerViewPager extends ViewPager implements Handler.Callback {
	private static String TAG="BannerViewPager";
	public final int DELAY_TIME = 5000;
	/**
	 * Handler(Callback) binds to the looper of the thread that builds the view, so indices sent
	 * from the Timer thread are handled on that thread.
	 */
	private Handler handler = new Handler(this);
	private Timer mTimer = new Timer();
	private TimerTask mTimerTask;
	private boolean flag = false;

	public void startTimerTask() {
		flag = false;
		mTimerTask =new TimerTask();
		mTimer.schedule(mTimerTask, DELAY_TIME, DELAY_TIME);
	}

	public void stopTimerTask() {
		if (mTimerTask == null) {
			return;
		}
		mTimerTask.cancel();
		mTimerTask = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructors already start a task, so the first attach keeps it. After a detach the
		// task is null and the timer cancelled, and a cancelled Timer cannot schedule again, so a
		// new one is made.
		if (mTimerTask == null) {
			mTimer.cancel();
			mTimer = new Timer();
			startTimerTask();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimerTask();
		mTimer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	public BannerViewPager(Context context) {
		super(context);
		setOnPageChangeListener(listener);
		startTimerTask();
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(listener);
		startTimerTask();
	}

    @Override
    public boolean handleMessage(Message msg) {
		setCurrentItem(msg.what, true);
		return true;
    }
    
    public int getCount(){
		if(getAdapter()==null){
			return 0;
		}
    	return getAdapter().getCount();
    }

	class TimerTask extends java.util.TimerTask {
		int index = 0;

		@Override
		public void run() {
			// Example with 3 pages: from page 2 the next index is 0, and from page 0 it is 1. The
			// index travels as the message's what.
			if ((index = getCurrentItem()) == getCount() - 1) {
				index = 0;
			} else {
				index++;
			}
			handler.sendEmptyMessage(index);
		}
	}

	private OnBannerChangeListener onBannerChangeListener=null;

	public void setOnBannerChangeListener(OnBannerChangeListener onBannerChangeListener) {
		this.onBannerChangeListener = onBannerChangeListener;
	}

	private OnPageChangeListener listener =new OnPageChangeListener() {
		@Override
		public void onPageScrolled(int i, float v, int i1) {
			if(onBannerChangeListener!=null){
				onBannerChangeListener.onBannerScrolled(i,v,i1);
			}
		}

		@Override
		public void onPageSelected(int i) {
			if(onBannerChangeListener!=null){
				onBannerChangeListener.onBannerSelected(i);
			}
		}

		@Override
		public void onPageScrollStateChanged(int i) {
			if(onBannerChangeListener!=null){
				onBannerChangeListener.onBannerScrollStateChanged(i);
			}
			// A drag stops the timer and sets flag. The next idle state restarts the timer only if
			// flag is set, and startTimerTask clears flag, so the idle state after an automatic
			// page change does not schedule a second task.
			switch (i) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				flag = true;
				stopTimerTask();
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				if (flag == true) {
					startTimerTask();
				}
			}
		}
	};

	public interface OnBannerChangeListener {
    	void onBannerSelected(int position);
    	void onBannerScrollStateChanged(int state);
    	void onBannerScrolled(int position, float positionOffset, int positionOffsetPixels);
	}
}
