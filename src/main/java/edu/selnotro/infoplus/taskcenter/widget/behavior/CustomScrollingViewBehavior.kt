package edu.selnotro.infoplus.taskcenter.widget.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/**
 * Behavior of a scrolling list in a CoordinatorLayout whose header is the view placed just
 * before it. Scrolling the list up first pushes the header out of sight, and pulling the list
 * down at its top brings the header back. The list always sits right below the header.
 * The callback gets the progress: 0 = header fully shown, 1 = header fully hidden.
 */
class CustomScrollingViewBehavior(context: Context? = null, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    private var scrollCallBack: ((Float) -> Unit)? = null
    private var lastProcess = -1f

    fun setScrollCallBack(callBack: (Float) -> Unit) {
        scrollCallBack = callBack
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency === findHeader(parent, child)
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        child.translationY = dependency.translationY + dependency.bottom - child.top
        return true
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        findHeader(parent, child)?.let { header ->
            child.translationY = header.translationY + header.bottom - child.top
        }
        return true
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // Scrolling up: the header goes first.
        if (dy > 0) {
            consumed[1] = moveHeader(coordinatorLayout, child, dy)
        }
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // The list is at its top and still pulled down: the header comes back.
        if (dyUnconsumed < 0) {
            consumed[1] += moveHeader(coordinatorLayout, child, dyUnconsumed)
        }
    }

    /**
     * Moves the header by dy within [-height, 0] and returns the part of dy that was used.
     */
    private fun moveHeader(parent: CoordinatorLayout, child: View, dy: Int): Int {
        val header = findHeader(parent, child) ?: return 0
        val range = header.height
        if (range <= 0) return 0
        val old = header.translationY
        val new = (old - dy).coerceIn(-range.toFloat(), 0f)
        if (new == old) return 0
        header.translationY = new
        child.translationY = new + header.bottom - child.top
        val process = -new / range
        if (process != lastProcess) {
            lastProcess = process
            scrollCallBack?.invoke(process)
        }
        return (old - new).toInt()
    }

    private fun findHeader(parent: CoordinatorLayout, child: View): View? {
        val index = parent.indexOfChild(child)
        return if (index > 0) parent.getChildAt(index - 1) else null
    }
}
