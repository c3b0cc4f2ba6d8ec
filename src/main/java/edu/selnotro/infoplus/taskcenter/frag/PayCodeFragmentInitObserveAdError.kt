/*
 * Handles an error reply to the ad request: it toasts the message only when it is non-blank, then
 * hides the banner card.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.view.View

import androidx.cardview.widget.CardView

import edu.selnotro.infoplus.taskcenter.R

class PayCodeFragmentInitObserveAdError(private val owner: PayCodeFragment) : (Int?, String?) -> Unit {
    override fun invoke(errorCode: Int?, msg: String?) {
        if (!msg.isNullOrBlank()) owner.showToast(msg)
        owner.view!!.findViewById<CardView>(R.id.cvBanner).visibility = View.GONE
    }
}
