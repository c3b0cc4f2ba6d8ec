/*
 * Dialog listener that, on confirm, has the fragment wake the third-party app for the stored URL;
 * cancel does nothing.
 */
package edu.selnotro.infoplus.taskcenter.frag

import edu.selnotro.infoplus.taskcenter.widget.CommonDialog

internal class AppLaunchConfirm(
    private val fragment: WebViewFragment,
    private val url: String
) : CommonDialog.OnClickDialogListener {

    override fun onConfirm() {
        fragment.awakenThirdApp(url)
    }

    override fun onCancel() {
    }
}
