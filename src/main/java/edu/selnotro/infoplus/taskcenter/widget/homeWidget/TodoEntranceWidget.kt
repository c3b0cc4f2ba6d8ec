package edu.selnotro.infoplus.taskcenter.widget.homeWidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import cn.com.belbenor.utils.ktx.isChineseLanguage
import com.android.volley.VolleyError
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.net.entity.TaskPo
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetTodoTask
import edu.selnotro.json.Response

class TodoEntranceWidget : AppWidgetProvider() {

    companion object {

        // 是否为中文环境
        private var isChinese = true


        fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            todoCount: Int = 0
        ) {
            // 1、 是否为中文环境
            isChinese = isChineseLanguage()

            // 2、 实例化 widget 主布局
            val views = RemoteViews(context.packageName, R.layout.widget_todo_entrance)

            // 3、 构建 Intent
            // 无参数启动主页
            val startAppIntent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                // Names the target activity explicitly by package and class, so a tap opens that
                // screen directly.
                component = ComponentName(
                    "edu.selnotro.infoplus.taskcenter",
                    "edu.selnotro.infoplus.taskcenter.act.HomeNewAct"
                )
                // NEW_TASK is needed because the PendingIntent fires from outside any activity.
                // RESET_TASK_IF_NEEDED makes the tap behave like a launcher icon press on an
                // existing task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            }

            // Short Unicode
            // shortunicode
            val shortUnicodeIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("taskcenter://edu.selnotro.shortcut/shortunicode")
            )

            // 扫码窗口
            // scan aim
            val openScanIntent = Intent(Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.push/scan"))

            // 日历
            // calendar aim
            val openCalendarIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.push/calendar"))

            // 消息中心
            // msg_center aim
            val openMsgCenterIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.push/messageCenter"))

            // 待办列表
            // todo_list aim
            val openTodoListIntent = Intent(Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.push/todo_list"))

            // 4、 创建 PendingIntent 延时意图
            val startAppPendingIntent =
                PendingIntent.getActivity(
                    context, 0, startAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            // All six PendingIntents share request code 0. They still stay separate because Intent
            // matching compares action and data URI, and these differ for each one. FLAG_IMMUTABLE
            // fixes their contents so the launching host cannot change them.
            val shortUnicodePendingIntent =
                PendingIntent.getActivity(
                    context,
                    0,
                    shortUnicodeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            val openScanPendingIntent =
                PendingIntent.getActivity(
                    context,
                    0,
                    openScanIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            val openCalendarPendingIntent =
                PendingIntent.getActivity(
                    context,
                    0,
                    openCalendarIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            val openMsgCenterPendingIntent =
                PendingIntent.getActivity(
                    context,
                    0,
                    openMsgCenterIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            val openTodoListPendingIntent =
                PendingIntent.getActivity(
                    context,
                    0,
                    openTodoListIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

            // 5、 设置点击事件
            // 启动首页
            views.setOnClickPendingIntent(R.id.rl, startAppPendingIntent)

            // Short Unicode
            views.setOnClickPendingIntent(R.id.rl1, shortUnicodePendingIntent)

            // 扫码窗口
            views.setOnClickPendingIntent(R.id.rl2,openScanPendingIntent)

            // 日历
            views.setOnClickPendingIntent(R.id.rl3,openCalendarPendingIntent)

            // 消息中心
            views.setOnClickPendingIntent(R.id.rl4,openMsgCenterPendingIntent)

            // 待办列表
            views.setOnClickPendingIntent(R.id.tvTodoNum,openTodoListPendingIntent)

            // 设置 待办数量
            views.setTextViewText(R.id.tvTodoNum, todoCount.toString())
            // 设置 待办单位 可见度
            views.setViewVisibility(R.id.tvTodoUnit, if (isChinese) View.VISIBLE else View.GONE)

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }


    /**
     * Called by the system, or by the explicit broadcast from WidgetRefresher, with the ids to
     * redraw. All redrawing happens later, in the task callbacks.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {

        // 加数据刷新+点击事件
        // 本 Widget 在屏幕上的实例
        val instantiatedWidgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(context, TodoEntranceWidget::class.java)
        )

        // Keeps only ids that are both requested and currently placed. For example, placed {3, 7}
        // and requested {7, 9} leave {7}.
        val resId = instantiatedWidgetIds intersect appWidgetIds.toSet()
        // With no placed instance to redraw, the network request is skipped.
        if (resId.isEmpty()) return

        // The callbacks capture context, appWidgetManager and resId, and they run only after the
        // request finishes.
        GetTodoTask().execute(object : TaskCallback<Response<TaskPo>> {
            override fun deliverResponse(response: Response<TaskPo>?) {
                // A null response or null entities counts as 0. Otherwise the count is the list
                // size, so 5 entities show "5".
                val data = (response?.entities ?: emptyList()).size
                // update 只那一个 widget
                resId.forEach {
                    updateAppWidget(
                        context, appWidgetManager, it, data
                    )
                }
            }

            // On error each widget is redrawn with its click handlers and the default count.
            override fun deliverError(error: VolleyError?) {
                resId.forEach {
                    updateAppWidget(context, appWidgetManager, it)
                }
            }

        })
    }



}
