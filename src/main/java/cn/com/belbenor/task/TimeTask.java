/*
 * Runs a subclass's excute() over and over on a java.util.Timer background thread. statTask
 * schedules it to run at once and then on each interval. stopTask cancels the timer and swaps in a
 * new one, so a later statTask can start the task again.
 */
package cn.com.belbenor.task;

import cn.com.belbenor.log.LogHelper;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TimeTask {
    protected final String TAG = getClass().getSimpleName();

    private Timer timer;
    private TimerTask task;
    private final long defaultIntervalTime = 10000L;
    private long mIntervalTime;
    private boolean isRunning;

    /**
     * An interval of zero or less falls back to 10000 ms, so a subclass built with 0 runs every
     * ten seconds.
     */
    public TimeTask(long intervalTime) {
        if (intervalTime <= 0) {
            mIntervalTime = defaultIntervalTime;
        } else {
            mIntervalTime = intervalTime;
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // Exceptions are swallowed here because an exception escaping a TimerTask ends the
                // Timer's thread, and no later run would happen.
                try {
                    if (isRunning) {
                        excute();
                    }
                } catch (Exception e) {
                }
            }
        };
        timer = new Timer();
    }

    public abstract void excute();

    public abstract String getTaskTag();

    /**
     * This is a fixed-delay schedule with no initial delay: the first run happens at once, and
     * each later run starts mIntervalTime ms after the previous one began.
     */
    public void statTask() {
        if (!isRunning) {
            LogHelper.getInstance().d(TAG, "startTask=" + getTaskTag());
            isRunning = true;
            // A TimerTask runs on one schedule only, so each start schedules a fresh one that runs it
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    task.run();
                }
            }, 0, mIntervalTime);
        } else {
            LogHelper.getInstance().e(TAG, "ChatRepeatTimeTask has already start");
        }
    }

    public void stopTask() {
        if (isRunning) {
            LogHelper.getInstance().d(TAG, "stopTask=" + getTaskTag());
            isRunning = false;
            // A cancelled Timer cannot take new tasks, so a fresh one is kept ready for the next
            // statTask.
            timer.cancel();
            timer = new Timer();
        } else {
            LogHelper.getInstance().e(TAG, "ChatRepeatTimeTask has already start");
        }
    }

    public boolean isRunning() {
        return isRunning;
    }
}
