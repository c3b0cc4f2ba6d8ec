/*
 * Running settings screen with three parts: a voice switch stored under the "VOICE" key, a
 * battery-optimization button, and a brand-specific shortcut into the phone maker's background or
 * auto-start manager. onCreate runs the brand checks against Build.BRAND and wires the background
 * button to the matching go*Setting method. On an unrecognized brand the whole background section
 * is hidden. Each go*Setting method tries explicit activities or launch intents in turn and treats
 * a thrown exception as the cue to try the next one. Most chains end in showActivitySafe, which
 * silently does nothing when the package has no launch intent.
 */
package com.lordeno.running

import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import java.util.Locale

class RunningSettingAct : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_running_setting)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // The toolbar's own title is blanked so that only the text placed in tv_toolbar_title
        // shows.
        toolbar.title = ""
        findViewById<TextView>(R.id.tv_toolbar_title).text = getString(R.string.running_permission_setting)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        // With no stored value the switch starts checked; each toggle is written back immediately,
        // so there is no save step.
        findViewById<SwitchCompat>(R.id.switchVoice).isChecked = SportUtils.getBoolean(this, "VOICE", true)
        findViewById<SwitchCompat>(R.id.switchVoice).setOnCheckedChangeListener { _, isChecked ->
            SportUtils.putBoolean(
                this,
                "VOICE",
                isChecked
            )
        }
        // When isBatteryOptimized returns true the button is relabeled and disabled with no
        // listener; otherwise a tap calls ignoreBatteryOptimization.
        if (SportUtils.isBatteryOptimized(this)) {
            findViewById<Button>(R.id.btnBattery).text = getString(R.string.battery_opt_close)
            findViewById<Button>(R.id.btnBattery).isEnabled = false
        } else {
            findViewById<Button>(R.id.btnBattery).setOnClickListener {
                SportUtils.ignoreBatteryOptimization(this)
            }
        }
        val tvBackground = findViewById<TextView>(R.id.tvBackground)
        // Each check compares the whole lowercased brand against fixed names, so at most one
        // branch can match and the order of the checks does not change the result.
        if (isHuawei()) {
            tvBackground.text = getString(R.string.setting_method_huawei)
            findViewById<Button>(R.id.btnBackground).setOnClickListener { goHuaweiSetting() }
        } else if (isXiaomi()) {
            tvBackground.text = getString(R.string.setting_method_xiaomi)
            findViewById<Button>(R.id.btnBackground).setOnClickListener { goXiaomiSetting() }
        } else if (isOPPO()) {
            tvBackground.text = getString(R.string.setting_method_oppo)
            findViewById<Button>(R.id.btnBackground).setOnClickListener { goOPPOSetting() }
        } else if (isVIVO()) {
            tvBackground.text = getString(R.string.setting_method_vivo)
            findViewById<Button>(R.id.btnBackground).setOnClickListener { goVIVOSetting() }
        } else if (isMeizu()) {
            tvBackground.text = getString(R.string.setting_method_meizu)
            findViewById<Button>(R.id.btnBackground).setOnClickListener { goMeizuSetting() }
        } else if (isSamsung()) {
            tvBackground.text = getString(R.string.setting_method_samsung)
            findViewById<Button>(R.id.btnBackground).setOnClickListener { goSamsungSetting() }
        } else if (isLeTV()) {
            tvBackground.text = getString(R.string.setting_method_letv)
            findViewById<Button>(R.id.btnBackground).setOnClickListener { goLetvSetting() }
        } else if (isSmartisan()) {
            tvBackground.text = getString(R.string.setting_method_smartisan)
            findViewById<Button>(R.id.btnBackground).setOnClickListener { goSmartisanSetting() }
        } else {
            // Title, hint, description and button are all hidden together so no empty section
            // remains.
            tvBackground.visibility = View.GONE
            findViewById<TextView>(R.id.tvBackgroundTitle).visibility = View.GONE
            findViewById<TextView>(R.id.tvBackgroundHint).visibility = View.GONE
            findViewById<Button>(R.id.btnBackground).visibility = View.GONE
        }
    }

    /**
     * 华为 荣耀
     */
    fun isHuawei(): Boolean {
        // Build.BRAND is checked for null before lowercasing; two brand names map to the same
        // settings path.
        return Build.BRAND != null && (Build.BRAND.lowercase(Locale.getDefault()) == "huawei" || Build.BRAND.lowercase(Locale.getDefault()) == "honor")
    }

    /**
     * 小米 红米
     */
    fun isXiaomi(): Boolean {
        return Build.BRAND != null && (Build.BRAND.lowercase(Locale.getDefault()) == "xiaomi" || Build.BRAND.lowercase(Locale.getDefault()) == "redmi")
    }

    fun isOPPO(): Boolean {
        return Build.BRAND != null && Build.BRAND.lowercase(Locale.getDefault()) == "oppo"
    }

    fun isVIVO(): Boolean {
        return Build.BRAND != null && Build.BRAND.lowercase(Locale.getDefault()) == "vivo"
    }

    /**
     * 魅族
     */
    fun isMeizu(): Boolean {
        return Build.BRAND != null && Build.BRAND.lowercase(Locale.getDefault()) == "meizu"
    }

    /**
     * 三星
     */
    fun isSamsung(): Boolean {
        return Build.BRAND != null && Build.BRAND.lowercase(Locale.getDefault()) == "samsung"
    }

    /**
     * 乐视
     */
    fun isLeTV(): Boolean {
        return Build.BRAND != null && Build.BRAND.lowercase(Locale.getDefault()) == "letv"
    }

    /**
     * 锤子
     */
    fun isSmartisan(): Boolean {
        return Build.BRAND != null && Build.BRAND.lowercase(Locale.getDefault()) == "smartisan"
    }

    /**
     * Tries two explicit system-manager activities in turn, then falls back to that package's
     * launch intent; a missing or unstartable component makes startActivity throw, which moves to
     * the next step.
     */
    fun goHuaweiSetting() {
        try {
            showActivity(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            )
        } catch (e: Exception) {
            try {
                showActivity(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"
                )
            } catch (e: Exception) {
                showActivitySafe("com.huawei.systemmanager")
            }
        }
    }

    fun goXiaomiSetting() {
        try {
            showActivity(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            )
        } catch (e: Exception) {
            showActivitySafe("com.miui.securitycenter")
        }
    }

    /**
     * Tries three packages' launch intents in order; showActivity(String) hands a possibly null
     * intent straight to startActivity, and the resulting exception moves on to the next package,
     * ending in the guarded call.
     */
    fun goOPPOSetting() {
        try {
            showActivity("com.coloros.phonemanager")
        } catch (e1: java.lang.Exception) {
            try {
                showActivity("com.oppo.safe")
            } catch (e2: java.lang.Exception) {
                try {
                    showActivity("com.coloros.oppoguardelf")
                } catch (e3: java.lang.Exception) {
                    showActivitySafe("com.coloros.safecenter")
                }
            }
        }
    }

    /**
     * Single guarded attempt with no fallback; if the package is absent, the tap does nothing.
     */
    fun goVIVOSetting() {
        showActivitySafe("com.iqoo.secure")
    }

    fun goMeizuSetting() {
        showActivitySafe("com.meizu.safe")
    }

    /**
     * Tries one package name first and a second one if starting the first throws.
     */
    fun goSamsungSetting() {
        try {
            showActivity("com.samsung.android.sm_cn")
        } catch (e: Exception) {
            showActivitySafe("com.samsung.android.sm")
        }
    }

    /**
     * Explicit auto-boot activity first, then the package's launch intent if that throws.
     */
    fun goLetvSetting() {
        try {
            showActivity(
                "com.letv.android.letvsafe",
                "com.letv.android.letvsafe.AutobootManageActivity"
            )
        } catch (e: Exception) {
            showActivitySafe("com.letv.android.letvsafe")
        }
    }

    fun goSmartisanSetting() {
        showActivitySafe("com.smartisanos.security")
    }

    /**
     * Unguarded variant: it relies on startActivity throwing so the caller's catch can try the
     * next option.
     */
    private fun showActivity(packageName: String) {
        startActivity(packageManager.getLaunchIntentForPackage(packageName))
    }

    /**
     * Terminal fallback: a null launch intent is skipped, so no exception escapes to the click
     * handler.
     */
    private fun showActivitySafe(packageName: String) {
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        intent?.let { startActivity(it) }
    }

    /**
     * Builds an explicit intent from package and class names; FLAG_ACTIVITY_NEW_TASK starts the
     * target in its own task, and an unknown class makes startActivity throw.
     */
    private fun showActivity(packageName: String, activityDir: String) {
        val intent = Intent()
        intent.component = ComponentName(packageName, activityDir)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}
