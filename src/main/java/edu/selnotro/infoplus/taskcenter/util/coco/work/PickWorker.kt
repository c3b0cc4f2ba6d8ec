package edu.selnotro.infoplus.taskcenter.util.coco.work

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import edu.selnotro.infoplus.taskcenter.util.coco.DevUtil
import edu.selnotro.infoplus.taskcenter.util.coco.callback.CoCoCallBack

/**
 * 从相册选择一张图片；结果为所选图片的 Uri
 */
class PickWorker(private val activity: Activity) : Worker<PickBuilder, Uri> {

    override fun start(formerResult: Any?, callBack: CoCoCallBack<Uri>) {
        try {
            val intent = Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            ResultFragment.launch(activity, intent) { resultCode, data ->
                val uri = data?.data
                if (resultCode == Activity.RESULT_OK && uri != null) {
                    callBack.onSuccess(uri)
                } else {
                    callBack.onFailed(Exception("pick photo canceled"))
                }
            }
        } catch (e: Exception) {
            DevUtil.e("CoCo", "pick: $e")
            callBack.onFailed(e)
        }
    }
}
