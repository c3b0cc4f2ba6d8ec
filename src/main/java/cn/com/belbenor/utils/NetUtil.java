/*
 * Reads connectivity from the system ConnectivityManager. isNetworkConnected reports whether an
 * active network exists and is available. getNetworkState maps the mobile and wifi network states
 * to the NONE, WIFI and MOBILE codes.
 */
package cn.com.belbenor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /**
     * 没有网络
     */
    public static final int NONE = 0;
    /**
     * 移动网络
     */
    public static final int MOBILE = 2;
    /**
     * 无线网络
     */
    public static final int WIFI = 1;

    /**
     * 判断网络是否开启
     *
     * @param context
     * @return boolean 网络是否开启
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context gives false instead of an exception, and a null active network info means
        // no network is active.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 获取当前的网络状态, 0：没有网络 1：wifi 2：蜂窝网络
     *
     * @param context 上下文
     * @return 网络状态
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager connService = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a mobile or wifi radio return null here
        NetworkInfo mobileInfo = connService.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;

        // Mobile is checked first, so when both mobile and wifi report connected or connecting,
        // the result is MOBILE (2), not WIFI (1).
        if (mobile == NetworkInfo.State.CONNECTED
                || mobile == NetworkInfo.State.CONNECTING) {
            return MOBILE;
        }
        NetworkInfo wifiInfo = connService.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
        // CONNECTING counts too, so a wifi link still being set up already reports WIFI. Any other
        // state, or missing wifi info, gives NONE.
        if (wifi == NetworkInfo.State.CONNECTED
                || wifi == NetworkInfo.State.CONNECTING) {
            return WIFI;
        } else {
            return NONE;
        }
    }
}
