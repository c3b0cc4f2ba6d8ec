package edu.selnotro.infoplus.taskcenter.util.coco.work

import android.app.Activity

import androidx.fragment.app.Fragment

import edu.selnotro.infoplus.taskcenter.util.coco.callback.CoCoCallBack

import java.io.File

import kotlin.jvm.JvmStatic

/**
 * 功能入口：拍照 take、选图 pick、裁剪 crop。
 * then() 把前一步的结果交给下一步，start() 依次执行整条链。
 */
class FunctionManager internal constructor(
    internal val activity: Activity,
    private val formerWorkers: List<Worker<*, *>> = emptyList()
) {

    companion object {
        @JvmStatic
        fun create(activity: Activity): FunctionManager = FunctionManager(activity)

        @JvmStatic
        fun create(fragment: Fragment): FunctionManager = FunctionManager(fragment.requireActivity())

        @JvmStatic
        fun create(fragment: android.app.Fragment): FunctionManager = FunctionManager(fragment.activity)
    }

    /**
     * 启动相机拍照，照片写入 fileToSave
     */
    fun take(fileToSave: File): TakeBuilder = TakeBuilder(this, TakeWorker(activity, fileToSave))

    /**
     * 拉起相册选择一张图片
     */
    fun pick(): PickBuilder = PickBuilder(this, PickWorker(activity))

    /**
     * 裁剪前一步得到的图片
     */
    fun crop(): CropBuilder = CropBuilder(this)

    internal fun then(worker: Worker<*, *>): FunctionManager = FunctionManager(activity, formerWorkers + worker)

    /**
     * 依次执行前面的步骤，每步的结果作为下一步的 formerResult，最后执行 last；任何一步失败即回调 onFailed
     */
    internal fun <R> startChain(last: Worker<*, R>, callBack: CoCoCallBack<R>) {
        fun step(index: Int, former: Any?) {
            if (index == formerWorkers.size) {
                last.start(former, callBack)
                return
            }
            @Suppress("UNCHECKED_CAST")
            (formerWorkers[index] as Worker<*, Any?>).start(former, object : CoCoCallBack<Any?> {
                override fun onSuccess(data: Any?) = step(index + 1, data)

                override fun onFailed(e: Exception) = callBack.onFailed(e)
            })
        }
        step(0, null)
    }
}

class TakeBuilder internal constructor(private val manager: FunctionManager, private val worker: TakeWorker) {
    /**
     * 拍照后继续下一步（如裁剪）
     */
    fun then(): FunctionManager = manager.then(worker)
}

class PickBuilder internal constructor(private val manager: FunctionManager, private val worker: PickWorker) {
    /**
     * 选图后继续下一步（如裁剪）
     */
    fun then(): FunctionManager = manager.then(worker)
}
