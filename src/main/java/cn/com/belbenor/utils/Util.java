/*
 * Static helpers shared across the app: one partial wake lock kept in a static field, and an email
 * format check. Both wake lock methods lock on the class. acquireWakeLock creates the lock on
 * first use and acquires it only when it is not already held. releaseWakeLock releases a held lock
 * and then drops the field, so the next acquire builds a new lock.
 */
package cn.com.belbenor.utils;

import android.content.Context;
import android.os.PowerManager;

import java.util.regex.Pattern;

public class Util {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private static PowerManager.WakeLock wakeLock;

    /**
     * 持有部分唤醒锁，后台服务轮询时保持 CPU 运行
     *
     * @param context 上下文
     */
    public static synchronized void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getClass().getName());
            // Without reference counting, a single release undoes the lock however many times it
            // was acquired.
            wakeLock.setReferenceCounted(false);
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    /**
     * 释放 acquireWakeLock 持有的唤醒锁
     */
    public static synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }

    /**
     * 是否为邮箱地址
     *
     * @param email 待检查的字符串
     */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
