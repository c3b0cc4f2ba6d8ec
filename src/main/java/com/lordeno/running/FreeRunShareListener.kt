/*
 * Composes a share image once the map screenshot arrives. The snapshot fills a bitmap sized to the
 * MapView and the free-run dialog's card is painted over it. The composite is saved through
 * MediaStore, and its location is offered in a share chooser.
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
import com.lordeno.running.widget.FreeRunResultDialog

class FreeRunShareListener(
    private val act: RunningAct,
    private val dialog: FreeRunResultDialog
) : AMap.OnMapScreenShotListener {

    override fun onMapScreenShot(screenshot: Bitmap?) {
    }

    override fun onMapScreenShot(screenshot: Bitmap?, status: Int) {
        screenshot ?: return
        // Sized from the MapView, not the screenshot; the screenshot is drawn at the origin
        // unscaled.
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
        // The card's bottom sits 16dp above the map's bottom; e.g. a 1080x1920 map, a 900x600 card
        // and a 48px margin give dx 90, dy 1272.
        val dy =
            act.findViewById<MapView>(R.id.mapView).height.toFloat() - dialog.requireView()
                .findViewById<ConstraintLayout>(R.id.clDialog).height - SportUtils.dp2px(16f)
        canvas.translate(dx, dy)
        dialog.requireView().findViewById<ConstraintLayout>(R.id.clDialog).draw(canvas)
        val path = MediaStore.Images.Media.insertImage(
            act.contentResolver,
            bitmap,
            "RunningShare${System.currentTimeMillis()}",
            null
        )
        // insertImage yields null when saving fails; sharing is then skipped.
        path ?: return
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
        intent.type = "image/*"
        act.startActivity(Intent.createChooser(intent, "分享到"))
    }
}
