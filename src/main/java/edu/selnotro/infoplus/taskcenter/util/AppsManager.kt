/*
 * Starts the fetch of the app list and keeps at most one request running by cancelling the
 * previous task before a new one starts.
 */
package edu.selnotro.infoplus.taskcenter.util

import edu.selnotro.infoplus.taskcenter.net.entity.AppPo
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetAppsTask
import edu.selnotro.json.Response

/**
 * 应用管理
 */
object AppsManager {

    private var getAppsTask: GetAppsTask? = null

    fun refresh(callback: TaskCallback<Response<AppPo>>) {
        getAppsTask?.cancel()
        val task = GetAppsTask().also {
            getAppsTask = it
        }
        task.execute(callback)
    }

    /**
     * The reference is kept, so a later refresh calls cancel on it again.
     */
    fun destroy() {
        getAppsTask?.cancel()
    }

}
