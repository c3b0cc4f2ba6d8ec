/*
 * View helpers: a click throttle that keeps either its own time per listener or one time shared at
 * file level, and a call that focuses a view and asks for the soft keyboard.
 */
package cn.com.belbenor.utils.ktx

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * This time is shared by every doOnClick listener set up with global true.
 */
private var lastGlobalClickTime = 0L

/**
 * 防重复点击：距上次接受的点击不足 interval 毫秒的点击被忽略。
 * global 为 true 时所有用 global 方式设置的 View 共用一个计时，避免快速点开两个条目。
 */
fun View.doOnClick(interval: Long, global: Boolean, block: (View) -> Unit) {
    // Each doOnClick call keeps its own last time. With interval 500, clicks at 1000 and 1300 ms
    // run only the first, and the ignored click is not recorded.
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = if (global) lastGlobalClickTime else lastClickTime
        if (now - last < interval) return@setOnClickListener
        if (global) lastGlobalClickTime = now else lastClickTime = now
        block(it)
    }
}

/**
 * 请求焦点并弹出软键盘
 */
fun View.showKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
