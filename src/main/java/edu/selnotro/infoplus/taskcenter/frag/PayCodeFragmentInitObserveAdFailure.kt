/*
 * Handles a failed ad request by passing the throwable's message, which may be null, to the
 * fragment's toast and then hiding the banner card.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.view.View

import androidx.cardview.widget.CardView

import edu.selnotro.infoplus.taskcenter.R

class PayCodeFragmentInitObserveAdFailure(private val owner: PayCodeFragment) : (Throwable?, Int?, String?) -> Unit {
    override fun invoke(throwable: Throwable?, failureCode: Int?, failureMsg: String?) {
        owner.showToast(throwable?.message)

        owner.view!!.findViewById<CardView>(R.id.cvBanner).visibility = View.GONE
    }
}
