package edu.selnotro.infoplus.taskcenter.frag

import android.util.Base64
import java.io.File

/**
 * Reads a recorded file from [path] and returns it to JS as Base64 string
 * by calling [cb] with the encoded content.
 */
internal class EncodedRecordingCallback(
    private val fragment: WebViewFragment,
    private val cb: String,
    private val path: String
) : () -> Unit {
    override fun invoke() {
        // Any failure reading or encoding the file is swallowed, and then cb is never called.
        try {
            val bytes = File(path).readBytes()
            // NO_WRAP keeps the Base64 text on one line with no newline characters.
            val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
            fragment.evaluateJavascript(cb, base64)
        } catch (_: Exception) {
        }
    }
}
