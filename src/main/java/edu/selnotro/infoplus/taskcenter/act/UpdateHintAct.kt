/*
 * Shows an upgrade prompt for the VersionInfo passed as the "VERSION" extra, rendering its
 * description as HTML in a WebView. A forced update hides cancel, and close exits the whole task;
 * otherwise close and cancel just finish this screen. Confirm asks for storage permissions through
 * PermissionX before CheckUpdateManager.downLoadApk starts. Progress reported through the
 * CheckUpdateManager callback is shown on the confirm button, and onDestroy clears that callback.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.webkit.WebView

import androidx.cardview.widget.CardView


import com.permissionx.guolindev.PermissionX

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.net.entity.VersionInfo
import edu.selnotro.infoplus.taskcenter.util.CheckUpdateManager
import edu.selnotro.infoplus.taskcenter.util.SizeUtils

import java.text.DecimalFormat

class UpdateHintAct : BaseActivity() {
    /**
     * Assigned first thing in onCreate; the cast throws if the extra is missing.
     */
    lateinit var versionInfo: VersionInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_upgrade)
        versionInfo = intent.getSerializableExtra("VERSION") as VersionInfo
        val p = findViewById<CardView>(R.id.cardView).layoutParams
        // The card spans the screen minus 60dp; on a 1080px screen where 60dp is 180px, it is
        // 900px wide.
        p.width = getApplication().resources.displayMetrics.widthPixels - SizeUtils.dp2px(60f)
        findViewById<CardView>(R.id.cardView).layoutParams = p
        findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.update_confirm) + " V" + versionInfo.version
        findViewById<WebView>(R.id.wvContent).loadDataWithBaseURL(
            "about:blank",
            versionInfo.description, "text/html", "utf-8", "about:blank"
        )
        if (versionInfo.isForce) {
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
            findViewById<TextView>(R.id.tv_confirm).run {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            findViewById<TextView>(R.id.tv_force_hint).visibility = View.VISIBLE
            // Posted so the hint has been measured; the red icon is a square whose side equals the
            // text view's height.
            findViewById<TextView>(R.id.tv_force_hint).post {
                val drawable = resources.getDrawable(R.drawable.information_red)
                drawable.setBounds(
                    0,
                    0, findViewById<TextView>(R.id.tv_force_hint).height,
                    findViewById<TextView>(R.id.tv_force_hint).height
                )
                findViewById<TextView>(R.id.tv_force_hint).setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
                )
            }
            findViewById<TextView>(R.id.tv_close).setOnClickListener {
                // Closes every activity in the task, since a forced update does not let the user
                // continue without it.
                finishAffinity()
            }
            findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                //下载
                PermissionX.init(this)
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request { allGranted, grantedList, deniedList ->
                        if (allGranted) {
                            CheckUpdateManager.downLoadApk(versionInfo)
                            // Disabling confirm prevents a second download; the screen stays open
                            // so the button can show progress.
                            findViewById<TextView>(R.id.tv_confirm).isEnabled = false
                        } else {
                            showToast("请先允许存储权限才可下载新版本")
                        }
                    }
            }
        } else {
            findViewById<TextView>(R.id.tv_close).setOnClickListener {
                finish()
            }
            findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                finish()
            }
            findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                //下载
                PermissionX.init(this)
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request { allGranted, grantedList, deniedList ->
                        if (allGranted) {
                            CheckUpdateManager.downLoadApk(versionInfo)
                            findViewById<TextView>(R.id.tv_confirm).isEnabled = false
                            // In the optional case the screen closes as soon as the download
                            // starts.
                            finish()
                        } else {
                            showToast("请先允许存储权限才可下载新版本")
                        }
                    }
            }
        }
        // The value is a progress fraction: negatives show "0%", and 0.4567 shows "45.67%";
        // reaching 1 closes the screen.
        CheckUpdateManager.setDownloadCallback {
            findViewById<TextView>(R.id.tv_confirm).text =
                if (it < 0) "0%" else DecimalFormat("0.00").format((it * 100)) + "%"
            if (it >= 1f) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the callback so the manager no longer updates views of this destroyed activity.
        CheckUpdateManager.setDownloadCallback(null)
    }

    /**
     * The back key is ignored in both the forced and the optional case.
     */
    override fun onBackPressed() {
        //不允许返回, 否则回调不会走
    }
}
