/*
 * Receives the SDK's payment list when the SDK was already initialized: success passes the entries
 * to initPayTypeList, and failure shows the message as a toast.
 */
package edu.selnotro.infoplus.taskcenter.frag

import com.synjones.mobilegroup.libofflinecodesdk.beans.CodeBarPayInfoBean
import com.synjones.mobilegroup.libofflinecodesdk.listeners.GetPayListListener

class PayListListener(private val fragment: PayCodeFragment) : GetPayListListener {
    override fun onGetPayListSuccess(dataBeans: List<CodeBarPayInfoBean.DataBean>) {
        fragment.initPayTypeList(dataBeans)
    }

    override fun onGetPayListFailure(message: String) {
        fragment.showToast(message)
    }
}
