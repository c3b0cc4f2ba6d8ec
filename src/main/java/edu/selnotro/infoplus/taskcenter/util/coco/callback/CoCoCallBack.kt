package edu.selnotro.infoplus.taskcenter.util.coco.callback

/**
 * 拍照 / 选图 / 裁剪的结果回调，在主线程调用
 */
interface CoCoCallBack<T> {
    fun onSuccess(data: T)

    fun onFailed(e: Exception)
}
