package edu.selnotro.infoplus.taskcenter.util.coco.work

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import androidx.core.content.FileProvider

import edu.selnotro.infoplus.taskcenter.util.coco.DevUtil
import edu.selnotro.infoplus.taskcenter.util.coco.callback.CoCoCallBack

import java.io.File

/**
 * 调用相机拍照，照片经 CoCoFileProvider 写入 fileToSave；结果为照片的 Uri
 */
class TakeWorker(private val activity: Activity, private val fileToSave: File) : Worker<TakeBuilder, Uri> {

    override fun start(formerResult: Any?, callBack: CoCoCallBack<Uri>) {
        try {
            fileToSave.parentFile?.mkdirs()
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".coco.provider", fileToSave)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.clipData = ClipData.newRawUri("", uri)
            ResultFragment.launch(activity, intent) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK && fileToSave.length() > 0) {
                    callBack.onSuccess(Uri.fromFile(fileToSave))
                } else {
                    callBack.onFailed(Exception("take photo canceled"))
                }
            }
        } catch (e: Exception) {
            DevUtil.e("CoCo", "take: $e")
            callBack.onFailed(e)
        }
    }
}
