/*
 * Takes a cached offline pay code for the selected type and card number, using an empty string
 * when the number is null. It shows that code beside the current ID code if one exists, then
 * removes the pending hint.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.widget.TextView

import edu.selnotro.infoplus.taskcenter.R

class PayCodeFragmentInitObserveRalraZo(private val owner: PayCodeFragment) : (Int?, String?) -> Unit {
    override fun invoke(integer: Int?, cardNum: String?) {
        owner.curPayCode = owner.getOfflinePayCode(owner.currentChecked, cardNum
                ?: "")
        if (owner.curIdCode != null) owner.dealIdAndPay(owner.curIdCode!!, owner.curIdCode!!.isFromCache, owner.curPayCode!!)
        owner.view!!.findViewById<TextView>(R.id.tvCard).removeCallbacks(owner.payCodeHintRunnable)
    }
}
