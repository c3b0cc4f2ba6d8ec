/*
 * Finishes the location request: full grant with location services on answers the geo request
 * true, services off asks to enable them, and a denial answers false.
 */
package edu.selnotro.infoplus.taskcenter.frag

import com.permissionx.guolindev.callback.RequestCallback
import edu.selnotro.infoplus.taskcenter.util.LocationUtil

internal class GeoPermissionResult(
    private val fragment: WebViewFragment
) : RequestCallback {

    override fun onResult(
        allGranted: Boolean, grantedList: List<String>, deniedList: List<String>
    ) {
        if (allGranted) {
            // A null context counts as services off.
            if (fragment.context?.let { LocationUtil.isLocationEnabled(it) } == true) {
                fragment.answerGeoRequest(true)
            } else {
                fragment.requestEnableLocation()
            }
        } else {
            fragment.answerGeoRequest(false)
        }
    }
}
