/*
 * Sends toast text as a String event on the LiveEventBus SHOW_TOAST channel.
 */
package cn.com.belbenor.network

import com.jeremyliao.liveeventbus.LiveEventBus

const val LOADING_STATE = "loading_state"
const val SHOW_TOAST = "show_toast"

fun toast(msg: String){
    LiveEventBus.get<String>(SHOW_TOAST).post(msg)
}

@JvmName("toastText")
fun String.toast() = toast(this)
