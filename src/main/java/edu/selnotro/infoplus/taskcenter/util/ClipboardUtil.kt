package edu.selnotro.infoplus.taskcenter.util

import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {

    /**
     * The text of the first item on the clipboard, "" if there is none.
     */
    @JvmStatic
    fun getPrimaryClipText(context: Context): String {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = cm.primaryClip ?: return ""
        if (clip.itemCount == 0) return ""
        return clip.getItemAt(0).coerceToText(context)?.toString() ?: ""
    }
}
