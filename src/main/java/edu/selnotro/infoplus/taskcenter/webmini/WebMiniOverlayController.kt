/*
 * Shows minimized web sessions as a floating overlay inside a container and keeps its docked side
 * and height ratio in sync with WebMiniCache. update attaches or refreshes the overlay and routes
 * restore and close to WebPageSessionManager, while remove detaches it. The cached position lets
 * buttonBoundsInWindow estimate the button even while the overlay is detached.
 */
package edu.selnotro.infoplus.taskcenter.webmini

import android.graphics.RectF
import android.view.ViewGroup
import android.widget.FrameLayout

internal class WebMiniOverlayController(private val container: ViewGroup) {
    private val overlay = WebMiniOverlayView(container.context)
    private var positionRight = WebMiniCache.positionRight
    private var positionYRatio = WebMiniCache.positionYRatio
    /**
     * Both views get 32dp of elevation so they draw above siblings with lower elevation.
     */
    private val overlayElevation = container.resources.displayMetrics.density * 32f

    init {
        container.elevation = overlayElevation
        overlay.elevation = overlayElevation
    }

    fun update(sessions: List<WebSession>) {
        // An empty list detaches the overlay instead of updating it.
        if (sessions.isEmpty()) { remove(); return }
        overlay.onPositionChanged = { right, yRatio ->
            positionRight = right
            positionYRatio = yRatio
            WebMiniCache.savePosition(right, yRatio)
        }
        overlay.setPosition(positionRight, positionYRatio)
        overlay.setSessions(sessions, { sessionId, bounds ->
            WebPageSessionManager.restore(sessionId, bounds)
        }, { WebPageSessionManager.close(it, "overlay_close") })
        // Attaching only when the overlay is not already here avoids replaying the entry animation
        // on every refresh.
        if (overlay.parent !== container) {
            (overlay.parent as? ViewGroup)?.removeView(overlay)
            container.addView(overlay, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
            overlay.animateEntry()
        }
        overlay.bringToFront()
    }

    fun remove() {
        (overlay.parent as? ViewGroup)?.removeView(overlay)
    }

    fun buttonBoundsInWindow(): RectF? {
        // Exact bounds come from the attached overlay; otherwise the code falls back to an
        // estimate.
        if (overlay.parent === container) overlay.buttonBoundsInWindow()?.let { return it }
        if (container.width == 0 || container.height == 0) return null
        // Fallback estimate of the floating button's bounds (30dp x 80dp) from the saved position
        val density = container.resources.displayMetrics.density
        val buttonWidth = (30 * density + 0.5f).toInt()
        val buttonHeight = (80 * density + 0.5f).toInt()
        val location = IntArray(2)
        container.getLocationInWindow(location)
        val availableY = (container.height - buttonHeight).coerceAtLeast(0)
        // Example: a container height of 1000px, a button height of 200px and a ratio of 0.5 give
        // y = top + 400.
        val y = location[1] + availableY * positionYRatio.coerceIn(0f, 1f)
        val x = if (positionRight) location[0] + container.width - buttonWidth else location[0]
        return RectF(x.toFloat(), y, (x + buttonWidth).toFloat(), y + buttonHeight)
    }
}
