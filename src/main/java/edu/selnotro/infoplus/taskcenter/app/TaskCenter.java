/*
 * Application class that starts the app's SDKs and logging, then follows foreground and background
 * moves by counting started activities in lifecycle callbacks. Entering the foreground reconnects
 * the websocket, refreshes unread counts and the widget, and may show the fingerprint screen;
 * leaving it records a timestamp, switches the launcher entry and disconnects the websocket. A
 * weak reference to the last resumed activity is the launch point for the logout hint, push alert
 * and upgrade screens. Badge counts go out through several launcher channels, and logout wipes
 * stored user data, WebView storage and cookies. The background timestamp is recorded only after
 * resetTimeOfAppInBackground has set it to -1.
 */
package edu.selnotro.infoplus.taskcenter.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import androidx.appcompat.app.AppCompatDelegate;

import cn.com.belbenor.base.BaseApp;
import cn.com.belbenor.db.DBHelper;
import cn.com.belbenor.db.handler.RecordHandler;
import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import com.billy.android.swipe.SmartSwipe;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.huawei.hms.push.HmsMessaging;
import com.sdk.base.module.manager.SDKManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mipush.sdk.MiPushClient;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.act.CommonHintActivity;
import edu.selnotro.infoplus.taskcenter.act.HomeNewAct;
import edu.selnotro.infoplus.taskcenter.act.LoginAct;
import edu.selnotro.infoplus.taskcenter.act.PushAlertAct;
import edu.selnotro.infoplus.taskcenter.act.QdAct;
import edu.selnotro.infoplus.taskcenter.act.UpdateHintAct;
import edu.selnotro.infoplus.taskcenter.act.ZwAct;
import edu.selnotro.infoplus.taskcenter.net.entity.MessageResponse;
import edu.selnotro.infoplus.taskcenter.net.entity.VersionInfo;
import edu.selnotro.infoplus.taskcenter.push.PushManager;
import edu.selnotro.infoplus.taskcenter.unicode.WSManager;
import edu.selnotro.infoplus.taskcenter.util.AppDataStore;
import edu.selnotro.infoplus.taskcenter.util.ChannelUtil;
import edu.selnotro.infoplus.taskcenter.util.ClassicSafeFlattener;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.Preferences;
import edu.selnotro.infoplus.taskcenter.util.RomUtil;
import edu.selnotro.infoplus.taskcenter.util.VolleyRequestExecutor;
import edu.selnotro.infoplus.taskcenter.widget.homeWidget.WidgetRefresher;
import edu.selnotro.infoplus.taskcenter.widget.smartSwipe.WrapperFactory;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import me.devilsen.czxing.util.AssetUtil;
import me.leolin.shortcutbadger.ShortcutBadger;

public class TaskCenter extends BaseApp {
    /**
     * Shared WeChat API handle and mini-program launch request, both built once in onCreate so
     * other code can reuse them.
     */
    public static IWXAPI api;
    public static WXLaunchMiniProgram.Req req;
    private static final String TAG = "TaskCenter";
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Weak, so holding the last resumed activity never keeps it from being collected; it starts
     * empty, so get() returns null until the first resume.
     */
    private WeakReference<Activity> sCurrentActivityWeakRef = new WeakReference<>(null);
    /**
     * Number of activities started but not yet stopped: a change from 0 to 1 means the app came to
     * the foreground, and from 1 to 0 means it went to the background.
     */
    private int activeActivityCount;
    /**
     * Holds -1 once resetTimeOfAppInBackground has run; the stopped handler stores a millisecond
     * timestamp only while it holds -1, and the fingerprint check reads it.
     */
    private long timeOfAppInBackground;
    /**
     * Last count passed to setBadger; showBadger applies this value to every badge channel.
     */
    private int badgerNum;
    private boolean inTodo;
    /**
     * Checked and then cleared by showLoginOut, so each time it is set to true, at most one logout
     * dialog is shown.
     */
    public boolean canShowLogout = false;
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        inTodo = false;
        Context context = getApplicationContext();
        Global.init(context);
        VolleyRequestExecutor.init(context);
        DBHelper.setDatabaseVersion(2);
        SmartSwipe.setFactory(new WrapperFactory());
        // 认证
        SDKManager.init(this, "YOUR_SDK_APP_ID", "YOUR_SDK_APP_KEY");
        // 日志
        initXLog();
        // 微信小程序
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

