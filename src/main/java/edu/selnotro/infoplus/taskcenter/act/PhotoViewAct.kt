/*
 * Shows an image, given as the "URI" intent extra, in a zoomable PhotoView and offers a menu
 * action to save it. Saving first asks PermissionX for storage read and write access. Only when
 * both are granted does saveImage load the same address again as a Bitmap and pass it to
 * FileUtils.saveToDCIM.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.Manifest
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView
import com.permissionx.guolindev.PermissionX
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.util.FileUtils

class PhotoViewAct : BaseActivity() {

    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_view)
        title = getString(R.string.view_image)
        // This may be null when the extra is absent, and saving then does nothing because the
        // click handler checks it.
        url = intent.getStringExtra("URI")
        // Glide幫助加載
        Glide.with(this).load(url).into(findViewById<PhotoView>(R.id.photoView))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_photoview, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_save -> {
                PermissionX.init(this)
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request { allGranted, _, _ ->
                            if (allGranted) {
                                url?.let { saveImage(url = it) }
                            }
                        }

            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun saveImage(url: String) {
        // The catch sees only exceptions thrown while the request is built, because the bitmap
        // itself arrives later in onResourceReady.
        try {
            Glide.with(this)
                    .asBitmap() //要求返回Bitmap類型的回調
                    .load(url)
                    .into(object : CustomTarget<Bitmap?>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                            // The file name is the current time in milliseconds, so saves made at
                            // least a millisecond apart get different names.
                            FileUtils.saveToDCIM(resource, System.currentTimeMillis().toString(), this@PhotoViewAct)
                        }

                        // There is nothing to release, because the bitmap is passed on at once
                        // rather than kept by this target.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }
}
