package edu.selnotro.infoplus.taskcenter.act

import edu.selnotro.infoplus.taskcenter.widget.CommonDialog

/**
 * Leaving while the favorites are being edited: confirming saves the new order and then closes
 * the screen, cancelling closes it without saving.
 */
internal class SaveCollectDialogListener(private val act: AppCollectAct) : CommonDialog.OnClickDialogListener {
    override fun onCancel() {
        act.finish()
    }

    override fun onConfirm() {
        act.updateCollect(true)
    }
}
