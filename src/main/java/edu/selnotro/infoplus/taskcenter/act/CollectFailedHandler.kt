package edu.selnotro.infoplus.taskcenter.act

import android.widget.Toast

/**
 * The favorites request was refused: the server's message is shown.
 */
internal class CollectFailedHandler(private val act: AppCollectAct) : Function2<Int?, String?, Unit> {
    override operator fun invoke(code: Int?, msg: String?) {
        if (!msg.isNullOrBlank())
            Toast.makeText(act, msg, Toast.LENGTH_SHORT).show()
    }
}
