/*
 * Closes the web menu popup and, after dismissal, opens the feedback popup if the fragment has
 * certInfo.
 */
package edu.selnotro.infoplus.taskcenter.frag

import edu.selnotro.infoplus.taskcenter.widget.WebMenuPopup

internal class ShowWebMenuFeedbackAction(
    private val popup: WebMenuPopup,
    private val fragment: WebViewFragment
) : () -> Unit {

    override fun invoke() {
        popup.dismissWith {
            // With no certInfo, the menu just closes.
            val info = fragment.certInfo ?: return@dismissWith
            fragment.showFeedbackPopup(info, true)
        }
    }
}
