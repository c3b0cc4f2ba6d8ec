/*
 * Handles submitted feedback text by first disabling the popup's button, then sending the content
 * together with the stored CertInfo through the fragment.
 */
package edu.selnotro.infoplus.taskcenter.frag

import edu.selnotro.infoplus.taskcenter.bean.CertInfo
import edu.selnotro.infoplus.taskcenter.widget.FeedbackPopup

internal class FeedbackContentHandler(
    private val popup: FeedbackPopup,
    private val fragment: WebViewFragment,
    private val info: CertInfo
) : (String) -> Unit {

    override fun invoke(content: String) {
        popup.enableButton(false)
        fragment.sendFeedback(info, content)
    }
}
