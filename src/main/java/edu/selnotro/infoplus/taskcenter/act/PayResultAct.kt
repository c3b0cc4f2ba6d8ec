/*
 * Displays a payment result built from four string extras: amount, type, location and diff. Amount
 * is prefixed with the yuan sign, and the diff line appears only when it has text.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import edu.selnotro.infoplus.taskcenter.R

/**
 * 支付完成页：显示金额、类型、地点及差额，确认或返回时关闭
 */
class PayResultAct : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_result)

        val amount = intent.getStringExtra("amount")
        val type = intent.getStringExtra("type")
        val location = intent.getStringExtra("location")
        val diff = intent.getStringExtra("diff")

        findViewById<TextView>(R.id.tvAmount).text = "¥$amount"
        findViewById<TextView>(R.id.tvContent).text = type
        findViewById<TextView>(R.id.tvLocation).text = location
        // Visibility is set explicitly in both branches, so the row state never depends on the
        // layout default.
        if (diff.isNullOrBlank()) {
            findViewById<TextView>(R.id.tvDiff).visibility = android.view.View.GONE
        } else {
            findViewById<TextView>(R.id.tvDiff).text = diff
            findViewById<TextView>(R.id.tvDiff).visibility = android.view.View.VISIBLE
        }

        // The confirm button and the back icon do the same thing.
        findViewById<android.widget.Button>(R.id.btnConfirm).setOnClickListener {
            finish()
        }
        findViewById<android.widget.ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }
}
