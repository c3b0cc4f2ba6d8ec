/*
 * Packages a deferred call that passes cb and result to the fragment's evaluateJavascript.
 */
package edu.selnotro.infoplus.taskcenter.frag

internal class EvaluateSpeechResult(
    private val fragment: WebViewFragment,
    private val cb: String,
    private val result: String
) : () -> Unit {

    override fun invoke() {
        fragment.evaluateJavascript(cb, result)
    }
}
