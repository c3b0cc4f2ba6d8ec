/*
 * Handles the fetched code parameters. It takes the first entry, carries over the previous wallet
 * balance when the new one has none, and caches the result as JSON in DB_UNI_PARAMS_CACHE for the
 * current user. Unless codeStatus is 1, it then installs the params on the fragment and clears the
 * pay type list. When the synjones block is available with non-blank appId and userToken, it
 * either asks the SDK for the payment list or initializes the SDK first, and in that case
 * OffInitSuccessListener fetches the list.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.app.Application
import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.db.handler.RecordHandler
import com.synjones.mobilegroup.libofflinecodesdk.core.RalraZoPayController
import edu.selnotro.infoplus.taskcenter.bean.UniParams
import edu.selnotro.infoplus.taskcenter.unicode.SynjonesManager
import edu.selnotro.infoplus.taskcenter.util.Global

internal class UniParamsHandler(private val fragment: PayCodeFragment): Function1<List<UniParams>?, Unit> {
    override operator fun invoke(list: List<UniParams>?) {
        // A null or empty list shows a fixed toast and stops, leaving the fragment state and the
        // cache as they were.
        if (list.isNullOrEmpty()) {
            fragment.showToast("获取思源码参数异常")
            return
        }
        val uniParams = list.first()
        // keep the previously known balance when the new params carry none
        if (uniParams.wallet?.balance == null && fragment.uniParams?.wallet?.balance != null) {
            uniParams.wallet?.balance = fragment.uniParams?.wallet?.balance
        }
        // The cache write comes before the codeStatus check, so new params are saved even when the
        // fragment does not apply them.
        RecordHandler.getInstance(BaseApp.getInstance())
                .updateOneRecord(
                        "DB_UNI_PARAMS_CACHE",
                        Global.gson.toJson(uniParams),
                        Global.getUserId())
        // With codeStatus equal to 1, the fragment keeps its current uniParams and pay type list.
        if (fragment.codeStatus == 1) return
        fragment.uniParams = uniParams
        // The list is cleared first, so it stays empty if the synjones checks fail or the SDK
        // reports a failure.
        fragment.initPayTypeList(emptyList())
        if (uniParams.synjones != null && uniParams.synjones!!.available && uniParams.synjones!!.appId.isNotBlank() && uniParams.synjones!!.userToken.isNotBlank()) {
            // Once the shared flag is set by a successful init, later loads go straight to
            // getPaymentList and do not init again.
            if (SynjonesManager.initialized) {
                RalraZoPayController.getInstance().getPaymentList(PayListListener(fragment))
            } else {
                RalraZoPayController.getInstance().init(
                        BaseApp.getInstance() as Application,
                        uniParams.synjones!!.appId,
                        "1",
                        uniParams.synjones!!.serverUrl,
                        uniParams.synjones!!.userToken,
                        OffInitSuccessListener(fragment)
                )
            }
        }
    }
}
