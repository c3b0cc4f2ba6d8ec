/*
 * Shows a non-refreshable web page from the URI extra above a confirm button. A CountDownTimer
 * runs for COUNTDOWN milliseconds (default 3000), putting the remaining seconds on the button each
 * tick and enabling it in onFinish. Confirm returns RESULT_OK.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import edu.selnotro.infoplus.taskcenter.R
import kotlinx.android.synthetic.main.activity_count_down_web.*

class CountDownWebAct : BaseActivity() {

    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_count_down_web)
        title = intent.getStringExtra("TITLE");
        webView.setRefreshable(false)
        webView.loadUrl(intent.getStringExtra("URI"))
        val countDownMills = intent.getLongExtra("COUNTDOWN", 3000L)
        timer = object : CountDownTimer(countDownMills, 1000) {
            override fun onFinish() {
                btnConfirm.text = getString(R.string.confirm_know)
                btnConfirm.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds are rounded up by adding one. For example, 2400ms left shows "3s",
                // so the label never reads 0s.
                btnConfirm.text = (getString(R.string.confirm_know) + "  ("
                        + "${millisUntilFinished / 1000 + 1}s" + ")")
            }

        }
        btnConfirm.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        timer?.start()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps tick callbacks from touching the button after the activity is
        // destroyed.
        timer?.cancel()
        timer = null
    }
}
