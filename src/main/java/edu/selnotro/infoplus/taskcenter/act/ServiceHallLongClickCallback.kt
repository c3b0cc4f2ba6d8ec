package edu.selnotro.infoplus.taskcenter.act

import androidx.recyclerview.widget.ItemTouchHelper
import edu.selnotro.infoplus.taskcenter.adapter.ServiceHallAdapter
import edu.selnotro.infoplus.taskcenter.bean.HomeItem

/**
 * Long press on a favorite of the Chinese grid: in manage mode a manageable item starts being
 * dragged and the press is consumed; otherwise it is left unconsumed.
 */
internal class ServiceHallLongClickCallback(private val touchHelper: ItemTouchHelper) :
    Function4<ServiceHallAdapter.ServiceHallViewHolder, Int, HomeItem, Boolean, Boolean> {
    override operator fun invoke(
        holder: ServiceHallAdapter.ServiceHallViewHolder,
        position: Int,
        item: HomeItem,
        canManage: Boolean
    ): Boolean {
        if (!canManage) return false
        touchHelper.startDrag(holder)
        return true
    }
}
