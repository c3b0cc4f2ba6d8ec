package edu.selnotro.infoplus.taskcenter.widget.homeWidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import cn.com.belbenor.base.BaseApp

object WidgetRefresher {
    fun refresh() {
        val app = BaseApp.instance
        val widgetManager = AppWidgetManager.getInstance(app)
        // The safe call skips this provider if the manager returns null instead of an id array.
        widgetManager.getAppWidgetIds(ComponentName(app, TodoEntranceWidget::class.java))?.let { result ->
            if (result.isNotEmpty()) {
                app.sendBroadcast(
                    Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setClass(app, TodoEntranceWidget::class.java)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, result)
                )
            }
        }

        widgetManager.getAppWidgetIds(ComponentName(app, ScheduleTodoWidget::class.java))?.let { result ->
            if (result.isNotEmpty()) {
                app.sendBroadcast(
                    Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setClass(app, ScheduleTodoWidget::class.java)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, result)
                )
            }
        }
    }
}
