/*
 * Error callback for an identity-code request: it cancels the hint runnable posted on the title
 * view, then, unless the fragment already reports a cached code, passes the message to
 * checkIdCache.
 */
package edu.selnotro.infoplus.taskcenter.frag

import androidx.constraintlayout.widget.ConstraintLayout
import edu.selnotro.infoplus.taskcenter.R

internal class IdCodeErrorHandler(private val fragment: PayCodeFragment): Function2<Int?, String?, Unit> {
    override operator fun invoke(integer: Int?, s: String?) {
        fragment.view!!.findViewById<ConstraintLayout>(R.id.clTitle).removeCallbacks(fragment.idCodeHintRunnable)
        if (fragment.actHasCache) return
        fragment.checkIdCache(s)
    }
}
