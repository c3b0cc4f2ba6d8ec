/*
 * Failure callback for an identity-code refresh: the throwable and code are ignored; it cancels
 * the title view's hint runnable and passes the message to checkIdCache, without an actHasCache
 * check.
 */
package edu.selnotro.infoplus.taskcenter.frag

import androidx.constraintlayout.widget.ConstraintLayout
import edu.selnotro.infoplus.taskcenter.R

internal class IdCodeRefreshFailureHandler(private val fragment: PayCodeFragment): Function3<Throwable?, Int?, String?, Unit> {
    override operator fun invoke(throwable: Throwable?, integer: Int?, s: String?) {
        fragment.view!!.findViewById<ConstraintLayout>(R.id.clTitle).removeCallbacks(fragment.idCodeHintRunnable)
        fragment.checkIdCache(s)
    }
}
