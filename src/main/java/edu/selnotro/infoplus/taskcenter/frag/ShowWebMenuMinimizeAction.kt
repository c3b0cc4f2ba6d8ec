/*
 * Closes the web menu popup, then asks the fragment's host to minimize this page once dismissal
 * finishes.
 */
package edu.selnotro.infoplus.taskcenter.frag

import androidx.appcompat.widget.Toolbar
import edu.selnotro.infoplus.taskcenter.widget.WebMenuPopup

internal class ShowWebMenuMinimizeAction(
    private val popup: WebMenuPopup,
    private val toolbar: Toolbar,
    private val fragment: WebViewFragment
) : () -> Unit {

    override fun invoke() {
        popup.dismissWith {
            // Posting to the toolbar defers the request to a later UI message, and a null host
            // skips it.
            toolbar.post {
                fragment.host()?.requestMinimize(fragment.pageId)
            }
        }
    }
}
