/*
 * Routes a choice from an image option list: position 0 saves the bitmap to the album, and any
 * other position opens the decoded code result.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.graphics.Bitmap
import com.lxj.xpopup.interfaces.OnSelectListener

class ImageOptionSelectListener(
    private val fragment: WebViewFragment,
    private val resource: Bitmap,
    private val finalCodeResult: String
) : OnSelectListener {

    override fun onSelect(position: Int, text: String) {
        if (position == 0) {
            fragment.saveImageToAlbum(resource)
        } else {
            fragment.openDecodedCode(finalCodeResult)
        }
    }
}
