/*
 * Shows a dialog-style screen set up by the TITLE, HINT, CONFIRM_ONLY, CANCELABLE and TYPE extras.
 * Confirm returns RESULT_OK and cancel returns RESULT_CANCELED. With TYPE "LOGOUT", confirm also
 * opens LoginAct in a cleared task. Back finishes the screen only when it is cancelable, and it
 * sets no explicit result.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import edu.selnotro.infoplus.taskcenter.R
import kotlinx.android.synthetic.main.activity_common_hint.*

class CommonHintActivity : BaseActivity() {
    private var onlyConfirm = false
    private var cancelable = true
    private var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_hint)
        val title = intent.getStringExtra("TITLE")
        val hint = intent.getStringExtra("HINT")
        onlyConfirm = intent.getBooleanExtra("CONFIRM_ONLY", false)
        cancelable = intent.getBooleanExtra("CANCELABLE", true)
        type = intent.getStringExtra("TYPE") ?: ""

        // A null or blank title or hint hides that view instead of leaving an empty gap.
        tv_title.visibility =
            if (title.isNullOrBlank()) View.GONE else View.VISIBLE

        tv_hint.visibility =
            if (hint.isNullOrBlank()) View.GONE else View.VISIBLE

        tv_title.text = title
        tv_hint.text = hint
        tv_cancel.visibility = if (onlyConfirm) View.GONE else View.VISIBLE
        if (onlyConfirm) {
            // With cancel hidden, confirm takes the shape for both bottom corners.
            tv_confirm.setBackgroundResource(R.drawable.shape_notification_both_bottom)
        }
        tv_confirm.setOnClickListener {
            if (type == "LOGOUT") {
                startActivity(Intent(this, LoginAct::class.java).apply {
                    // CLEAR_TASK together with NEW_TASK empties the current task, so back from the
                    // login screen cannot return to earlier screens.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
            setResult(Activity.RESULT_OK)
            finish()
        }
        tv_cancel.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    // When not cancelable, back is ignored. When cancelable, it finishes without setResult, so the
    // caller gets the default RESULT_CANCELED.
    override fun onBackPressed() {
        if (cancelable)
            finish()
    }
}
