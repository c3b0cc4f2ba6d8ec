package edu.selnotro.infoplus.taskcenter.frag

import edu.selnotro.infoplus.taskcenter.bean.HomeItem

/**
 * Favorites of the home page in ascending index order; compareValues puts null before any value.
 */
internal class CollectOrder : Comparator<HomeItem> {
    override fun compare(o1: HomeItem, o2: HomeItem): Int =
        compareValues(o1.index, o2.index)
}
