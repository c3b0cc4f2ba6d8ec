package edu.selnotro.infoplus.taskcenter.frag

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import edu.selnotro.infoplus.taskcenter.util.SizeUtils

/**
 * Spacing of the category grid of the service module: 4dp on every side of each item.
 */
internal class ServiceDecoration : RecyclerView.ItemDecoration() {
    private val space = SizeUtils.dp2px(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.set(space, space, space, space)
    }
}
