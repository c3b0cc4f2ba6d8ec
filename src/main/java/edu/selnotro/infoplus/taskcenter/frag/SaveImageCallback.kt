/*
 * Saves a bitmap to DCIM once a permission request fully succeeds, and does nothing if any
 * permission is denied.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.graphics.Bitmap
import com.permissionx.guolindev.callback.RequestCallback
import edu.selnotro.infoplus.taskcenter.util.FileUtils

class SaveImageCallback(
    private val bitmap: Bitmap,
    private val fragment: WebViewFragment
) : RequestCallback {
    override fun onResult(
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        if (allGranted) {
            // The current time in milliseconds, as a string, is passed as the name; requireContext
            // throws if the fragment is detached.
            FileUtils.saveToDCIM(bitmap, System.currentTimeMillis().toString(), fragment.requireContext())
        }
    }
}
