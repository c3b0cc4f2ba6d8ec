/*
 * Shows an attached popup with card-management and personal-setting entries inside a white bubble
 * whose arrow points up. The owner sets the two Runnable callbacks and the anchor X values before
 * showing it. onCreate styles the bubble, wires the clicks and adds a pre-draw listener that
 * re-aims the arrow on each draw, using leftInPopup to convert between coordinates.
 */
package edu.selnotro.infoplus.taskcenter.widget

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver

import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.widget.BubbleLayout

import edu.selnotro.infoplus.taskcenter.R

internal class HomeSettingMenuPopup(context: Context) : AttachPopupView(context) {

    var onCardManage: Runnable? = null
    var onPersonalSetting: Runnable? = null
    /**
     * onPreDraw always treats this as the content's right edge, so it is needed even when
     * anchorCenterX is set.
     */
    var anchorRightX = 0
    /** Center X of anchor; preferred over anchorRightX when set. */
    var anchorCenterX = 0

    override fun onCreate() {
        super.onCreate()
        val bubble = findViewById<BubbleLayout>(R.id.bubbleLayout)
        // Bubble chrome only (shadow + fill)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bubble.elevation = XPopupUtils.dp2px(context, BUBBLE_RADIUS_DP).toFloat()
        }
        bubble.look = BubbleLayout.Look.TOP
        bubble.lookPosition = 0
        bubble.lookWidth = XPopupUtils.dp2px(bubble.context, LOOK_WIDTH_DP)
        bubble.lookLength = XPopupUtils.dp2px(bubble.context, LOOK_LENGTH_DP)
        bubble.bubbleRadius = XPopupUtils.dp2px(bubble.context, BUBBLE_RADIUS_DP)
        bubble.shadowRadius = XPopupUtils.dp2px(bubble.context, 4f)
        bubble.shadowColor = 0x33000000
        bubble.bubbleColor = 0xFFFFFFFF.toInt()

        findViewById<View>(R.id.clCardManage).setOnClickListener { onCardManage?.run() }
        findViewById<View>(R.id.clPersonalSetting).setOnClickListener { onPersonalSetting?.run() }

        // Keep the bubble's arrow pointing at the anchor
        bubble.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val bw = bubble.width
                val content = popupContentView
                val cw = content?.width ?: 0
                if (bw > 0 && cw > 0) {
                    // Zero or a negative value means anchorCenterX is unset, so the arrow aims
                    // 24dp left of anchorRightX.
                    val triX = if (anchorCenterX > 0) anchorCenterX
                        else anchorRightX - XPopupUtils.dp2px(context, FALLBACK_ANCHOR_DP)
                    val contentLeft = anchorRightX - cw
                    val triInContent = triX - contentLeft
                    // Example in pixels: anchorRightX 1000, cw 300 and triX 900 give triInContent
                    // 200; with the bubble 20 in and lookWidth 40, desired is 160.
                    val desired = triInContent - leftInPopup(bubble) - bubble.lookWidth / 2
                    val maxPos = bw - XPopupUtils.dp2px(context, BUBBLE_RADIUS_DP) - bubble.lookWidth
                    // The clamp keeps the arrow off the rounded corner; a bubble too narrow for it
                    // takes the raw value.
                    val pos = if (maxPos > 0)
                        desired.coerceIn(0, maxPos)
                    else
                        desired
                    // Invalidating only on change avoids a redraw loop, and returning true lets
                    // the current draw proceed.
                    if (bubble.lookPosition != pos) {
                        bubble.lookPosition = pos
                        bubble.invalidate()
                    }
                }
                return true
            }
        })
    }

    /**
     * Sums left offsets up the parent chain until popupContentView, giving v's X inside the
     * content; if that view is never reached, the sum runs up to the root.
     */
    private fun leftInPopup(v: View?): Int {
        var left = 0
        var cur: View? = v
        val stop = popupContentView
        while (cur != null && cur !== stop) {
            left += cur.left
            val p = cur.parent
            cur = if (p is View) p else null
        }
        return left
    }

    override fun getImplLayoutId(): Int = R.layout.pop_home_setting_menu

    companion object {
        private const val LOOK_LENGTH_DP = 7f
        private const val LOOK_WIDTH_DP = 16f
        private const val BUBBLE_RADIUS_DP = 10f
        private const val FALLBACK_ANCHOR_DP = 24f
    }
}
