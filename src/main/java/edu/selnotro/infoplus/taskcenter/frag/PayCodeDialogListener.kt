/*
 * Dialog click listener whose confirm and cancel handlers both do nothing.
 */
package edu.selnotro.infoplus.taskcenter.frag

import edu.selnotro.infoplus.taskcenter.widget.CommonDialog

class PayCodeDialogListener : CommonDialog.OnClickDialogListener {
    override fun onConfirm() {
    }

    override fun onCancel() {
    }
}
