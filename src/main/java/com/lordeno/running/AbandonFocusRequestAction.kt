/*
 * Invoked as a function, abandons audio focus held under the exact AudioFocusRequest given at
 * construction.
 */
package com.lordeno.running

import android.media.AudioFocusRequest
import android.media.AudioManager

class AbandonFocusRequestAction(
    private val audioManager: AudioManager,
    private val focusRequest: AudioFocusRequest
) : () -> Unit {
    override fun invoke() {
        audioManager.abandonAudioFocusRequest(focusRequest)
    }
}
