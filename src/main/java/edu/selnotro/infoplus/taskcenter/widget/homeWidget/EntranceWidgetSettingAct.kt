/*
 * Runs as the setup screen for a home-screen widget and returns a result to the widget host. It
 * reads the widget id from the launching intent and lets the user pick one of two background
 * styles by tapping iv1 or iv2. On confirm, it draws that widget through
 * ProcessWidget.updateAppWidget with the chosen style and returns RESULT_OK with the same id.
 */
package edu.selnotro.infoplus.taskcenter.widget.homeWidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView

import cn.com.belbenor.base.BaseApp

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.act.BaseActivity

class EntranceWidgetSettingAct : BaseActivity() {

    /**
     * Stays INVALID_APPWIDGET_ID when the launch intent has no extras or no id.
     */
    private var mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * Defaults to false until iv2 is tapped, so confirming without a choice draws the red-orange
     * background.
     */
    private var typeBlue: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before anything else so that leaving by back, or through the early finish below,
        // reports a cancel to the widget host.
        setResult(Activity.RESULT_CANCELED)

        setContentView(R.layout.activity_entrance_widget_setting)
        title = getString(R.string.custom_widget)
        val extras = intent.extras
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
        // Tapping iv1 selects the non-blue style and iv2 the blue one; neither tap redraws the
        // widget until confirm is pressed.
        findViewById<ImageView>(R.id.iv1).setOnClickListener { updateCheck(false) }
        findViewById<ImageView>(R.id.iv2).setOnClickListener { updateCheck(true) }
        findViewById<Button>(R.id.btnConfirm).isEnabled = true
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {

            val context = BaseApp.getInstance() as Context

            val appWidgetManager = AppWidgetManager.getInstance(this)
            // Draws the widget here with the user's choice, whereas ProcessWidget.onUpdate always
            // passes true.
            ProcessWidget.updateAppWidget(
                context,
                appWidgetManager,
                mAppWidgetId,
                typeBlue
            )
            // The result carries the same widget id as the request, paired with RESULT_OK, so the
            // host keeps the new widget.
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            setResult(Activity.RESULT_OK, resultValue)
            finish()

        }
    }

    /**
     * Records the choice and moves the highlight shape behind the tapped image, clearing the
     * other; for example, updateCheck(true) highlights iv2 and clears iv1's background.
     */
    private fun updateCheck(isBlue: Boolean) {
        typeBlue = isBlue
        if (typeBlue) {
            findViewById<ImageView>(R.id.iv1).background = null
            findViewById<ImageView>(R.id.iv2).setBackgroundResource(R.drawable.shape_bg_blue_check_uncheck_20)
        } else {
            findViewById<ImageView>(R.id.iv1).setBackgroundResource(R.drawable.shape_bg_blue_check_uncheck_20)
            findViewById<ImageView>(R.id.iv2).background = null
        }
    }

}
