/*
 * Shows and hides the soft keyboard for a view through the InputMethodManager taken from that
 * view's context; the View extension simply forwards to hideKeyBoard.
 */
package cn.com.belbenor.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 弹出软键盘，view 需已获得焦点
 */
fun openKeyBoard(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * 收起 view 所在窗口的软键盘
 */
fun hideKeyBoard(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * The JVM name keeps this extension apart from the top-level hideKeyBoard(View), which would
 * otherwise have the same static Java signature.
 */
@JvmName("hideKeyBoardOf")
fun View.hideKeyBoard() = hideKeyBoard(this)
