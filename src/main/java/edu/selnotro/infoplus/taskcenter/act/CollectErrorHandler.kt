package edu.selnotro.infoplus.taskcenter.act

import android.widget.Toast
import edu.selnotro.infoplus.taskcenter.R

/**
 * The favorites request failed: its message is shown, or the network error text without one.
 */
internal class CollectErrorHandler(private val act: AppCollectAct) : Function3<Throwable?, Int?, String?, Unit> {
    override operator fun invoke(throwable: Throwable?, code: Int?, msg: String?) {
        Toast.makeText(
            act,
            if (msg.isNullOrBlank()) act.getString(R.string.net_error) else msg,
            Toast.LENGTH_SHORT
        ).show()
    }
}
