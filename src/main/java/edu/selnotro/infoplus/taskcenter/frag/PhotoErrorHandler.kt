/*
 * Error callback for the card photo request: it ignores the code and message and shows the default
 * male card photo drawable in ivPhoto.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.widget.ImageView
import edu.selnotro.infoplus.taskcenter.R

internal class PhotoErrorHandler(private val fragment: PayCodeFragment): Function2<Int?, String?, Unit> {
    override operator fun invoke(integer: Int?, s: String?) {
        fragment.view!!.findViewById<ImageView>(R.id.ivPhoto).setImageResource(R.drawable.card_photo_default_male)
    }
}
