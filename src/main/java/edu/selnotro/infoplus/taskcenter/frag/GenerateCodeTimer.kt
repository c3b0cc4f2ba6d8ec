/*
 * Countdown whose interval and total length both equal updateTime, so it fires a single onFinish
 * that asks the fragment to refresh its code.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.os.CountDownTimer

internal class GenerateCodeTimer(private val updateTime: Long, private val fragment: PayCodeFragment): CountDownTimer(updateTime, updateTime) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        fragment.refreshUniCode(true)
    }
}
