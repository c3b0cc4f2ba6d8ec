/*
 * Turns a permission request result into a call to exactly one of two supplied actions.
 */
package edu.selnotro.infoplus.taskcenter.frag

import com.permissionx.guolindev.callback.RequestCallback

class CameraPermissionCallback(
    private val onGranted: () -> Unit,
    private val onDenied: () -> Unit
) : RequestCallback {

    /**
     * onGranted runs only when every permission was granted; otherwise onDenied runs.
     */
    override fun onResult(
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        (if (allGranted) onGranted else onDenied).invoke()
    }
}
