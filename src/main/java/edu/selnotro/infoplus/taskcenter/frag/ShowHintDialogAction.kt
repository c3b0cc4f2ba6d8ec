/*
 * Shows a dialog with the given title and message through the fragment's child fragment manager,
 * tagged "permission".
 */
package edu.selnotro.infoplus.taskcenter.frag

import edu.selnotro.infoplus.taskcenter.widget.CommonDialog

internal class ShowHintDialogAction(
    private val title: String,
    private val message: String,
    private val fragment: WebViewFragment
) : () -> Unit {

    override fun invoke() {
        CommonDialog.newInstance(title, message, true, true)
            .show(fragment.childFragmentManager, "permission")
    }
}
