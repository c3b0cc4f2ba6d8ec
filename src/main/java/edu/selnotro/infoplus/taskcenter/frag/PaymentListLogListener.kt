/*
 * Payment-list listener used right after SDK init succeeds; it acts like PayListListener but also
 * logs each success at error level under the [SynjonesSDK] tag.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.util.Log
import com.synjones.mobilegroup.libofflinecodesdk.beans.CodeBarPayInfoBean
import com.synjones.mobilegroup.libofflinecodesdk.listeners.GetPayListListener

class PaymentListLogListener(private val fragment: PayCodeFragment) : GetPayListListener {
    override fun onGetPayListSuccess(dataBeans: List<CodeBarPayInfoBean.DataBean>) {
        Log.e("[SynjonesSDK]", "onGetPayListSuccess")
        fragment.initPayTypeList(dataBeans)
    }

    override fun onGetPayListFailure(message: String) {
        fragment.showToast(message)
    }
}
