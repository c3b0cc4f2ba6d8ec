package edu.selnotro.infoplus.taskcenter.unicode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView

/**
 * Draws the unified code: the identity code, followed by the pay code when there is one, as one
 * QR code with an optional logo in its centre. Text codes go through BarcodeUtils; the campus
 * card SDK's pay code is hex digits of binary data, so that code is written as bytes through
 * BarcodeUtils' byte[] overload.
 */
object GenerateQrCodeUtil {

    @JvmStatic
    fun generateQrCode(
        s: String,
        pay: String?,
        isSynjones: Boolean,
        width: Int,
        height: Int,
        color: Int,
        ec: String?,
        logo: Bitmap?,
        imageView: ImageView
    ) {
        val code = if (pay.isNullOrBlank()) {
            BarcodeUtils.generateCodeByStr(s, width, height, 1, color, ec)
        } else if (isSynjones) {
            BarcodeUtils.generateCodeByStr(s.toByteArray() + ByteUtil.hex2byte(pay), width, height, 1, color, ec)
        } else {
            BarcodeUtils.generateCodeByStr(s + pay, width, height, 1, color, ec)
        } ?: return
        imageView.setImageBitmap(if (logo != null) addLogo(code, logo) else code)
    }

    /**
     * The logo is drawn at its own size in the middle of a copy of the code.
     */
    private fun addLogo(code: Bitmap, logo: Bitmap): Bitmap {
        val result = code.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        canvas.drawBitmap(logo, (result.width - logo.width) / 2f, (result.height - logo.height) / 2f, null)
        return result
    }
}
