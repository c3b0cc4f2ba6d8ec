/*
 * Shows the About screen with the app name and installed version, links to the version history and
 * privacy policy, an update check, and a hidden switch for developer options. Tapping the version
 * button fetches the latest version info and picks the beta build when developer options are on
 * and the beta is newer. It then either hands a newer build to the application's upgrade prompt or
 * marks the button as up to date. The newer build is kept in a static field that the download code
 * reads, so checkUpdate must find an update before a download starts. Each download registers a
 * one-shot receiver that opens the package installer once its own download succeeds.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.com.belbenor.base.BaseApp;
import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.net.entity.VersionInfo;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetLastestAPKVersionTask;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.io.File;

/**
 * 关于
 */
public class AboutAct extends BaseActivity implements View.OnClickListener {

    /**
     * Time of the last logo tap in milliseconds; zero until the first tap.
     */
    private long clickTime;

    /**
     * Count of consecutive logo taps, each within 500 ms of the one before.
     */
    private int clickCount = 0;

    private TextView version_tv;

    /**
     * Static so the static download path can read it after checkUpdate stores a newer build; null
     * until then.
     */
    private static VersionInfo publicVersionInfo;

    private Toast toast = null;

    /**
     * Read once when the activity is created; when true, the thanks line is hidden.
     */
    private Boolean isChinese = MultiLanguageKt.isChineseLanguage();

    private TextView tvPrivacy;

