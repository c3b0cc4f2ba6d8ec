/*
 * Failure callback for an identity-code request: the throwable and code are ignored; it cancels
 * the title view's hint runnable and, unless actHasCache is set, passes the message to
 * checkIdCache.
 */
package edu.selnotro.infoplus.taskcenter.frag

import androidx.constraintlayout.widget.ConstraintLayout
import edu.selnotro.infoplus.taskcenter.R

internal class IdCodeFailureHandler(private val fragment: PayCodeFragment): Function3<Throwable?, Int?, String?, Unit> {
    override operator fun invoke(throwable: Throwable?, integer: Int?, s: String?) {
        fragment.view!!.findViewById<ConstraintLayout>(R.id.clTitle).removeCallbacks(fragment.idCodeHintRunnable)
        if (fragment.actHasCache) return
        fragment.checkIdCache(s)
    }
}
