package edu.selnotro.infoplus.taskcenter.util.coco

import android.app.Activity

import kotlin.jvm.JvmStatic

object Utils {
    /**
     * 宿主 activity 可用：非空，且未在结束或已销毁
     */
    @JvmStatic
    fun isActivityAvailable(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }
}
