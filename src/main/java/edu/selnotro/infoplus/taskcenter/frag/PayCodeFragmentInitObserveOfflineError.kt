/*
 * Handles a failed online pay-code request by falling back to a cached offline code for the
 * selected pay type and cancelling the pending hint. Unless the failure is a
 * CancellationException, it shows that code with the current ID code.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.widget.TextView

import edu.selnotro.infoplus.taskcenter.R

import java.util.concurrent.CancellationException

class PayCodeFragmentInitObserveOfflineError(private val owner: PayCodeFragment) : (Throwable?, Int?, String?) -> Unit {
    override fun invoke(throwable: Throwable?, integer: Int?, s: String?) {
        owner.curPayCode = owner.getOfflinePayCode(owner.currentChecked)
        owner.view!!.findViewById<TextView>(R.id.tvCard).removeCallbacks(owner.payCodeHintRunnable)
        if (throwable !is CancellationException && owner.curIdCode != null) owner.dealIdAndPay(owner.curIdCode!!, owner.curIdCode!!.isFromCache, owner.curPayCode!!)
    }
}
