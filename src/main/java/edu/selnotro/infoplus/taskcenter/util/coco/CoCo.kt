package edu.selnotro.infoplus.taskcenter.util.coco

import android.app.Activity

import androidx.fragment.app.Fragment

import edu.selnotro.infoplus.taskcenter.util.coco.exception.ActivityStatusException
import edu.selnotro.infoplus.taskcenter.util.coco.work.FunctionManager

import kotlin.jvm.JvmStatic

/**
 * @describe coco 入口
 *
 */
object CoCo {

    /**
     * 确定依附上下文
     *
     * @param activity target activity context
     * @return function manager for config
     */
    @JvmStatic
    fun with(activity: Activity): FunctionManager {
        checkStatusFirst(activity)
        return FunctionManager.create(activity)
    }

    /**
     * 确定依附上下文
     *
     * @param fragment target fragment context
     * @return function manager for config
     */
    @JvmStatic
    fun with(fragment: Fragment): FunctionManager {
        checkStatusFirst(fragment.activity)
        return FunctionManager.create(fragment)
    }

    /**
     * 确定依附上下文
     *
     * @param fragment target fragment context
     * @return function manager for config
     */
    @JvmStatic
    fun with(fragment: android.app.Fragment): FunctionManager {
        checkStatusFirst(fragment.activity)
        return FunctionManager.create(fragment)
    }

    /**
     * Every overload checks the host activity before creating a FunctionManager, so an unusable
     * host fails here with ActivityStatusException. For fragments the activity may be null.
     */
    private fun checkStatusFirst(activity: Activity?) {
        if (!Utils.isActivityAvailable(activity)) {
            throw ActivityStatusException()
        }
    }

}
