/*
 * Wraps android.util.Log so that each level logs only while isDebug is true, which
 * CoCoConfigs.setDebug sets.
 */
package edu.selnotro.infoplus.taskcenter.util.coco

import android.util.Log

object DevUtil {
    /**
     * Off by default. A null message is logged as the text "null" through toString.
     */
    var isDebug = false

    fun d(tag: String, msg: String?) {
        if (isDebug) {
            Log.d(tag, msg.toString())
        }
    }

    fun w(tag: String, msg: String?) {
        if (isDebug) {
            Log.w(tag, msg.toString())
        }
    }

    fun e(tag: String, msg: String?) {
        if (isDebug) {
            Log.e(tag, msg.toString())
        }
    }

    fun v(tag: String, msg: String?) {
        if (isDebug) {
            Log.v(tag, msg.toString())
        }
    }

    fun i(tag: String, msg: String?) {
        if (isDebug) {
            Log.i(tag, msg.toString())
        }
    }
}
