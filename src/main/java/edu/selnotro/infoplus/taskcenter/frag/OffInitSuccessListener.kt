/*
 * Listener for the offline-code SDK's init. On success, it sets the shared
 * SynjonesManager.initialized flag, so later parameter loads skip init, and it requests the
 * payment list with a logging listener. On failure, it shows the SDK's message as a toast.
 */
package edu.selnotro.infoplus.taskcenter.frag

import com.synjones.mobilegroup.libofflinecodesdk.core.RalraZoPayController
import com.synjones.mobilegroup.libofflinecodesdk.listeners.OffInitListener
import edu.selnotro.infoplus.taskcenter.unicode.SynjonesManager

class OffInitSuccessListener(private val fragment: PayCodeFragment) : OffInitListener {
    override fun onInitSuccess() {
        SynjonesManager.initialized = true
        RalraZoPayController.getInstance().getPaymentList(PaymentListLogListener(fragment))
    }

    override fun onInitFailure(message: String) {
        fragment.showToast(message)
    }
}
