/*
 * Inflates the guide layout into itself. The add button and the menu area call onAddCard directly,
 * while taps on the view's own background go through the time guard to onClose. shownAt is reset
 * on every attach, so the guard restarts whenever the view is added to a window.
 */
package edu.selnotro.infoplus.taskcenter.widget.homeGuidance

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import edu.selnotro.infoplus.taskcenter.R

/**
 * 首页卡片新手引导视图。
 * 内置 1 秒防误触：刚 attach 的 1000ms 内点击空白处不触发关闭。
 */
class HomeCardGuidanceView(
    context: Context,
) : FrameLayout(context) {

    var onAddCard: Runnable? = null
    var onClose: Runnable? = null

    private var shownAt: Long = 0L

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_home_card_guide, this, true)
        findViewById<View>(R.id.btnGuideAdd).setOnClickListener { onAddCard?.run() }
        findViewById<View>(R.id.clGuideMenu).setOnClickListener { onAddCard?.run() }
        setOnClickListener { handleClick(onClose) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        shownAt = SystemClock.uptimeMillis()
    }

    /**
     * Drops the action until CLICK_DELAY_MS has passed since the last attach: a tap at 400 ms is
     * ignored, while one at 1000 ms runs.
     */
    private fun handleClick(action: Runnable?) {
        if (SystemClock.uptimeMillis() - shownAt < CLICK_DELAY_MS) return
        action?.run()
    }

    fun playEntryAnimation() {
        // Alpha is reset to 0 first so the fade always starts from fully transparent.
        alpha = 0f
        animate().alpha(1f).setDuration(ENTRY_DURATION).start()
    }

    companion object {
        private const val CLICK_DELAY_MS = 1000L
        private const val ENTRY_DURATION = 180L
    }
}
