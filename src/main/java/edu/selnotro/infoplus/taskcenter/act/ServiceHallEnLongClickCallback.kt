package edu.selnotro.infoplus.taskcenter.act

import androidx.recyclerview.widget.ItemTouchHelper
import edu.selnotro.infoplus.taskcenter.adapter.ServiceHallEnAdapter
import edu.selnotro.infoplus.taskcenter.bean.HomeItem

/**
 * Long press on a favorite of the English grid: in manage mode a manageable item starts being
 * dragged and the press is consumed; otherwise it is left unconsumed.
 */
internal class ServiceHallEnLongClickCallback(private val touchHelper: ItemTouchHelper) :
    Function4<ServiceHallEnAdapter.ServiceHallEnViewHolder, Int, HomeItem, Boolean, Boolean> {
    override operator fun invoke(
        holder: ServiceHallEnAdapter.ServiceHallEnViewHolder,
        index: Int,
        item: HomeItem,
        isManage: Boolean
    ): Boolean {
        if (!isManage) return false
        touchHelper.startDrag(holder)
        return true
    }
}
