/*
 * Shows a handle pinned to a side edge that can be dragged, and that on tap opens a dimmed layer
 * with a horizontal row of snapshot cards, one per session. setSessions stores the sessions and
 * the two callbacks, rebuildCards sizes the cards and records the total content size, and
 * positionList uses that size and the handle's position to place the row beside the handle. A drag
 * on the handle ends by snapping it to the nearer side and reporting side and vertical ratio
 * through onPositionChanged, while a tap without a drag toggles expand and collapse. Work that
 * depends on the view's size is posted so it runs after layout.
 */
package edu.selnotro.infoplus.taskcenter.webmini

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import edu.selnotro.infoplus.taskcenter.R
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A draggable launcher, top-most snapshot carousel, and full-window dismiss layer for web minis.
 */
class WebMiniOverlayView(context: Context) : FrameLayout(context) {
    companion object {
        const val BUTTON_WIDTH_DP = 30
        const val BUTTON_HEIGHT_DP = 80
    }

    /**
     * Display density, used by dp and rounded to turn dp values into pixels.
     */
    private val density = resources.displayMetrics.density
    /**
     * Distance a touch must drift before a press on the handle counts as a drag rather than a tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val dimView = View(context)
    private val button = ImageButton(context)
    private val listScroller = HorizontalScrollView(context)
    private val list = LinearLayout(context)
    private var sessions: List<WebSession> = emptyList()
    /**
     * Callbacks stored by setSessions; restore receives a session id and the tapped card's bounds
     * in window coordinates, close receives a session id.
     */
    private var restore: ((String, RectF) -> Unit)? = null
    private var close: ((String) -> Unit)? = null
    /** Notifies the host when the launcher is pinned to a new edge or changes Y ratio. */
    var onPositionChanged: ((Boolean, Float) -> Unit)? = null

    /**
     * Also mirrored in isClickable, and checked inside posted and animation-end blocks so a late
     * block does nothing once the state has flipped.
     */
    private var expanded = false
    private var downX = 0f
    private var downY = 0f
    private var totalDx = 0f
    private var totalDy = 0f
    private var moved = false
    /**
     * Total row size from rebuildCards, including the list's horizontal padding; positionList does
     * nothing while contentWidth is 0.
     */
    private var contentWidth = 0
    private var contentHeight = 0

    private val screenEdgeMargin = dp(16)
    private val cardEdgeMargin = dp(8)

