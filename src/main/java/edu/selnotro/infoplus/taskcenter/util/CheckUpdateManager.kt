/*
 * Holds two separate flows. checkUpdate asks GetLastestAPKVersionTask for the server's version
 * info and calls TaskCenter.showUpgrade only when that version is newer than Global.getVersion().
 * downLoadApk queues the APK with DownloadManager and polls its progress every 500 ms on the
 * main-looper handler. On the completion broadcast it stops polling, reports the end and opens the
 * installer. downloadCallback is one shared slot read at each report, so whatever was set last
 * receives the progress.
 */
package edu.selnotro.infoplus.taskcenter.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import cn.com.belbenor.base.BaseApp
import com.android.volley.VolleyError
import edu.selnotro.infoplus.taskcenter.app.TaskCenter
import edu.selnotro.infoplus.taskcenter.net.entity.VersionInfo
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetLastestAPKVersionTask
import java.io.File

/**
 * 检查更新（与 AboutAct.checkUpdate 相同的规则）并下载、安装新版本 APK。
 */
object CheckUpdateManager {
    private const val APK_URL = "https://downloads.example/mobile/android"
    private const val PROGRESS_INTERVAL = 500L

    /**
     * Main looper, so polling and progress reports run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Gets download progress from 0 to 1 (1 when done), or a negative value while the size is
     * unknown or after the download failed.
     */
    private var downloadCallback: ((Float) -> Unit)? = null

    @JvmStatic
    fun setDownloadCallback(callback: ((Float) -> Unit)?) {
        downloadCallback = callback
    }

    /**
     * Asks the server for the latest version and shows the upgrade page when it is newer than
     * this one. On the beta servers a newer beta build is offered instead.
     */
    @JvmStatic
    fun checkUpdate() {
        // Without a local version no request is made.
        val version = Global.getVersion() ?: return
        GetLastestAPKVersionTask(version).execute(object : TaskCallback<VersionInfo> {
            override fun deliverResponse(versionInfo: VersionInfo?) {
                if (versionInfo == null) return
                val latestVersion = versionInfo.version
                // When Global.isBeta() is true, the beta fields replace the release ones only when
                // both versions exist and the beta is newer. For example, release 3.2.0 with beta
                // 3.3.0 offers 3.3.0 with apkBeta.
                if (Global.isBeta()) {
                    val beta = versionInfo.versionBeta
                    // 开发者选项可更新测试版
                    if (latestVersion != null && beta != null && compareVersion(latestVersion, beta) < 0) {
                        versionInfo.version = beta
                        versionInfo.apk = versionInfo.apkBeta
                        versionInfo.description = versionInfo.descriptionBeta
                    }
                }
                val newVersion = versionInfo.version ?: return
                // e.g. installed 3.2 against server 3.10 compares 2 with 10 as numbers and offers
                // the upgrade; an equal or older server version shows nothing.
                if (compareVersion(version, newVersion) < 0) {
                    (BaseApp.getInstance() as TaskCenter).showUpgrade(versionInfo)
                }
            }

            // Errors are dropped and no prompt appears.
            override fun deliverError(error: VolleyError?) {
            }
        })
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers. */
    private fun compareVersion(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            // Missing parts count as "0", so "1.2" equals "1.2.0".
            val sa = pa.getOrElse(i) { "0" }.trim()
            val sb = pb.getOrElse(i) { "0" }.trim()
            val na = sa.toLongOrNull()
            val nb = sb.toLongOrNull()
            // Parts that are not both numbers compare as text, e.g. "beta" sorts before "rc".
            val c = if (na != null && nb != null) na.compareTo(nb) else sa.compareTo(sb)
            if (c != 0) return c
        }
        return 0
    }

    /**
     * Downloads the APK of versionInfo into the public Download folder with DownloadManager,
     * reports the progress to the download callback and opens the installer when it is done.
     */
    @JvmStatic
    fun downLoadApk(versionInfo: VersionInfo) {
        val context: Context = BaseApp.getInstance()
        // A null APK name queues nothing.
        val apk = versionInfo.apk ?: return
        val request = DownloadManager.Request(Uri.parse("$APK_URL/$apk"))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apk)
            .setTitle(context.applicationInfo.loadLabel(context.packageManager))
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val id = downloadManager.enqueue(request)

        val progressTask = object : Runnable {
            override fun run() {
                // The return inside use leaves run itself, so a missing row or a final status
                // stops the polling without reposting.
                downloadManager.query(DownloadManager.Query().setFilterById(id))?.use { cursor ->
                    if (!cursor.moveToFirst()) return
                    val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) return
                    val done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    // e.g. 5 MB of 10 MB reports 0.5. The 0.99 cap leaves 1 to the receiver, and
                    // an unknown total reports -1.
                    downloadCallback?.invoke(if (total > 0) (done.toFloat() / total).coerceAtMost(0.99f) else -1f)
                }
                handler.postDelayed(this, PROGRESS_INTERVAL)
            }
        }
        handler.post(progressTask)

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // Completion broadcasts of other downloads are ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) != id) return
                // Unregistering and removing the poll make this receiver handle one completion
                // only.
                context.unregisterReceiver(this)
                handler.removeCallbacks(progressTask)
                var localUri: String? = null
                downloadManager.query(DownloadManager.Query().setFilterById(id))?.use { cursor ->
                    if (cursor.moveToFirst() &&
                        cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
                    ) {
                        localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                    }
                }
                val uriString = localUri
                // A failed download or a vanished row reports -1 and installs nothing.
                if (uriString == null) {
                    downloadCallback?.invoke(-1f)
                    return
                }
                downloadCallback?.invoke(1f)
                install(context, uriString)
            }
        }
        // The broadcast comes from the system download service, another process, so the receiver
        // is registered as exported where that flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        }
    }

    private fun install(context: Context, uriString: String) {
        // The flag is needed because the activity is started from a non-Activity context.
        val install = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From Android N a file URI cannot be handed to another app, so the path goes through the
        // FileProvider at packageName + ".provider" with read permission granted.
        val apk = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".provider", File(Uri.parse(uriString).path!!))
        } else {
            Uri.parse(uriString)
        }
        install.setDataAndType(apk, "application/vnd.android.package-archive")
        context.startActivity(install)
    }
}
