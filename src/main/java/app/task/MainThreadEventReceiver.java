/*
 * Receives MainThreadRunnable events from the event bus and runs each one on the main thread; a
 * null event is skipped.
 */
package app.task;

import com.synjones.mobilegroup.libofflinecodesdk.utils.eventbus.EBThreadMode;
import com.synjones.mobilegroup.libofflinecodesdk.utils.eventbus.Subscribe;

public class MainThreadEventReceiver {
    public static MainThreadEventReceiver instance;
    public boolean registered = false;


    @Subscribe(threadMode = EBThreadMode.Main)
    public void onEventRunInMainThread(MainThreadRunnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
