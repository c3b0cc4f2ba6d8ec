/*
 * Shows a short toast from a Fragment. Null or empty text is skipped, and the Application context
 * is used when the Fragment is detached.
 */
package cn.com.belbenor.utils.ktx

import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * 短 Toast，空消息不显示；Fragment 未附着时用 Application
 */
fun Fragment.toast(msg: String?) {
    if (msg.isNullOrEmpty()) return
    Toast.makeText(context ?: application, msg, Toast.LENGTH_SHORT).show()
}
