package com.lordeno.running

import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.appcompat.app.AppCompatActivity
import com.lordeno.running.model.bean.SportRecord
import com.lordeno.running.model.bean.Track
import java.util.UUID

/**
 * 跑步页面: started from the web bridge with uid, rule, type, userId and beta.
 */
class RunningAct : AppCompatActivity() {

    var isScore = false
    var isBeta = false
    var uid = ""
    var userId_2 = ""
    var isMale = true
    val tracks = ArrayList<Track>()
    var sportRecord: SportRecord? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_running)
        uid = intent.getStringExtra("uid") ?: ""
        userId_2 = intent.getStringExtra("userId") ?: ""
        isBeta = intent.getBooleanExtra("beta", false)
        isScore = !intent.getStringExtra("rule").isNullOrEmpty()
    }

    /**
     * 开始记录: a new track that the located points are added to.
     */
    fun startRecord() {
        tracks.add(Track(trid = UUID.randomUUID().toString(), points = arrayListOf()))
    }

    fun playSound(@RawRes id: Int) {
        MediaPlayer.create(this, id)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }

    /**
     * 倒计时: shows the seconds left and calls the listener when it ends.
     */
    class RunCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        private val tvCount: TextView?,
        private val listener: CountFinishListener
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        interface CountFinishListener {
            fun onFinish()
        }

        override fun onTick(millisUntilFinished: Long) {
            tvCount?.text = "${(millisUntilFinished + 999) / 1000}"
        }

        override fun onFinish() {
            listener.onFinish()
        }
    }
}
