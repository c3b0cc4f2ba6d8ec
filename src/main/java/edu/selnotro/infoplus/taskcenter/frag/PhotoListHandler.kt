/*
 * Success callback for the card photo request: it loads the first photo's URL into ivPhoto with
 * Glide and 8 dp rounded corners, or shows the default drawable when the list is null or empty or
 * the first URL is blank.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.CardPhoto
import edu.selnotro.infoplus.taskcenter.util.SizeUtils

internal class PhotoListHandler(private val fragment: PayCodeFragment): Function1<List<CardPhoto>?, Unit> {
    override operator fun invoke(list: List<CardPhoto>?) {
        // Only the first photo is considered, and a blank URL is treated the same as no photo.
        if (!list.isNullOrEmpty() && !list.first().url.isNullOrBlank()) {
            // Disk caching is off, so each load fetches the image again instead of reusing a
            // stored copy; the 8 dp radius is converted to pixels for the current screen.
            Glide.with(fragment)
                    .load(list.first().url)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f))))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(fragment.view!!.findViewById<ImageView>(R.id.ivPhoto))
        } else {
            fragment.view!!.findViewById<ImageView>(R.id.ivPhoto).setImageResource(R.drawable.card_photo_default_male)
        }
    }
}
