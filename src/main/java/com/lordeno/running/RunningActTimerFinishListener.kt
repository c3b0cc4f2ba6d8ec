/*
 * When the countdown ends, starts recording and builds a SportRecord with a random sid, the
 * activity's tracks and its user. It saves that record and queues a warm-up sound three seconds
 * later.
 */
package com.lordeno.running

import android.widget.ImageButton

import com.lordeno.running.db.AppDatabase
import com.lordeno.running.model.bean.SportRecord

import java.util.UUID

class RunningActTimerFinishListener(private val act: RunningAct) :
    RunningAct.RunCountDownTimer.CountFinishListener {

    override fun onFinish() {
        act.startRecord()
        val uuidString = UUID.randomUUID().toString()
        act.sportRecord = SportRecord(
            sid = uuidString,
            signpoints = arrayListOf(),
            tracks = act.tracks,
            userId = act.userId_2
        )
        // Reads act.sportRecord, so it must be set first; the returned row id is written back onto
        // it.
        AppDatabase.getInstance(act).recordDao().ktxRunOnBgCache {
            act.sportRecord!!.id = addRecord(act.sportRecord!!)
        }
        act.findViewById<ImageButton>(R.id.btnStart).postDelayed({
            act.playSound(if (act.isMale) R.raw.warm_up_female else R.raw.warm_up_male)
        }, 3000)
    }
}