        // Counts activity starts and stops to tell foreground from background; resume events keep
        // the current-activity reference up to date.
        activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                activeActivityCount++;
                // Only the first start after every activity has stopped counts as a return to the
                // foreground; moving between activities keeps the count at 1 or more, because the
                // next activity starts before the previous one stops.
                if (activeActivityCount == 1) {
                    // 进入前台, 重新连接ws
                    WSManager.INSTANCE.reconnect();
                    // Unread refresh and the fingerprint lock are skipped for the home,
                    // splash-style QdAct and login screens, and when no access token is stored.
                    if (!(activity instanceof HomeNewAct)
                            && !(activity instanceof QdAct)
                            && !(activity instanceof LoginAct)
                            && !TextUtils.isEmpty(Global.getAccessTokenJAccount())) {
                        // 刷新未读数量
                        PushManager.refreshUnreadMsg();
                        // Needs API 23+, the fingerprint preference, and more than 300000 ms in
                        // the background: leaving at T and returning at T+301000 opens ZwAct,
                        // while returning at T+299000 does not.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && Global.getBoolean(Preferences.FINGERPRINT)
                                && (timeOfAppInBackground >= 0
                                && (System.currentTimeMillis() - timeOfAppInBackground) > 1000 * 60 * 5)) {
                            activity.startActivity(new Intent(activity, ZwAct.class));
                        }
                    }
                    // When the app returns straight to the home screen, that screen is marked to
                    // reload its front page.
                    if (activity instanceof HomeNewAct) {
                        ((HomeNewAct) activity).setFrontPageNeedRefresh(true);
                    }
                    // 刷新 widget
                    WidgetRefresher.INSTANCE.refresh();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    // Each resume replaces the reference, so it always points at the most recently
                    // resumed activity.
                    sCurrentActivityWeakRef = new WeakReference<>(activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activeActivityCount--;
                if (activeActivityCount == 0) {
                    // The guard means background work runs once per reset: a later trip to the
                    // background leaves the old timestamp alone and skips the steps below.
                    if (timeOfAppInBackground == -1) {
                        timeOfAppInBackground = System.currentTimeMillis();
                        PackageManager packageManager = getPackageManager();
                        ComponentName def = new ComponentName(getApplicationContext(),
                                "edu.selnotro.infoplus.taskcenter.DefaultQdAct");
                        ComponentName alias = new ComponentName(getApplicationContext(),
                                "edu.selnotro.infoplus.taskcenter.QdAliasAct");
                        // Between the two fixed timestamps the alias launcher entry is enabled and
                        // the default one disabled; outside that window it is the other way round.
                        // The state is checked first so the settings are written only when they
                        // need to change, and DONT_KILL_APP keeps the process running.
                        if (System.currentTimeMillis() > 1617638400000L
                                && System.currentTimeMillis() < 1618502400000L) {
                            // 指定时间段内启用别名入口图标
                            if (packageManager.getComponentEnabledSetting(alias) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                                packageManager.setComponentEnabledSetting(alias, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                                packageManager.setComponentEnabledSetting(def, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                            }
                        } else {
                            if (packageManager.getComponentEnabledSetting(def) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                                packageManager.setComponentEnabledSetting(def, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                                packageManager.setComponentEnabledSetting(alias, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                            }
                        }
                        // 退入后台, 关闭ws
                        WSManager.INSTANCE.disconnect();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The websocket is destroyed only if no activity is started when one is destroyed,
                // for example when the last activity finishes after it has stopped.
                if (activeActivityCount == 0) {
                    // 销毁 ws
                    WSManager.INSTANCE.destroy();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        };
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // 初始化二维码识别模型, 不存在时再拷贝
        try {
            // A null path means the QR detection model has not been copied yet, so the assets are
            // copied on a worker thread to keep file I/O off the main thread.
            if (AssetUtil.getAbsolutePath(this, "wechat", "detect.prototxt") == null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AssetUtil.copyAssets(context, "wechat", AssetUtil
                                    .cacheAssets(context).getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化日志
     */
    private void initXLog() {
        // Logs go to files in the external cache directory with no backup; files not modified for
        // 604800000 ms (seven days) are cleaned up.
        XLog.init(new Printer[]{
                new FilePrinter
                        .Builder(getApplicationContext().getExternalCacheDir().getAbsolutePath())
                        .backupStrategy(new NeverBackupStrategy())
                        .cleanStrategy(new FileLastModifiedCleanStrategy
                                (1000 * 60 * 60 * 24 * 7))
                        .flattener(new ClassicSafeFlattener()).build()
        });
    }

    /**
     * 初始化小米推送
     *
     * @param context application context
     */
    public void initMiPush(Context context) {
        // Must be called by other code; onCreate does not register this push client.
        MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }

    /**
     * 初始化华为推送
     *
     * @param context   上下文
     * @param isEnabled true 开启
     */
    public void initHuaweiPush(Context context, boolean isEnabled) {
        // Turns automatic token initialization for this push client on or off, as isEnabled says.
        HmsMessaging.getInstance(context).setAutoInitEnabled(isEnabled);
    }

    /**
     * 初始化 bugly
     *
     * @param context application context
     */
    public void initBugly(Context context) {
        // The crash report channel comes from the CHANNEL_NAME manifest meta-data, and the device
        // model is reported as brand and model joined by a space.
        CrashReport.setIsDevelopmentDevice(context, false);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel(ChannelUtil.getMetaData(context, "CHANNEL_NAME"));
        strategy.setDeviceModel(Build.BRAND + " " + Build.MODEL);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * 获取app进入后台的时间
     *
     * @return 时间
     */
    public long getTimeOfAppInBackground() {
        return timeOfAppInBackground;
    }

    /**
     * 重置进入后台时间
     */
    public void resetTimeOfAppInBackground() {
        // Arms the background timestamp, so the next time the last activity stops, the time is
        // recorded and the background steps run.
        timeOfAppInBackground = -1;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Unregisters the callbacks and clears the counters, leaving the timestamp at 0 rather
        // than the armed value -1.
        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        activityLifecycleCallbacks = null;
        activeActivityCount = 0;
        timeOfAppInBackground = 0;
    }

    /**
     * 设置 badger
     *
     * @param num 数量
     */
    public void setBadger(int num) {
        // Stores the count first, so showBadger and any later call to it apply the same number.
        badgerNum = num;
        showBadger();
    }

    /**
     * 显示 badger
     */
    public void showBadger() {
        // Nothing happens unless the badge preference is on. All channels share one try block, so
        // an exception from one call, such as an absent launcher provider, skips every channel
        // after it.
        if (Global.getBoolean(Preferences.SHOW_BADGER)) {
            try {
                // ShortcutBadger 显示未读数量
                ShortcutBadger.applyCount(this.getApplicationContext(), badgerNum);
                // 荣耀通知显示未读数量
                Bundle bundleHonor = new Bundle();
                // These extras name the package and the QdAct launcher class that the launcher
                // badge provider expects.
                bundleHonor.putString("package", "edu.selnotro.infoplus.taskcenter");
                bundleHonor.putString("class",
                        "edu.selnotro.infoplus.taskcenter.act.QdAct");
                bundleHonor.putInt("badgenumber", badgerNum);
                this.getContentResolver()
                        .call(Uri.parse("content://com.hihonor.android.launcher.settings"
                                        + "/badge/"), "change_badge", null,
                                bundleHonor);
                // 华为通知显示未读数量
                Bundle bundleHuawei = new Bundle();
                bundleHuawei.putString("package", "edu.selnotro.infoplus.taskcenter");
                bundleHuawei.putString("class",
                        "edu.selnotro.infoplus.taskcenter.act.QdAct");
                bundleHuawei.putInt("badgenumber", badgerNum);
                this.getContentResolver()
                        .call(Uri.parse("content://com.huawei.android.launcher.settings"
                                        + "/badge/"), "change_badge", null,
                                bundleHuawei);
                // VIVO通知显示未读数量
                if (RomUtil.isVivo()) {
                    Intent intent = new Intent();
                    intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                    intent.putExtra("packageName", "edu.selnotro.infoplus.taskcenter");
                    intent.putExtra("className",
                            "edu.selnotro.infoplus.taskcenter.act.QdAct");
                    intent.putExtra("notificationNum", badgerNum);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendBroadcast(intent);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 移除 badger
     */
    public void removeBadger() {
        // badgerNum is left as it is, so a later showBadger call puts the old count back.
        ShortcutBadger.removeCount(this);
    }

    /**
     * 是否处于待办
     *
     * @return 是否处于待办
     */
    public boolean isInTodo() {
        return inTodo;
    }

    /**
     * 设置是否处于待办
     *
     * @param inTodo 是否处于待办
     */
    public void setInTodo(boolean inTodo) {
        this.inTodo = inTodo;
    }

    /**
     * 9.0 解除反射调用隐藏函数时系统的弹窗限制
     */
    private void disableAPIDialog() {
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz
                    .getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            //获取主线程对象
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz
                    .getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登陆，清除缓存信息
     */
    public void loginOut() {
        // The two payment cache records are keyed by the current user id, which is read before
        // Global.clear runs further down.
        RecordHandler recordHandler = RecordHandler.getInstance(this);
        recordHandler.updateOneRecord("DB_UNI_PAY_CACHE_BOC", null, Global.getUserId());
        recordHandler.updateOneRecord("DB_UNI_PAY_CACHE_WEIXIAO", null, Global.getUserId());
        Global.clear();
        AppDataStore.INSTANCE.clear();
        clearWebViewCache();
        clearCookies(this);
        removeBadger();
    }

    /**
     * @param title title
     * @param hint  hint
     */
    public void showLoginOut(String title, String hint) {
        // Logout always happens; the hint dialog below is shown only when a non-login activity is
        // current and canShowLogout is true.
        loginOut();
        Activity currentActivity = sCurrentActivityWeakRef.get();
        if (currentActivity != null && !(currentActivity instanceof LoginAct)
                && canShowLogout) {
            // An empty or null title or hint falls back to the localized default strings.
            if (TextUtils.isEmpty(title)) {
                title = MultiLanguageKt.getLocalizedString(R.string.hint);
            }
            if (TextUtils.isEmpty(hint)) {
                hint = MultiLanguageKt.getLocalizedString(R.string.re_login_hint);
            }
            Intent intent = new Intent(currentActivity,
                    CommonHintActivity.class);
            intent.putExtra("TITLE", title);
            intent.putExtra("HINT", hint);
            // Confirm-only, non-cancelable dialog tagged LOGOUT, so the user must acknowledge it.
            intent.putExtra("CONFIRM_ONLY", true);
            intent.putExtra("CANCELABLE", false);
            intent.putExtra("TYPE", "LOGOUT");
            currentActivity.startActivity(intent);
            // 取消动画
            currentActivity.overridePendingTransition(0, 0);
            canShowLogout = false;
        }
    }

    public void showPushAlert(ArrayList<MessageResponse.EntityBean.ContentBean> bean) {
        // A null or empty message list shows no alert.
        if (bean == null || bean.isEmpty()) {
            return;
        }
        Activity currentActivity = sCurrentActivityWeakRef.get();
        // No alert opens over the login screen or over an alert that is already showing, so alerts
        // do not stack.
        if (currentActivity != null && !(currentActivity instanceof LoginAct)
                && !(currentActivity instanceof PushAlertAct)) {
            Intent intent = new Intent(getApplicationContext(),
                    PushAlertAct.class);
            intent.putExtra("MSG", bean);
            currentActivity.startActivity(intent);
        }
    }

    public void showUpgrade(VersionInfo info) {
        Activity currentActivity = sCurrentActivityWeakRef.get();
        // The upgrade hint is never shown over the login screen, and nothing opens while no
        // activity has resumed.
        if (currentActivity != null && !(currentActivity instanceof LoginAct)) {
            Intent intent = new Intent(getApplicationContext(),
                    UpdateHintAct.class);
            intent.putExtra("VERSION", info);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * Deletes the WebView databases and the two cache directories, then clears all Web Storage
     * data.
     */
    private void clearWebViewCache() {
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(getFilesDir().getAbsolutePath()
                + APP_CACAHE_DIRNAME);
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
                + "/webviewCache");
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
        WebStorage.getInstance().deleteAllData();
    }

    public void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // From API 21, cookies are removed asynchronously with no callback; older versions remove
        // them and then sync through CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
            try {
                CookieSyncManager.createInstance(context).sync();
            } catch (Exception ignored) {
            }
        }
        // Writes the cleared cookie state to persistent storage.
        cookieManager.flush();
    }

    /**
     * 递归删除 文件&文件夹
     *
     * @param file File 要删除的根目录
     */
    public void deleteFile(File file) {
        // Contents are deleted depth-first before the directory itself, because File.delete does
        // not remove a directory that still holds entries.
        if (file.exists()) {// 判断文件是否存在
            if (file.isFile()) {// 判断是否是文件
                file.delete();// 删除文件
            } else if (file.isDirectory()) {// 否则如果它是一个目录
                File[] files = file.listFiles();// 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
                    this.deleteFile(files[i]);// 把每个文件用这个方法进行迭代
                }
            }
            file.delete();
        }
    }
}
