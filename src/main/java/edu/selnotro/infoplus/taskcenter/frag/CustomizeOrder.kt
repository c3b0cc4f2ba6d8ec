/*
 * Comparator that sorts CustomizeInfo entries by index, smallest first, using compareValues on the
 * two indexes.
 */
package edu.selnotro.infoplus.taskcenter.frag

import edu.selnotro.infoplus.taskcenter.bean.CustomizeInfo

/**
 * Customized pages in ascending index order.
 */
internal class CustomizeOrder : Comparator<CustomizeInfo> {
    override fun compare(o1: CustomizeInfo, o2: CustomizeInfo): Int =
        compareValues(o1.index, o2.index)
}
