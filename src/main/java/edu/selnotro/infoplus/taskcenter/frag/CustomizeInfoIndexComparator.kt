/*
 * Sorts CustomizeInfo entries by ascending index, using compareValues on the two index values.
 */
package edu.selnotro.infoplus.taskcenter.frag

import edu.selnotro.infoplus.taskcenter.bean.CustomizeInfo

private class CustomizeInfoIndexComparator : Comparator<CustomizeInfo> {
    override fun compare(o1: CustomizeInfo, o2: CustomizeInfo): Int =
        compareValues(o1.index, o2.index)
}
