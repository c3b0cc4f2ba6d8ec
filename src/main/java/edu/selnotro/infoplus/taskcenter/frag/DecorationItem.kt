package edu.selnotro.infoplus.taskcenter.frag

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import edu.selnotro.infoplus.taskcenter.util.SizeUtils

/**
 * Spacing of the English two-column favorites grid on the home page: 4dp on every side.
 */
internal class DecorationItem : RecyclerView.ItemDecoration() {
    private val space = SizeUtils.dp2px(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.set(space, space, space, space)
    }
}
