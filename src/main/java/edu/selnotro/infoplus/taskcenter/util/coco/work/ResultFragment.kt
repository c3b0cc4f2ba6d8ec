package edu.selnotro.infoplus.taskcenter.util.coco.work

import android.app.Activity
import android.content.Intent
import android.util.SparseArray

/**
 * 无界面的 fragment，挂在宿主 activity 上代为 startActivityForResult 并接收结果
 */
@Suppress("DEPRECATION")
class ResultFragment : android.app.Fragment() {

    private val pending = SparseArray<(Int, Intent?) -> Unit>()
    private var nextRequestCode = 0x0C0C

    init {
        retainInstance = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val onResult = pending.get(requestCode) ?: return
        pending.remove(requestCode)
        onResult(resultCode, data)
    }

    companion object {
        private const val TAG = "CoCoResultFragment"

        /**
         * 启动 intent，结果交给 onResult；没有能处理 intent 的应用时抛出 ActivityNotFoundException
         */
        internal fun launch(activity: Activity, intent: Intent, onResult: (resultCode: Int, data: Intent?) -> Unit) {
            val fm = activity.fragmentManager
            var fragment = fm.findFragmentByTag(TAG) as ResultFragment?
            if (fragment == null) {
                fragment = ResultFragment()
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
                fm.executePendingTransactions()
            }
            val requestCode = fragment.nextRequestCode++
            fragment.pending.put(requestCode, onResult)
            try {
                fragment.startActivityForResult(intent, requestCode)
            } catch (e: RuntimeException) {
                fragment.pending.remove(requestCode)
                throw e
            }
        }
    }
}
