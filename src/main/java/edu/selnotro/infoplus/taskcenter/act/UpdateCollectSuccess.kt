package edu.selnotro.infoplus.taskcenter.act

import edu.selnotro.infoplus.taskcenter.bean.HomeItem

/**
 * The new order of the favorites was saved; when it was saved on leaving, the screen closes.
 */
internal class UpdateCollectSuccess(private val act: AppCollectAct, private val finish: Boolean) :
    Function1<MutableList<HomeItem>, Unit> {
    override operator fun invoke(list: MutableList<HomeItem>) {
        if (finish) act.finish()
    }
}
