/*
 * Sets the owning fragment's showingBlur flag back to false on each call.
 */
package edu.selnotro.infoplus.taskcenter.frag

class PayCodeFragmentInitObserveBlurReset(private val owner: PayCodeFragment): () -> Unit {
    override fun invoke() {
        owner.showingBlur = false
    }
}
