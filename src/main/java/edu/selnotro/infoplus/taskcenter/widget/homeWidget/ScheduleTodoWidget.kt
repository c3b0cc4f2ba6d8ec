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
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.DaySchedule
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.Event
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithList
import edu.selnotro.infoplus.taskcenter.net.entity.TaskPo
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetTodoTask
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.GetScheduleListTask
import edu.selnotro.infoplus.taskcenter.tool.Tool
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.TimeUtils
import edu.selnotro.json.Response

class ScheduleTodoWidget : AppWidgetProvider() {

    companion object {
        /**
         * Shared by every widget id through the companion. It is overwritten at the start of each
         * updateAppWidget call before any read, so its initial value is never used there.
         */
        private var isChinese = true

        /**
         * Each null event or task hides its row. The counts are shown exactly as passed, and a
         * "more" marker appears only when a count exceeds the two rows available.
         */
        fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            scheduleCount: Int = 0,
            todoCount: Int = 0,
            event1: Event?,
            event2: Event?,
            task1: TaskPo?,
            task2: TaskPo?
        ) {
            //获取当前的语言是不是中文
            isChinese = isChineseLanguage()
            // A fresh RemoteViews is inflated from the layout on every call, so each row's
            // visibility is set explicitly in both the present and absent cases.
            val views = RemoteViews(context.packageName, R.layout.widget_schedule_todo)

            // Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT. They still stay
            // distinct because their intents carry different data URIs.
            val scheduleIntent = PendingIntent.getActivity(
                context,
                0,
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("taskcenter://edu.selnotro.push/calendar")
                ),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            val todoIntent = PendingIntent.getActivity(
                context,
                0,
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("taskcenter://edu.selnotro.push/todo_list")
                ),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            views.setOnClickPendingIntent(R.id.llSchedule, scheduleIntent)
            views.setOnClickPendingIntent(R.id.llTodo, todoIntent)
            views.setTextViewText(R.id.tvTodoNum, todoCount.toString())
            views.setTextViewText(R.id.tvScheduleNum, scheduleCount.toString())
            val now = System.currentTimeMillis()
            // The weekday label follows the language flag read above. The unit labels near the end
            // are tied to the same flag.
            if(isChinese) {
                views.setTextViewText(R.id.tvWeekday, TimeUtils.getChineseWeek(now))
            } else {
                views.setTextViewText(R.id.tvWeekday, TimeUtils.getUSWeek(now))
            }
            // Pattern "d" gives the unpadded day of the month, so the 7th shows as "7".
            views.setTextViewText(R.id.tvMonthDay, TimeUtils.millis2String(System.currentTimeMillis(), "d"))//just the day
            // Start and end are parsed with "yyyy-MM-dd HH:mm" and reformatted to "HH:mm". An
            // event from 09:30 to 10:15 therefore shows "09:30-10:15".
            if (event1 != null) {
                views.setTextViewText(
                    R.id.tvTime1,
                    "${
                        TimeUtils.millis2String(
                            TimeUtils.string2Millis(event1.startTime, "yyyy-MM-dd HH:mm"),
                            "HH:mm"
                        )
                    }-" +
                            "${
                                TimeUtils.millis2String(
                                    TimeUtils.string2Millis(event1.endTime, "yyyy-MM-dd HH:mm"),
                                    "HH:mm"
                                )
                            }"
                )
                views.setTextViewText(R.id.tvSchedule1, event1.title)
                views.setViewVisibility(R.id.llSchedule1, View.VISIBLE)
            }
            if (event2 != null) {
                views.setTextViewText(
                    R.id.tvTime2,
                    "${
                        TimeUtils.millis2String(
                            TimeUtils.string2Millis(event2.startTime, "yyyy-MM-dd HH:mm"),
                            "HH:mm"
                        )
                    }-" +
                            "${
                                TimeUtils.millis2String(
                                    TimeUtils.string2Millis(event2.endTime, "yyyy-MM-dd HH:mm"),
                                    "HH:mm"
                                )
                            }"
                )
                views.setTextViewText(R.id.tvSchedule2, event2.title)
                views.setViewVisibility(R.id.llSchedule2, View.VISIBLE)
            }
            // Rows are hidden explicitly, whatever the layout default, so that each freshly built
            // view matches the arguments.
            if (event1 == null) {
                views.setViewVisibility(R.id.llSchedule1, View.GONE)
            }
            if (event2 == null) {
                views.setViewVisibility(R.id.llSchedule2, View.GONE)
            }
            // The unread dot appears whenever at least one upcoming event exists.
            views.setViewVisibility(R.id.ivScheduleUnread, if (event1 != null) View.VISIBLE else View.GONE)
            // With scheduleCount 3, both rows show and the marker signals the third event.
            views.setViewVisibility(R.id.tvScheduleMore, if (scheduleCount > 2) View.VISIBLE else View.GONE)
            if (task1 != null) {
                // Plain spaces become non-breaking spaces, so the name is never wrapped at a
                // space.
                views.setTextViewText(R.id.tvTodo1, task1.process.name.replace(" ", "\u00A0"))
                // The second line of the row is a label derived from the task's assignTime.
                views.setTextViewText(
                    R.id.tvTodoTime1,
                    Tool.formatBetweenTime(
                        context.resources,
                        task1.assignTime
                    )
                )
                views.setViewVisibility(R.id.llTodo1, View.VISIBLE)
            }
            if (task2 != null) {
                views.setTextViewText(R.id.tvTodo2, task2.process.name.replace(" ", "\u00A0"))
                views.setTextViewText(
                    R.id.tvTodoTime2,
                    Tool.formatBetweenTime(
                        context.resources,
                        task2.assignTime
                    )
                )
                views.setViewVisibility(R.id.llTodo2, View.VISIBLE)
            }
            if (task1 == null) {
                views.setViewVisibility(R.id.llTodo1, View.GONE)
            }
            if (task2 == null) {
                views.setViewVisibility(R.id.llTodo2, View.GONE)
            }
            views.setViewVisibility(R.id.ivTodoUnread, if (task1 != null) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.tvTodoMore, if (todoCount > 2) View.VISIBLE else View.GONE)
            // 仅在中文环境下显示日程单位
            views.setViewVisibility(R.id.tvScheduleUnit, if (isChinese) View.VISIBLE else View.GONE)
            // 仅在中文环境下显示待办单位
            views.setViewVisibility(R.id.tvTodoUnit, if (isChinese) View.VISIBLE else View.GONE)
            // Pushes the complete rebuilt view, replacing whatever the widget showed before for
            // this id.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // The incoming ids are intersected with those bound to this provider, so ids from other
        // providers are never drawn. An empty result skips all network work.
        val currentWidget = appWidgetManager.getAppWidgetIds(ComponentName(context, ScheduleTodoWidget::class.java))
        val resultWidgetId = currentWidget.intersect(appWidgetIds.toSet())

        if(resultWidgetId.isEmpty()){
            return
        }
        val accessToken = Global.getAccessTokenJAccount()

        // Without a token, every widget gets zero counts and empty rows, and no request is made.
        if (accessToken.isNullOrBlank()) {
            //未登录
            for (appWidgetId in resultWidgetId) {
                updateAppWidget(context, appWidgetManager, appWidgetId, 0, 0, null, null, null, null)
            }
            return
        }
        GetTodoTask().execute(object : TaskCallback<Response<TaskPo>> {
            override fun deliverResponse(response: Response<TaskPo>?) {
                var todoNum = 0
                if (response?.entities != null) {
                    todoNum = response.entities.size
                }
                var task1: TaskPo? = null
                var task2: TaskPo? = null
                // Takes index 0 as task1 and index 1 as task2, then stops. An empty or null list
                // leaves both null.
                for ((c, it) in response?.entities.orEmpty().withIndex()) {
                    if (c == 0) task1 = it
                    else task2 = it
                    if (c >= 1) break
                }
                //get schedule
                GetScheduleListTask(
                    TimeUtils.millis2String(TimeUtils.getTodayMillis()),
                    TimeUtils.millis2String(TimeUtils.getTodayMillis() + 24 * 60 * 60 * 1000 - 1000),
                    null
                ).execute(object : TaskCallback<ScheduleResponseWithList<DaySchedule>> {
                    // The request window runs from today's start to start + 86,399,000 ms, which
                    // is 23:59:59 of the same day.
                    override fun deliverResponse(response: ScheduleResponseWithList<DaySchedule>?) {
                        // A null body leaves the widgets as they were.
                        val data = response?.data ?: return
                        var scheduleNum = 0
                        var event1: Event? = null
                        var event2: Event? = null
                        // Only the first DaySchedule whose date parses to today is used. Any other
                        // days in the response are ignored.
                        val todaySchedule = data.firstOrNull {
                            TimeUtils.isToday(TimeUtils.string2Millis(it.date, "yyyy-MM-dd"))
                        }
                        // 只统计尚未开始的日程，前两个用于展示
                        for (it in todaySchedule?.events.orEmpty().sortedBy {
                            // Events are sorted by start time, so event1 and event2 are the two
                            // earliest starts that have not yet begun.
                            TimeUtils.string2Millis(it.startTime, "yyyy-MM-dd HH:mm")
                        }) {
                            // Events that have already started are skipped, even if still running.
                            // At 14:00, a 13:30–15:00 event is neither shown nor counted.
                            if (TimeUtils.string2Millis(it.startTime, "yyyy-MM-dd HH:mm") < System.currentTimeMillis()) continue
                            if (scheduleNum == 0) event1 = it
                            else if (scheduleNum == 1) event2 = it
                            // scheduleNum keeps counting past two, which drives the "more" marker.
                            scheduleNum++
                        }
                        for (appWidgetId in resultWidgetId) {
                            updateAppWidget(
                                context,
                                appWidgetManager,
                                appWidgetId,
                                scheduleNum,
                                todoNum,
                                event1,
                                event2,
                                task1,
                                task2
                            )
                        }
                    }

                    override fun deliverError(error: VolleyError?) {
                        for (appWidgetId in resultWidgetId) {
                            updateAppWidget(context, appWidgetManager, appWidgetId, 0, todoNum, null, null, task1, task2)
                        }
                    }
                })
            }

            override fun deliverError(error: VolleyError?) {
                for (appWidgetId in resultWidgetId) {
                    updateAppWidget(context, appWidgetManager, appWidgetId, 0, 0, null, null, null, null)
                }
            }
        })
    }
}