    private ImageView ivLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.activity_about_title);

        RelativeLayout xsljbb = (RelativeLayout) findViewById(R.id.xsljbbDetail);
        version_tv = (TextView) findViewById(R.id.version_tv);
        tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
        xsljbb.setOnClickListener(this);
        version_tv.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        ivLogo = findViewById(R.id.iv_logo);
        ivLogo.setOnClickListener(this);

        // 版本号
        Context context = getApplicationContext();
        PackageManager manager = context.getPackageManager();
        try {
            // If the package lookup fails, the name view keeps the text the layout gives it.
            String versionName = manager.getPackageInfo(context.getPackageName(), 0).versionName;

            TextView name = (TextView) findViewById(R.id.appName);
            name.setText(getResources().getText(R.string.app_name).toString().concat(" V").concat(versionName));
        } catch (PackageManager.NameNotFoundException e) {

        }

        findViewById(R.id.tv_thanks).setVisibility(
                this.isChinese ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.xsljbbDetail:
                Intent intent1 = new Intent();
                intent1.setClass(this, VersionAct.class);
                startActivity(intent1);
                break;
            case R.id.version_tv:
                checkUpdate();
                break;
            case R.id.iv_logo:
                // The tap direction follows the stored flag: taps turn developer options on while
                // they are off, and off while they are on.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                boolean isBeta = preferences.getBoolean("open_beta", false);
                if (!isBeta) {
                    checkBeta(true);
                } else {
                    checkBeta(false);
                }
                break;
            case R.id.tv_privacy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
        }
    }

    private void checkBeta(boolean open) {

        // Seeding with the current time makes the very first tap count as fast, which raises the
        // count to 1.
        if (clickTime == 0) {
            clickTime = System.currentTimeMillis();
        }
        // A gap over 500 ms restarts the count at 0, so reaching 10 takes that many quick taps in
        // a row.
        if (System.currentTimeMillis() - clickTime > 500) {
            clickCount = 0;
        } else {
            clickCount++;
        }
        clickTime = System.currentTimeMillis();

        // 是否提示
        if (clickCount > 3 && clickCount < 10) {
            int left = 10 - clickCount;
            if (open) {
                showToast("再点击" + left + "下即可开启开发者选项");
            } else {
                showToast("再点击" + left + "下即可关闭开发者选项");
            }

        }

        // 执行完毕
        if (clickCount == 10) {
            if (open) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                preferences.edit().putBoolean("open_beta", true).apply();
                showToast("开发者选项已开启");
            } else {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                preferences.edit().putBoolean("open_beta", false).apply();
                showToast("开发者选项已关闭");
                // Only the closing path also calls Global.setBeta; the opening path just writes
                // the preference.
                Global.setBeta(false, AboutAct.this);
            }

            clickCount = 0;
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        final String version = Global.getVersion();
        GetLastestAPKVersionTask apkVersionTask = new GetLastestAPKVersionTask(
                version);
        apkVersionTask.execute(new TaskCallback<VersionInfo>() {

            // A null result leaves the button unchanged, and so does an error, since deliverError
            // is empty.
            @Override
            public void deliverResponse(final VersionInfo versionInfo) {
                if (versionInfo == null)
                    return;

                String latestVersion = versionInfo.getVersion();

                // With developer options on, the beta fields replace the stable ones only when the
                // beta compares higher, e.g. stable 2.3 and beta 2.4.1 offers 2.4.1.
                if (Global.isBeta()) {
                    String beta = versionInfo.getVersionBeta();
                    // 开发者选项可更新测试版
                    if (latestVersion != null && compareVersion(latestVersion, beta) < 0) {
                        versionInfo.setVersion(beta);
                        versionInfo.setApk(versionInfo.getApkBeta());
                        versionInfo.setDescription(versionInfo.getDescriptionBeta());
                    }
                }

                // Compares the installed version with whichever build was chosen above; anything
                // not strictly newer counts as up to date.
                if (compareVersion(version, versionInfo.getVersion()) < 0) {
                    publicVersionInfo = versionInfo;
                    TaskCenter app = (TaskCenter) BaseApp.Companion.getInstance();
                    app.showUpgrade(versionInfo);
                } else {
                    version_tv.setText(getString(R.string.latest_version));
                    version_tv.setTextColor(getResources().getColor(
                            R.color.page_button_titledark));
                    version_tv
                            .setBackgroundResource(R.drawable.apps_version_shape);
                }
            }

            @Override
            public void deliverError(VolleyError error) {

            }
        });
    }

    /**
     * Compares dotted versions part by part, as numbers when both parts parse as longs, so "1.10"
     * is above "1.2" because 10 > 2. Missing parts count as "0", so "1.2" equals "1.2.0". If
     * either part is not numeric, the parts are compared as text, so "2b" ranks above "10" because
     * '2' > '1'. Returns a negative, zero or positive value.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * On API 23 and above, when write access is missing it asks for read and write storage access
     * with request code 102 and returns false; otherwise it starts the download and returns true.
     * Below API 23 it returns true without starting a download. The download path needs
     * publicVersionInfo to be set already.
     */
    public static boolean checkPermission(final Activity context) {

        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;

            if (!result) {
                context.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            } else {
                updateVersionStatic(context);
            }
        }

        return result;
    }

    private static void updateVersionStatic(final Activity context) {
        // The APK file name from the version info is appended to the download path and also names
        // the file in the public Downloads folder.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://downloads.example/mobile/android".concat("/").concat(publicVersionInfo.getApk())));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, publicVersionInfo.getApk());
        request.setTitle(context.getResources().getString(R.string.app_name));

        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        // The receiver is registered on the application context so it can still fire after this
        // activity is gone.
        final Context appContext = context.getApplicationContext();
        final long enq = downloadManager.enqueue(request);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {

                String action = intent.getAction();
                // The completion broadcast is sent for every download, so the id check ignores
                // everything but this one.
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                    if (id != enq) {
                        return;
                    }

                    // Unregisters on the first matching completion, so the installer opens at most
                    // once per download.
                    appContext.unregisterReceiver(this);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(id);
                    Cursor cursor = downloadManager.query(query);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        // Failed downloads are dropped silently; only a successful status opens
                        // the installer.
                        if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {
                            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            // NEW_TASK is needed because the installer is started from a
                            // non-activity context.
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri apk;
                            // From Android N on, a file URI cannot be handed to another app, so
                            // the APK is shared through the FileProvider at package name plus
                            // ".provider" with a read grant.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                File apkFile = new File(Uri.parse(uriString).getPath());
                                apk = FileProvider.getUriForFile(appContext,
                                        appContext.getPackageName() + ".provider", apkFile);
                                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                apk = Uri.parse(uriString);
                            }
                            install.setDataAndType(apk,
                                    "application/vnd.android.package-archive");
                            appContext.startActivity(install);
                        }
                    }
                    cursor.close();
                }
            }
        };

        appContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Runs the same download-and-install sequence as updateVersionStatic, but registers the
     * receiver on this activity and builds the FileProvider URI with the activity as context.
     */
    private void updateVersion() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://downloads.example/mobile/android".concat("/").concat(publicVersionInfo.getApk())));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, publicVersionInfo.getApk());
        request.setTitle(getResources().getString(R.string.app_name));

        final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        final long enq = downloadManager.enqueue(request);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {

                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                    if (id != enq) {
                        return;
                    }

                    // Unregisters from the activity it was registered on, so no later broadcast
                    // reaches it.
                    unregisterReceiver(this);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(id);
                    Cursor cursor = downloadManager.query(query);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {
                            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri apk;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                File apkFile = new File(Uri.parse(uriString).getPath());
                                apk = FileProvider.getUriForFile(AboutAct.this,
                                        getPackageName() + ".provider", apkFile);
                                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                apk = Uri.parse(uriString);
                            }
                            install.setDataAndType(apk,
                                    "application/vnd.android.package-archive");
                            startActivity(install);
                        }
                    }
                    cursor.close();
                }
            }
        };

        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Cancelling the previous toast lets rapid logo taps replace the countdown message instead of
     * queueing one toast per tap.
     */
    @Override
    protected void showToast(String msg) {
        if (this.toast != null) {
            this.toast.cancel();
        }
        this.toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        this.toast.show();
    }
}
