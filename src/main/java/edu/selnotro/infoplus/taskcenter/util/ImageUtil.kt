package edu.selnotro.infoplus.taskcenter.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Base64
import java.io.ByteArrayOutputStream

object ImageUtil {

    /**
     * The bitmap as PNG bytes.
     */
    @JvmStatic
    fun bitmapToByte(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    /**
     * The PNG bytes as Base64 without line breaks (the caller adds any data: prefix); "" for no
     * bitmap.
     */
    @JvmStatic
    fun bitmapToBase64(bitmap: Bitmap?): String =
        if (bitmap == null) "" else Base64.encodeToString(bitmapToByte(bitmap), Base64.NO_WRAP)

    /**
     * Draws drawable into a new width × height bitmap.
     */
    @JvmStatic
    fun drawable2Bitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }
}
