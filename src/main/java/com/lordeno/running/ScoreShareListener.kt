/*
 * Composes a share image for the score result dialog when the map screenshot arrives. The snapshot
 * fills a MapView-sized bitmap and the dialog card is drawn over it. MediaStore saves the result,
 * and a share chooser sends its location as an image stream.
 */
package com.lordeno.running

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore

import androidx.constraintlayout.widget.ConstraintLayout

import com.amap.api.maps.AMap
import com.amap.api.maps.MapView

class ScoreShareListener(
    private val act: RunningAct,
    private val dialog: ResultDialog
) : AMap.OnMapScreenShotListener {

    override fun onMapScreenShot(screenshot: Bitmap?) {
    }

    override fun onMapScreenShot(screenshot: Bitmap?, status: Int) {
        screenshot ?: return
        // The bitmap takes the MapView's size; the screenshot is drawn unscaled at the top-left.
        val bitmap = Bitmap.createBitmap(
            act.findViewById<MapView>(R.id.mapView).width,
            act.findViewById<MapView>(R.id.mapView).height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(screenshot, 0f, 0f, null)
        // Draw the dialog card centered horizontally near the bottom of the map snapshot
        val dx = (act.findViewById<MapView>(R.id.mapView).width - dialog.requireView()
            .findViewById<ConstraintLayout>(R.id.clDialog).width) / 2f
        // Places the card 16dp above the map's bottom; a map height of 1920, a card height of 600
        // and a 48px margin give dy 1272.
        val dy =
            act.findViewById<MapView>(R.id.mapView).height.toFloat() - dialog.requireView()
                .findViewById<ConstraintLayout>(R.id.clDialog).height - SportUtils.dp2px(16f)
        canvas.translate(dx, dy)
        dialog.requireView().findViewById<ConstraintLayout>(R.id.clDialog).draw(canvas)
        // A null result from insertImage ends the callback without sharing.
        val path = MediaStore.Images.Media.insertImage(
            act.contentResolver,
            bitmap,
            "RunningShare${System.currentTimeMillis()}",
            null
        ) ?: return
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
        intent.type = "image/*"
        act.startActivity(Intent.createChooser(intent, "分享到"))
    }
}
