package edu.selnotro.infoplus.taskcenter.util.coco.pojo

import android.graphics.Bitmap
import android.net.Uri

import java.io.File

/**
 * 裁剪结果
 *
 * @param cropBitmap 裁剪后的图片
 * @param savedFile 保存裁剪结果的文件，保存失败时为 null
 * @param originUri 被裁剪的原图
 */
class CropResult(
    @JvmField var cropBitmap: Bitmap?,
    @JvmField var savedFile: File?,
    @JvmField var originUri: Uri?
)
