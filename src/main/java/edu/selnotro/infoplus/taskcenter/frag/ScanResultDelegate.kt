/*
 * Handles a scanner result: a trimmed code starting with SJTU_ opens the building scan page in the
 * fragment's host, and any other code shows a toast; both run on the main thread.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.app.Activity
import edu.selnotro.infoplus.taskcenter.webmini.WebPageRequest
import es.dmoral.toasty.Toasty
import me.devilsen.czxing.code.BarcodeFormat
import me.devilsen.czxing.view.scanview.ScanActivityDelegate

internal class ScanResultDelegate(
    private val fragment: WebViewFragment
) : ScanActivityDelegate.OnScanDelegate {

    override fun onScanResult(activity: Activity, result: String, format: BarcodeFormat) {
        val trimmed = result.trim()
        // substring(5) drops the five-character prefix, so "SJTU_A1" gives buildingName=A1,
        // inserted as is.
        if (trimmed.startsWith("SJTU_")) {
            fragment.runOnMain {
                fragment.host()?.openPage(
                    fragment.pageId,
                    WebPageRequest.create(
                        "https://scancode.selnotro.edu.cn/buildingScanCode?buildingName=${
                            trimmed.substring(5)
                        }"
                    ),
                    null,
                    true
                )
            }
        } else {
            fragment.runOnMain {
                Toasty.normal(activity, "请扫描校园健康码").show()
            }
        }
    }
}
