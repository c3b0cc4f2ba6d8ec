/*
 * Dismisses the web menu popup and then reloads the fragment's inner web view.
 */
package edu.selnotro.infoplus.taskcenter.frag

import edu.selnotro.infoplus.taskcenter.widget.WebMenuPopup

internal class ShowWebMenuReloadAction(
    private val popup: WebMenuPopup,
    private val fragment: WebViewFragment
) : () -> Unit {

    override fun invoke() {
        popup.dismissWith {
            // A null at either step of the chain skips the reload silently.
            fragment.webView?.webView?.reload()
        }
    }
}