    init {
        // While collapsed, this layer is not clickable, so taps on its empty area are not
        // consumed; expand turns this on.
        isClickable = false

        dimView.setBackgroundColor(Color.argb(128, 0, 0, 0))
        dimView.visibility = GONE
        dimView.setOnClickListener { collapse() }
        addView(dimView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        list.orientation = LinearLayout.HORIZONTAL
        list.gravity = Gravity.CENTER_VERTICAL
        list.setPadding(cardEdgeMargin, dp(8), cardEdgeMargin, dp(8))
        listScroller.addView(
            list,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        )
        listScroller.isHorizontalScrollBarEnabled = false
        listScroller.visibility = GONE
        // Zero size is only a placeholder; positionList replaces these params with a measured
        // width, height and margins.
        addView(listScroller, LayoutParams(0, 0, Gravity.TOP or Gravity.START))

        button.setImageResource(R.drawable.ic_web_mini_more)
        button.setColorFilter(Color.WHITE)
        button.scaleType = ImageView.ScaleType.CENTER
        button.background = tagBackground(onRight = true)
        button.contentDescription = context.getString(R.string.web_mini_open)
        // The handle starts on the right edge, so its tag background rounds the corners facing the
        // screen's interior.
        addView(button, LayoutParams(dp(BUTTON_WIDTH_DP), dp(BUTTON_HEIGHT_DP), Gravity.END or Gravity.TOP))

        button.setOnTouchListener { _, event -> handleButtonTouch(event) }
    }

    fun setSessions(
        value: List<WebSession>,
        onRestore: (String, RectF) -> Unit,
        onClose: (String) -> Unit
    ) {
        sessions = value
        restore = onRestore
        close = onClose
        // Cards are rebuilt before positioning because positionList reads the contentWidth and
        // contentHeight that rebuildCards computes.
        rebuildCards()
        // With no sessions the open carousel is closed; otherwise placement is posted so it can
        // use the view's laid-out width.
        if (value.isEmpty()) {
            collapse()
        } else {
            post { positionList() }
        }
    }

    private fun rebuildCards() {
        list.removeAllViews()
        var width = cardEdgeMargin * 2
        var height = 0
        // Before the first layout the width is 0, so no cap applies and cards keep their natural
        // width.
        val maxContentWidth = if (getWidth() > 0) {
            (getWidth() - screenEdgeMargin * 2).coerceAtLeast(1)
        } else {
            Int.MAX_VALUE
        }
        // Iterates in reverse order, so the last session in the list becomes the leftmost card.
        sessions.asReversed().forEachIndexed { index, session ->
            val aspect = session.snapshotAspectRatio.takeIf { it > 0f } ?: 9f / 16f
            var cardHeight = dp(180)
            var cardWidth = (cardHeight * aspect).toInt().coerceAtLeast(1)
            // A card wider than the available width is shrunk to fit, and its height is recomputed
            // from the same aspect: with a cap of 150 px at 9:16 the card becomes 150 × 266.
            if (cardWidth > maxContentWidth) {
                cardWidth = maxContentWidth
                cardHeight = (cardWidth / aspect).toInt().coerceAtLeast(1)
            }
            // index counts the reversed order, so the final card added gets no trailing gap.
            val spacing = if (index == sessions.lastIndex) 0 else dp(8)
            list.addView(
                createSnapshotCard(session),
                LinearLayout.LayoutParams(cardWidth, cardHeight).apply {
                    marginEnd = spacing
                }
            )
            width += cardWidth + spacing
            height = max(height, cardHeight)
        }
        contentWidth = width
        contentHeight = height
    }

    private fun createSnapshotCard(session: WebSession): View {
        val card = FrameLayout(context)
        card.background = rounded(Color.rgb(44, 44, 44), 6f)
        card.clipToOutline = true
        // The accessibility label falls back to the URL when the title is empty.
        card.contentDescription = session.title.ifEmpty { session.url }

        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.FIT_XY
        image.setImageBitmap(session.snapshot)
        image.setBackgroundColor(Color.rgb(44, 44, 44))
        card.addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        val close = ImageButton(context)
        close.setImageResource(R.drawable.ic_svg_close)
        close.setBackgroundResource(R.drawable.bg_web_mini_close)
        close.setPadding(dp(8), dp(8), dp(8), dp(8))
        close.scaleType = ImageView.ScaleType.CENTER_INSIDE
        close.contentDescription = close.context.getString(R.string.close)
        // Only reports the id to the close callback; the card itself stays until setSessions is
        // called again.
        close.setOnClickListener { this@WebMiniOverlayView.close?.invoke(session.sessionId) }
        card.addView(
            close,
            LayoutParams(dp(30), dp(30), Gravity.TOP or Gravity.START).apply {
                marginStart = dp(6)
                topMargin = dp(6)
            }
        )

        // The card's window position gives restore a starting rectangle; the carousel collapses
        // only after restore has run.
        card.setOnClickListener {
            val location = IntArray(2)
            card.getLocationInWindow(location)
            restore?.invoke(
                session.sessionId,
                RectF(
                    location[0].toFloat(),
                    location[1].toFloat(),
                    (location[0] + card.width).toFloat(),
                    (location[1] + card.height).toFloat()
                )
            )
            collapse()
        }
        return card
    }

    private fun handleButtonTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                button.animate().cancel()
                button.alpha = 1f
                button.scaleX = 1f
                button.scaleY = 1f
                // Raw screen coordinates are used because the button is moved during the drag,
                // which would shift view-relative coordinates.
                downX = event.rawX
                downY = event.rawY
                moved = false
                totalDx = 0f
                totalDy = 0f
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // downX and downY are reset after every move, so dx and dy are the step since the
                // last event, while totalDx and totalDy add up the drift since the press for the
                // slop test.
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                totalDx += dx
                totalDy += dy
                if (!moved && (abs(totalDx) > touchSlop || abs(totalDy) > touchSlop)) {
                    moved = true
                    // Once a drag starts, the edge-tag shape switches to a fully rounded floating
                    // shape until snapToEdge restores the tag.
                    button.background = floatingBackground()
                }
                if (moved) {
                    val maxX = (width - button.width).coerceAtLeast(0)
                    val maxY = (height - button.height).coerceAtLeast(0)
                    // The handle is clamped inside this overlay, and coerceAtLeast(0) keeps the
                    // range valid when the overlay is smaller than the button.
                    button.x = (button.x + dx).coerceIn(0f, maxX.toFloat())
                    button.y = (button.y + dy).coerceIn(0f, maxY.toFloat())
                }
                downX = event.rawX
                downY = event.rawY
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (moved) {
                    snapToEdge()
                    notifyPosition()
                } else {
                    // A release without crossing the slop counts as a tap.
                    toggle()
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture still snaps a dragged handle but never toggles the carousel.
                if (moved) {
                    snapToEdge()
                    notifyPosition()
                }
                return true
            }
        }
        return true
    }

    private fun toggle() {
        if (expanded) collapse() else expand()
    }

    private fun expand() {
        if (expanded) return
        expanded = true
        isClickable = true
        // The row is placed before it becomes visible so the first frame already sits next to the
        // handle.
        positionList()

        dimView.alpha = 0f
        dimView.visibility = VISIBLE
        dimView.animate()
            .alpha(1f)
            .setDuration(200)
            .start()

        listScroller.alpha = 0f
        listScroller.scaleX = 0.92f
        listScroller.scaleY = 0.92f
        listScroller.visibility = VISIBLE
        button.visibility = INVISIBLE
        // Posted so the scroller has been laid out with the new params before the pivot is read;
        // the check skips the animation if collapse ran first.
        listScroller.post {
            if (!expanded) return@post
            // Scaling grows out of the side where the handle sits, and vertically from the
            // handle's center, clamped within the row's own height.
            listScroller.pivotX = if (isOnRight()) {
                listScroller.width.toFloat()
            } else {
                0f
            }
            listScroller.pivotY = (
                button.y + button.height / 2f - listScroller.y
            ).coerceIn(0f, listScroller.height.toFloat())
            listScroller.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .start()
        }
    }

    private fun collapse() {
        if (!expanded) return
        expanded = false
        isClickable = false
        // Running fades are cancelled first so an expand animation cannot finish after this
        // collapse starts.
        dimView.animate().cancel()
        dimView.animate()
            .alpha(0f)
            .setDuration(200)
            .withEndAction { if (!expanded) dimView.visibility = GONE }
            .start()
        listScroller.animate().cancel()
        listScroller.animate()
            .alpha(0f)
            .scaleX(0.92f)
            .scaleY(0.92f)
            .setDuration(200)
            .withEndAction {
                // The end action re-checks state so a re-expand during the fade does not hide the
                // row; alpha and scale are reset for the next expand.
                if (!expanded) {
                    listScroller.visibility = GONE
                    listScroller.alpha = 1f
                    listScroller.scaleX = 1f
                    listScroller.scaleY = 1f
                }
            }
            .start()
        button.visibility = VISIBLE
    }

    /**
     * Posted so the new size is in effect. Cards are only rebuilt when the width changes, because
     * their width cap depends on it; the handle is re-snapped in either case.
     */
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        post {
            if (width != oldWidth && sessions.isNotEmpty()) rebuildCards()
            snapToEdge()
            if (expanded) positionList()
        }
    }

    private fun positionList() {
        if (width <= 0 || contentWidth <= 0) return
        // The row keeps a screen-edge margin on both sides and is never wider than the content.
        // The height adds 16 dp for the list's vertical padding.
        val availableWidth = width - screenEdgeMargin * 2
        if (availableWidth <= 0) return
        val listWidth = min(contentWidth, availableWidth)
        val listHeight = contentHeight + dp(16)
        val onRight = isOnRight()
        val maxTop = (height - listHeight).coerceAtLeast(0)
        // The row is centered on the handle's vertical center, then clamped inside the view.
        // Example: with a view 1000 px high, a row 400 px high and the handle's center at 900, the
        // top is 700 rather than 700 + 0.
        val centeredTop = (button.y + button.height / 2f - listHeight / 2f)
            .toInt()
            .coerceIn(0, maxTop)
        listScroller.layoutParams = LayoutParams(listWidth, listHeight, Gravity.TOP or Gravity.START).apply {
            // On the right side the row's right edge ends one margin in from the right of the
            // view; otherwise it starts one margin in from the left.
            leftMargin = if (onRight) {
                width - screenEdgeMargin - listWidth
            } else {
                screenEdgeMargin
            }
            topMargin = centeredTop
        }
        // Posted so the scroll runs after the new layout params are applied, which brings the
        // leftmost card into view.
        listScroller.post { listScroller.fullScroll(HorizontalScrollView.FOCUS_LEFT) }
    }

    private fun rounded(color: Int, radiusDp: Float): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = radiusDp * density
        }
    }

    private fun floatingBackground(): GradientDrawable {
        return rounded(Color.argb(166, 24, 24, 24), 8f)
    }

    private fun tagBackground(onRight: Boolean): GradientDrawable {
        val radius = dp(8).toFloat()
        return GradientDrawable().apply {
            setColor(Color.argb(128, 24, 24, 24))
            // The radii come in pairs: top-left, top-right, bottom-right, bottom-left. A handle on
            // the right rounds its left corners, and a handle on the left rounds its right ones.
            cornerRadii = if (onRight) {
                floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius)
            } else {
                floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
            }
        }
    }

    private fun dp(value: Int): Int {
        // Adding 0.5 rounds to the nearest pixel: 30 dp at density 2.75 gives 82.5 + 0.5, which
        // becomes 83.
        return (value * density + 0.5f).toInt()
    }

    private fun isOnRight(): Boolean {
        // Decided by the handle's center against the view's midline, and a center exactly on the
        // midline counts as right.
        return button.x + button.width / 2f >= width / 2f
    }

    private fun snapToEdge() {
        val maxX = (width - button.width).coerceAtLeast(0)
        val maxY = (height - button.height).coerceAtLeast(0)
        val onRight = isOnRight()
        button.x = if (onRight) maxX.toFloat() else 0f
        // The Y position is kept, and only clamped in case the view's size has shrunk since the
        // drag.
        button.y = button.y.coerceIn(0f, maxY.toFloat())
        button.background = tagBackground(onRight)
        if (expanded) positionList()
    }

    /** Restores a persisted edge and vertical position. */
    fun setPosition(right: Boolean, yRatio: Float) {
        // Posted so width and height are known. The ratio is the inverse of notifyPosition's, and
        // this does not call onPositionChanged.
        post {
            val maxX = (width - button.width).coerceAtLeast(0)
            val maxY = (height - button.height).coerceAtLeast(0)
            button.x = if (right) maxX.toFloat() else 0f
            button.y = maxY * yRatio.coerceIn(0f, 1f)
            button.background = tagBackground(right)
            if (expanded) positionList()
        }
    }

    fun animateEntry() {
        button.animate().cancel()
        // The handle starts half-size and invisible, then overshoots slightly as it grows to full
        // size after a 40 ms delay.
        button.alpha = 0f
        button.scaleX = 0.5f
        button.scaleY = 0.5f
        button.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(200)
            .setInterpolator(OvershootInterpolator())
            .setStartDelay(40)
            .start()
    }

    fun buttonBoundsInWindow(): RectF? {
        // Returns null before the button has been laid out.
        if (button.width == 0 || button.height == 0) return null
        val location = IntArray(2)
        button.getLocationInWindow(location)
        return RectF(
            location[0].toFloat(),
            location[1].toFloat(),
            (location[0] + button.width).toFloat(),
            (location[1] + button.height).toFloat()
        )
    }

    private fun notifyPosition() {
        val maxY = (height - button.height).coerceAtLeast(0)
        onPositionChanged?.invoke(
            isOnRight(),
            if (maxY == 0) 0.5f else (button.y / maxY).coerceIn(0f, 1f)
        )
    }
}
