/*
 * A FlexboxLayoutManager that limits layout to the first maxLines flex lines by trimming the
 * computed line list in place; a value of zero or less applies no limit.
 */
package edu.selnotro.infoplus.taskcenter.widget

import android.content.Context

import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * Custom FlexboxLayoutManager
 */
class FlexboxLayoutManagerCustom(
    context: Context,
    maxLines: Int,
) :
    FlexboxLayoutManager(context) {
    var maxLines: Int = maxLines

    override fun getMaxLine(): Int {
        return super.getMaxLine()
    }

    override fun getFlexLinesInternal(): MutableList<FlexLine> {
        val lines = super.getFlexLinesInternal()
        val size = lines.size
        if (maxLines > 0 && size > maxLines) {
            // With 5 lines and maxLines 3, this clears indexes 3 and 4 from the list that super
            // returned.
            lines.subList(maxLines, size).clear()
        }
        return lines
    }
}
