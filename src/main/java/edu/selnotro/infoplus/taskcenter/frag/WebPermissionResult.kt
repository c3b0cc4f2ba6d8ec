/*
 * Settles a WebView permission request from the PermissionX result: a full grant grants every
 * resource the page asked for, and any denial denies the whole request.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.webkit.PermissionRequest
import com.permissionx.guolindev.callback.RequestCallback

internal class WebPermissionResult(
    private val request: PermissionRequest
) : RequestCallback {

    override fun onResult(
        allGranted: Boolean, grantedList: List<String>, deniedList: List<String>
    ) {
        if (allGranted) {
            request.grant(request.resources)
        } else {
            request.deny()
        }
    }
}
