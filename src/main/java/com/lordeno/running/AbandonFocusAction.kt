/*
 * Invoked as a function, releases audio focus via the deprecated listener-free AudioManager call.
 */
package com.lordeno.running

import android.media.AudioManager

class AbandonFocusAction(private val audioManager: AudioManager) : () -> Unit {
    override fun invoke() {
        @Suppress("DEPRECATION")
        audioManager.abandonAudioFocus(null)
    }
}
