/*
 * The widget host calls onDataSetChanged to refill the tasks list from the record store, then asks
 * getCount and getViewAt against that list, which is the only state they share. A missing record,
 * empty content or content that fails to parse leaves the list empty, so the widget shows no rows.
 */
package edu.selnotro.infoplus.taskcenter.widget.homeWidget

import android.content.Context
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import cn.com.belbenor.db.handler.RecordHandler

import com.google.gson.reflect.TypeToken

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.net.entity.TaskPo
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.json.Response

/**
 * Rows of the process widget: the names of the cached to-dos of the signed-in user
 * (DB_TODO_CACHE), read again on every data change.
 */
class ProcessRemoteViewsFactory(private val context: Context) : RemoteViewsService.RemoteViewsFactory {
    private val tasks = arrayListOf<TaskPo>()

    override fun onCreate() {
    }

    override fun onDataSetChanged() {
        tasks.clear()
        // The lookup passes the current user id from Global.
        val record = RecordHandler.getInstance(context).readOneRecord("DB_TODO_CACHE", Global.getUserId())
        if (record != null && !record.content.isNullOrEmpty()) {
            try {
                // The anonymous TypeToken keeps the generic TaskPo argument, which Gson needs to
                // build TaskPo entities.
                val response: Response<TaskPo>? = Global.gson.fromJson(
                    record.content,
                    object : TypeToken<Response<TaskPo>>() {}.type
                )
                response?.entities?.let { tasks.addAll(it) }
            } catch (_: Exception) {
            }
        }
    }

    override fun onDestroy() {
        tasks.clear()
    }

    override fun getCount(): Int = tasks.size

    override fun getViewAt(position: Int): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.item_process_widget)
        // getOrNull covers positions past the end of the list; a task with no process name shows
        // as blank.
        views.setTextViewText(R.id.tvTitle, tasks.getOrNull(position)?.process?.name ?: "")
        return views
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * Ids are just positions, so they are not stable across refills.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = false
}
