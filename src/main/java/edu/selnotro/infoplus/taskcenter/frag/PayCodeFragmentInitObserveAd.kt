/*
 * Fills a PayCodeFragment's banner card from the first ad in the list it is invoked with, and
 * hides the card when the list is null or empty. It reaches every view through the fragment's view
 * with !!, so it must run while that view exists.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.UniAd
import edu.selnotro.infoplus.taskcenter.util.Global

class PayCodeFragmentInitObserveAd(private val owner: PayCodeFragment) : (List<UniAd>?) -> Unit {
    override fun invoke(adList: List<UniAd>?) {
        if (!adList.isNullOrEmpty()) {
            val ad = adList.first()
            // The card is hidden only when the ad has neither message text nor a background image.
            owner.view!!.findViewById<CardView>(R.id.cvBanner).visibility = if (ad.message.isNullOrBlank() && ad.messageBackground.isNullOrBlank()) View.GONE else View.VISIBLE
            owner.view!!.findViewById<TextView>(R.id.tvAdMsg).text = ad.message ?: ""
            if (!ad.messageColor.isNullOrBlank()) {
                // The color is stored without a leading hash, so a value such as FF0000 becomes
                // #FF0000 before parsing.
                owner.view!!.findViewById<TextView>(R.id.tvAdMsg).setTextColor(Color.parseColor("#${ad.messageColor}"))
            }
            if (ad.messageBackground.isNullOrBlank()) {
                owner.view!!.findViewById<ImageView>(R.id.ivAd).visibility = View.GONE
            } else {
                owner.view!!.findViewById<ImageView>(R.id.ivAd).visibility = View.VISIBLE
                owner.setRoundAd(ad.messageBackground)
            }
            owner.view!!.findViewById<CardView>(R.id.cvBanner).setOnClickListener {
                // The listener is always set, but a click does nothing unless actionUrl is
                // non-blank.
                if (!ad.actionUrl.isNullOrBlank()) Global.jumpUrl(owner.mContext, ad.actionUrl, "")
            }
        } else owner.view!!.findViewById<CardView>(R.id.cvBanner).visibility = View.GONE
    }
}
