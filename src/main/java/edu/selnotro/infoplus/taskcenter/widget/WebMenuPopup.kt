/*
 * Builds an upward-pointing bubble menu on XPopup's AttachPopupView. onCreate styles the
 * BubbleLayout, hides the feedback or mini rows and their dividers according to the constructor
 * flags, and wires each visible row to its callback property. The click lambdas read those
 * properties only when tapped, so callbacks assigned after creation still take effect. A pre-draw
 * listener then places the arrow, using the bubble's measured width, its end margin and
 * anchorOffsetFromEnd.
 */
package edu.selnotro.infoplus.taskcenter.widget

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.widget.BubbleLayout
import edu.selnotro.infoplus.taskcenter.R

/**
 * 任务页 WebView 右上角更多按钮的浮层菜单：反馈 / 缩小 / 刷新三个操作入口。
 *
 * 使用 [BubbleLayout] 气泡（箭头朝上），内容区为水平排列的图标+操作名称。
 * 箭头对准锚点中心的位置在 [onCreate] 末尾注册的绘制前监听中根据布局结果修正。
 *
 * @param feedbackIsNIC 反馈按钮图标语义（true=NIC机器人，false=通讯录，null=隐藏反馈项）。
 * @param showMini 是否展示"缩小"项。
 */
class WebMenuPopup(
    context: Context,
    private val feedbackIsNIC: Boolean?,
    private val showMini: Boolean
) : AttachPopupView(context) {

    /**
     * 锚点按钮中心距弹窗右侧边缘的水平距离（px，由调用方填入）。
     * 传入 <= 0 时使用默认 [ANCHOR_CENTER_DP]。
     */
    var anchorOffsetFromEnd: Int = 0

    /** 点击反馈入口的回调。 */
    var onFeedback: () -> Unit = {}

    /** 点击"缩小"入口的回调。 */
    var onMini: () -> Unit = {}

    /** 点击"刷新"入口的回调。 */
    var onRefresh: () -> Unit = {}

    override fun onCreate() {
        super.onCreate()
        val bubble = findViewById<BubbleLayout>(R.id.bubbleLayout)
        // Elevation is applied only on API 21 and above, where View.elevation exists; older
        // devices get only the bubble's own shadow settings below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bubble.elevation = XPopupUtils.dp2px(context, 10f).toFloat()
        }
        bubble.setLook(BubbleLayout.Look.TOP)
        // Start at 0; the pre-draw listener replaces this once the bubble has a measured width.
        bubble.lookPosition = 0
        bubble.lookWidth = XPopupUtils.dp2px(bubble.context, LOOK_WIDTH_DP)
        bubble.lookLength = XPopupUtils.dp2px(bubble.context, LOOK_LENGTH_DP)
        bubble.setBubbleRadius(XPopupUtils.dp2px(bubble.context, 12f))
        bubble.setShadowRadius(XPopupUtils.dp2px(bubble.context, 4f))
        bubble.setShadowColor(0x33000000)
        bubble.setBubbleColor(0xFFFFFFFF.toInt())

        val clFeedback = findViewById<View>(R.id.clFeedback)
        // Null removes the feedback row together with its divider viewLine0, so no feedback click
        // listener is ever attached.
        if (feedbackIsNIC == null) {
            clFeedback.visibility = View.GONE
            findViewById<View>(R.id.viewLine0).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.ivFeedback).apply {
                setImageResource(
                    if (feedbackIsNIC) R.drawable.ic_feedback_nic else R.drawable.ic_feedback_contacts
                )
                if (!feedbackIsNIC) {
                    // 通讯录图标四周补 2dp 内边距。
                    val p = XPopupUtils.dp2px(this@WebMenuPopup.context, 2f); setPadding(p, p, p, p)
                }
            }
            findViewById<TextView>(R.id.tvFeedback)
                .setText(if (feedbackIsNIC) R.string.problem_feedback else R.string.feedback_contact)
            clFeedback.setOnClickListener { onFeedback() }
        }

        val clMini = findViewById<View>(R.id.clMini)
        // A hidden mini row also takes divider viewLine1 with it; the refresh row below is always
        // shown and wired.
        if (showMini) {
            clMini.setOnClickListener { onMini() }
        } else {
            clMini.visibility = View.GONE
            findViewById<View>(R.id.viewLine1).visibility = View.GONE
        }

        findViewById<View>(R.id.clRefresh).setOnClickListener { onRefresh() }

        // 布局完成后把箭头对准锚点中心。
        bubble.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val bw = bubble.width
                if (bw > 0) {
                    val lp = bubble.layoutParams
                    val me = (lp as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0
                    // 若调用方未传入锚点距离，则退回到 66dp。
                    val offset = if (anchorOffsetFromEnd > 0) anchorOffsetFromEnd else XPopupUtils.dp2px(context, ANCHOR_CENTER_DP)
                    // 箭头位置 = 气泡宽度 + marginEnd - 锚点距离 - 半个 lookWidth，使箭头中心落在锚点上。
                    val look = bw + me - offset - bubble.lookWidth / 2
                    // The listener stays registered and runs before every draw, so the value is
                    // reassigned and the bubble invalidated only on a change; the next pass finds
                    // the same value and stops there.
                    if (bubble.lookPosition != look) {
                        bubble.lookPosition = look
                        bubble.invalidate()
                        Log.d("WebMenuPopup", "lookPos=$look cardWidth=$bw marginEnd=$me offset=$offset lookWidth=${bubble.lookWidth} lookLength=${bubble.lookLength}")
                    }
                }
                // Returning true lets the current frame draw.
                return true
            }
        })
    }

    override fun getImplLayoutId() = R.layout.pop_webview_menu

    companion object {
        private const val TAG = "WebMenuPopup"

        /** 默认锚点中心距气泡右侧边缘 66dp。 */
        private const val ANCHOR_CENTER_DP = 66f

        private const val ACTION_ITEM_WIDTH_DP = 44f
        /**
         * Arrow base width and length in dp, converted to px in onCreate; lookWidth is also halved
         * in the centring formula.
         */
        private const val LOOK_WIDTH_DP = 20f
        private const val LOOK_LENGTH_DP = 7f
    }
}
