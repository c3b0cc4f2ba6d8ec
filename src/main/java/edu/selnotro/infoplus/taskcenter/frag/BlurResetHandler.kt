/*
 * Callback that clears the fragment's showingBlur flag each time it is invoked.
 */
package edu.selnotro.infoplus.taskcenter.frag

internal class BlurResetHandler(private val fragment: PayCodeFragment): () -> Unit {
    override operator fun invoke() {
        fragment.showingBlur = false
    }
}
