package edu.selnotro.infoplus.taskcenter.act

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.HomeItem

/**
 * The favorites arrived: they replace the grid's list, the count is updated and the apps of the
 * full list that are favorites get their mark.
 */
internal class CollectSuccessHandler(private val act: AppCollectAct) : Function1<MutableList<HomeItem>, Unit> {
    override operator fun invoke(list: MutableList<HomeItem>) {
        act.collectData.clear()
        act.collectData.addAll(list)
        if (act.isChinese) act.mCollectAdapter.notifyDataSetChanged()
        else act.mCollectEnAdapter.notifyDataSetChanged()
        act.findViewById<TextView>(R.id.tvCollectAmount).text =
            String.format(act.getString(R.string.collapse_app_hint), act.collectData.size)
        // Only entries with level 0 are apps; group headers are skipped.
        act.appsData.forEach { app ->
            if (app.level == 0 && act.collectData.any { it.id == app.id })
                app.setCollect(true)
        }
        act.findViewById<RecyclerView>(R.id.rvApp).adapter?.notifyDataSetChanged()
    }
}
