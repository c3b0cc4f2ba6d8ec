package edu.selnotro.infoplus.taskcenter.frag

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import edu.selnotro.infoplus.taskcenter.util.SizeUtils

/**
 * 10dp around every process card; the first card also gets it on top, so each gap between cards
 * is one bottom margin.
 */
internal class ProcessItemDecoration : RecyclerView.ItemDecoration() {
    private val mSpace = SizeUtils.dp2px(10f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        //首条顶部也要间距
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace
        }
        outRect.left = mSpace
        outRect.right = mSpace
        outRect.bottom = mSpace
    }
}
