package edu.selnotro.infoplus.taskcenter.util.coco.work

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper

import edu.selnotro.infoplus.taskcenter.util.coco.CoCoConfigs
import edu.selnotro.infoplus.taskcenter.util.coco.DevUtil
import edu.selnotro.infoplus.taskcenter.util.coco.callback.CoCoCallBack
import edu.selnotro.infoplus.taskcenter.util.coco.pojo.CropResult

import java.io.File
import java.io.FileOutputStream

class CropBuilder internal constructor(private val manager: FunctionManager) {
    private var width = 0
    private var height = 0
    private var fileToSave: File? = null

    /**
     * 裁剪尺寸 宽*高（像素）；0 表示不限，保留整张图
     */
    fun cropSize(width: Int, height: Int): CropBuilder {
        this.width = width
        this.height = height
        return this
    }

    /**
     * 裁剪结果保存到的文件；未设置时存到 CoCoConfigs 配置的目录或应用缓存目录
     */
    fun fileToSaveResult(file: File?): CropBuilder {
        this.fileToSave = file
        return this
    }

    fun start(callBack: CoCoCallBack<CropResult>) {
        manager.startChain(CropWorker(manager.activity, width, height, fileToSave), callBack)
    }
}

/**
 * 裁剪前一步（拍照或选图）得到的图片：按宽高比居中裁剪并缩放到 width*height，
 * 保存为 JPEG，在后台线程完成，结果回到主线程
 */
class CropWorker(
    private val activity: Activity,
    private val width: Int,
    private val height: Int,
    private val fileToSave: File?
) : Worker<CropBuilder, CropResult> {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun start(formerResult: Any?, callBack: CoCoCallBack<CropResult>) {
        val source = formerResult as? Uri
        if (source == null) {
            callBack.onFailed(IllegalArgumentException("nothing to crop: take() or pick() must come first"))
            return
        }
        Thread {
            try {
                val bitmap = crop(decode(source))
                val saved = save(bitmap)
                mainHandler.post { callBack.onSuccess(CropResult(bitmap, saved, source)) }
            } catch (e: Exception) {
                DevUtil.e("CoCo", "crop: $e")
                mainHandler.post { callBack.onFailed(e) }
            }
        }.start()
    }

    private fun decode(uri: Uri): Bitmap {
        val resolver = activity.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw IllegalStateException("not an image: $uri")
        // 采样后仍不小于目标尺寸；不限尺寸时长边不超过 MAX_SIDE
        var sample = 1
        val needW = if (width > 0) width else MAX_SIDE
        val needH = if (height > 0) height else MAX_SIDE
        while (bounds.outWidth / (sample * 2) >= needW && bounds.outHeight / (sample * 2) >= needH) sample *= 2
        if (width <= 0 || height <= 0) {
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val bitmap = resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IllegalStateException("cannot decode $uri")
        // 相机照片按 EXIF 方向摆正；从流读 EXIF 要 API 24
        val degrees = try {
            val exif = when {
                uri.scheme == "file" -> ExifInterface(uri.path!!)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> resolver.openInputStream(uri)!!.use { ExifInterface(it) }
                else -> null
            }
            when (exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
        } catch (e: Exception) {
            0f
        }
        if (degrees == 0f) return bitmap
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun crop(bitmap: Bitmap): Bitmap {
        if (width <= 0 || height <= 0) return bitmap
        // 居中取与目标宽高比相同的区域，再缩放到目标尺寸
        var cropW = bitmap.width
        var cropH = (cropW.toLong() * height / width).toInt()
        if (cropH > bitmap.height) {
            cropH = bitmap.height
            cropW = (cropH.toLong() * width / height).toInt()
        }
        val matrix = Matrix().apply { postScale(width.toFloat() / cropW, height.toFloat() / cropH) }
        return Bitmap.createBitmap(bitmap, (bitmap.width - cropW) / 2, (bitmap.height - cropH) / 2, cropW, cropH, matrix, true)
    }

    /**
     * 保存失败时只记日志，结果仍带裁剪后的图片
     */
    private fun save(bitmap: Bitmap): File? {
        val file = fileToSave
            ?: File(CoCoConfigs.cropsResultFile ?: activity.cacheDir.path, "CROP_${System.currentTimeMillis()}.jpg")
        return try {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file
        } catch (e: Exception) {
            DevUtil.e("CoCo", "save crop result: $e")
            null
        }
    }

    companion object {
        private const val MAX_SIDE = 2048
    }
}
