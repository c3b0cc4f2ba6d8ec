/*
 * Error callback for a refresh of the identity code: it cancels the title view's hint runnable and
 * passes the message to checkIdCache, without any actHasCache check.
 */
package edu.selnotro.infoplus.taskcenter.frag

import androidx.constraintlayout.widget.ConstraintLayout
import edu.selnotro.infoplus.taskcenter.R

internal class IdCodeRefreshErrorHandler(private val fragment: PayCodeFragment): Function2<Int?, String?, Unit> {
    override operator fun invoke(integer: Int?, s: String?) {
        fragment.view!!.findViewById<ConstraintLayout>(R.id.clTitle).removeCallbacks(fragment.idCodeHintRunnable)
        fragment.checkIdCache(s)
    }
}
