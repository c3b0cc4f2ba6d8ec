/*
 * Success callback for an identity-code refresh. After it cancels the title view's hint runnable,
 * it takes the first returned code, sets its lastCacheTime to now, saves it as JSON in the
 * DB_UNI_IDENTITY_CACHE record for the current user and hands it to dealIdCode. Unlike
 * IdCodeListHandler, it does not check actHasCache, so a refresh replaces the shown code even when
 * a cached one exists.
 */
package edu.selnotro.infoplus.taskcenter.frag

import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.db.handler.RecordHandler
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.UniIdCode
import edu.selnotro.infoplus.taskcenter.util.Global

internal class IdCodeRefreshHandler(private val fragment: PayCodeFragment): Function1<List<UniIdCode>?, Unit> {
    override operator fun invoke(list: List<UniIdCode>?) {
        fragment.view!!.findViewById<ConstraintLayout>(R.id.clTitle).removeCallbacks(fragment.idCodeHintRunnable)
        // A null or empty result leaves both the shown code and the cache untouched.
        if (!list.isNullOrEmpty()) {
            val uniIdCode = list.first()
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
