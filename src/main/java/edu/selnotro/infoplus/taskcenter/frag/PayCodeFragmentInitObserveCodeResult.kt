/*
 * Applies the first pay-code result of a list to a PayCodeFragment. It stores that result as the
 * current pay code, merges any unexpired offline codes into the cache for the selected pay type
 * (currentChecked 1, 2 or 3), and then picks a display path by status. For statuses other than 0
 * and 3 it finally clears offline caches. Each offline list lives both in a fragment field and in
 * a saved cache, so every change touches both. A null or empty list only cancels the pending hint.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.widget.TextView

import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.db.handler.RecordHandler

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.act.PayCodeAct
import edu.selnotro.infoplus.taskcenter.bean.UniIdCode
import edu.selnotro.infoplus.taskcenter.bean.UniPayOffline
import edu.selnotro.infoplus.taskcenter.util.Global

class PayCodeFragmentInitObserveCodeResult(private val owner: PayCodeFragment) : (List<UniIdCode>?) -> Unit {
    override fun invoke(codeResultList: List<UniIdCode>?) {
        // The hint runnable is removed before the list is checked, so even an empty result stops a
        // hint posted on tvCard from running later.
        owner.view!!.findViewById<TextView>(R.id.tvCard).removeCallbacks(owner.payCodeHintRunnable)
        if (!codeResultList.isNullOrEmpty()) {
            val codeResult = codeResultList.first()
            codeResult.lastCacheTime = System.currentTimeMillis()
            owner.payCode = codeResult
            owner.curPayCode = codeResult
            // offlineCodesExp is in seconds and is multiplied by 1000 to compare with the clock in
            // milliseconds, so codes are merged only while the batch has not yet expired.
            if (!codeResult.offlineCodes.isNullOrEmpty() && codeResult.offlineCodesExp * 1000 - System.currentTimeMillis() > 0) {
                // drop cached offline codes that expire within a day, then append the new ones
                when (owner.currentChecked) {
                    1 -> {
                        // Kept entries need at least 86,400,000 ms (one day) left, so an entry
                        // expiring in 23 hours is dropped. A null list becomes a new empty
                        // ArrayList, which makes the !! on the next line hold.
                        owner.offlinePayBoc = owner.offlinePayBoc?.filter { it.expire * 1000 - System.currentTimeMillis() >= 24 * 60 * 60 * 1000 }?.let { ArrayList<UniPayOffline>(it) } ?: arrayListOf()
                        // Each new code is wrapped with the batch's shared expiry and message, and
                        // the whole list is then saved under the same type number.
                        owner.offlinePayBoc!!.addAll(codeResult.offlineCodes!!.map { UniPayOffline(it, codeResult.offlineCodesExp, codeResult.message) })
                        owner.mViewModel.saveUniPayCache(owner.offlinePayBoc!!, 1)
                    }
                    2 -> {
                        owner.offlinePayWx = owner.offlinePayWx?.filter { it.expire * 1000 - System.currentTimeMillis() >= 24 * 60 * 60 * 1000 }?.let { ArrayList<UniPayOffline>(it) } ?: arrayListOf()
                        owner.offlinePayWx!!.addAll(codeResult.offlineCodes!!.map { UniPayOffline(it, codeResult.offlineCodesExp, codeResult.message) })
                        owner.mViewModel.saveUniPayCache(owner.offlinePayWx!!, 2)
                    }
                    3 -> {
                        owner.offlinePayWallet = owner.offlinePayWallet?.filter { it.expire * 1000 - System.currentTimeMillis() >= 24 * 60 * 60 * 1000 }?.let { ArrayList<UniPayOffline>(it) } ?: arrayListOf()
                        owner.offlinePayWallet!!.addAll(codeResult.offlineCodes!!.map { UniPayOffline(it, codeResult.offlineCodesExp, codeResult.message) })
                        owner.mViewModel.saveUniPayCache(owner.offlinePayWallet!!, 3)
                    }
                }
            }
            // Status -1 hands off to the hosting activity, and the cast throws ClassCastException
            // unless that activity is a PayCodeAct. Status 0 pairs this result with the current ID
            // code, and status 1 shows the ID alone.
            when (codeResult.status) {
                -1 -> (owner.activity as PayCodeAct).goOpenUniCode()
                0 -> if (owner.curIdCode != null) owner.dealIdAndPay(owner.curIdCode!!, owner.curIdCode!!.isFromCache, codeResult)
                1 -> {
                    owner.showIdOnly()
                    owner.menuPopup?.hideSuspend()
                }
                // Status 3 replaces curPayCode with a cached offline code when the selected type's
                // cache has entries, and otherwise keeps the online result set above.
                3 -> {
                    when (owner.currentChecked) {
                        1 -> if (!owner.offlinePayBoc.isNullOrEmpty()) owner.curPayCode = owner.getOfflinePayCode(1)
                        2 -> if (!owner.offlinePayWx.isNullOrEmpty()) owner.curPayCode = owner.getOfflinePayCode(2)
                        3 -> if (!owner.offlinePayWallet.isNullOrEmpty()) owner.curPayCode = owner.getOfflinePayCode(3)
                    }
                    if (owner.curIdCode != null) owner.dealIdAndPay(owner.curIdCode!!, owner.curIdCode!!.isFromCache, owner.curPayCode!!)
                }
                else -> {
                    // Any other status, for example 2, still pairs the result with the ID code and
                    // then shows the inactive notice with the result's message and action.
                    if (owner.curIdCode != null) owner.dealIdAndPay(owner.curIdCode!!, owner.curIdCode!!.isFromCache, codeResult)
                    owner.showInactive(codeResult.message, codeResult.action, codeResult.actionUrl)
                }
            }
            // This step runs after the merge above, so for these statuses codes saved earlier in
            // the same call are cleared as well. Status 2 clears only the selected type, and every
            // other status clears all three.
            if (codeResult.status != 0 && codeResult.status != 3) {
                val dbHelper = RecordHandler.getInstance(BaseApp.getInstance())
                if (codeResult.status == 2) {
                    when (owner.currentChecked) {
                        1 -> {
                            dbHelper!!.updateOneRecord("DB_UNI_PAY_CACHE_BOC", null, Global.userId)
                            owner.offlinePayBoc?.clear()
                        }
                        2 -> {
                            dbHelper!!.updateOneRecord("DB_UNI_PAY_CACHE_WEIXIAO", null, Global.userId)
                            owner.offlinePayWx?.clear()
                        }
                        3 -> {
                            dbHelper!!.updateOneRecord("DB_UNI_PAY_CACHE_WALLET", null, Global.userId)
                            owner.offlinePayWallet?.clear()
                        }
                    }
                } else {
                    dbHelper!!.updateOneRecord("DB_UNI_PAY_CACHE_BOC", null, Global.userId)
                    owner.offlinePayBoc?.clear()
                    dbHelper.updateOneRecord("DB_UNI_PAY_CACHE_WEIXIAO", null, Global.userId)
                    owner.offlinePayWx?.clear()
                    dbHelper.updateOneRecord("DB_UNI_PAY_CACHE_WALLET", null, Global.userId)
                    owner.offlinePayWallet?.clear()
                }
            }
        }
    }
}
