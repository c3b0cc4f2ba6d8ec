// Stand-in for CZXing (me.devilsen.czxing), written for this app: the beep after a scan, made with a
// ToneGenerator so the stand-in needs no sound file.
package me.devilsen.czxing.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

public class SoundPoolUtil {
    private ToneGenerator tone;

    public void loadDefault(Context context) {
        try {
            tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
        } catch (RuntimeException e) {
            tone = null;   // no audio device
        }
    }

    public void play() {
        if (tone != null) {
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
    }

    public void release() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }
}
