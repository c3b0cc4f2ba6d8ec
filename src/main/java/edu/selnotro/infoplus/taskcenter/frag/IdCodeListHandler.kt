/*
 * Success callback for the first identity-code load. It cancels the hint runnable posted on the
 * title view, then returns early if the fragment already reports a cached code. Otherwise it
 * stamps the first returned code with the current time, stores it as JSON in the
 * DB_UNI_IDENTITY_CACHE record for the current user, and hands it to dealIdCode.
 */
package edu.selnotro.infoplus.taskcenter.frag

import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.db.handler.RecordHandler
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.UniIdCode
import edu.selnotro.infoplus.taskcenter.util.Global

internal class IdCodeListHandler(private val fragment: PayCodeFragment): Function1<List<UniIdCode>?, Unit> {
    override operator fun invoke(list: List<UniIdCode>?) {
        fragment.view!!.findViewById<ConstraintLayout>(R.id.clTitle).removeCallbacks(fragment.idCodeHintRunnable)
        if (fragment.actHasCache) return
        // A null or empty list changes nothing, and only the first entry is used.
        if (!list.isNullOrEmpty()) {
            val uniIdCode = list.first()
            // Set before serialising, so the stored JSON carries the cache time.
            uniIdCode.lastCacheTime = System.currentTimeMillis()
            RecordHandler.getInstance(BaseApp.getInstance())
                    .updateOneRecord(
                            "DB_UNI_IDENTITY_CACHE",
                            Global.gson.toJson(uniIdCode),
                            Global.getUserId())
            fragment.dealIdCode(uniIdCode)
        }
    }
}
