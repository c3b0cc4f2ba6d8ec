package edu.selnotro.infoplus.taskcenter.service

import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.IBinder
import cn.com.belbenor.base.BaseApp
import com.android.volley.VolleyError
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.DaySchedule
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithList
import edu.selnotro.infoplus.taskcenter.net.entity.TaskPo
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetTodoTask
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.GetScheduleListTask
import edu.selnotro.infoplus.taskcenter.util.TimeUtils
import edu.selnotro.infoplus.taskcenter.widget.homeWidget.TodoEntranceWidget
import edu.selnotro.json.Response
import java.util.stream.Collectors

class WidgetRequestService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(this)
        val widgetIds: IntArray? = intent?.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
        
        // A missing extra gives 0, which is the widget-count path. type is null only for a null
        // intent, and then widgetIds is null too, so that branch is never entered.
        val type: Int? = intent?.getIntExtra("TYPE", 0)
        
        if(widgetIds != null) {
            val getTodoTask = GetTodoTask()
            getTodoTask.execute(object : TaskCallback<Response<TaskPo?>> {
                override fun deliverResponse(response: Response<TaskPo?>?) {
                    // A null response or a null entity list counts as zero; a response with three
                    // entities gives 3.
                    val todoCount = if(response == null || response.entities == null) 0 else response.entities.size
                    if(type == 0) {
                        for (appWidgetId in widgetIds) {
                            TodoEntranceWidget.updateAppWidget(BaseApp.getInstance() as Context, appWidgetManager, appWidgetId, todoCount)
                        }
                        stopSelf()
                    } else {
                        // The end bound is 86,399,000 ms, one day minus one second, after the
                        // start bound.
                        val getScheduleListTask =
                            GetScheduleListTask(
                                TimeUtils.millis2String(TimeUtils.getTodayMillis()),
                                TimeUtils.millis2String(TimeUtils.getTodayMillis() + 86400000 - 1000),
                                null
                            )
                        getScheduleListTask.execute(object : TaskCallback<ScheduleResponseWithList<DaySchedule>?> {
                            override fun deliverResponse(response: ScheduleResponseWithList<DaySchedule>?) {
                                if (response != null) {
                                    val scheduleList = response.data
                                    if (scheduleList != null && scheduleList.size > 0) {
                                        // The response may hold several days; only the first whose
                                        // date, parsed as yyyy-MM-dd, falls today is kept, and the
                                        // result is null if none does.
                                        val todaySchedule =
                                            scheduleList.stream()
                                                .filter { a -> TimeUtils.isToday(TimeUtils.string2Millis(a.date, "yyyy-MM-dd")) }
                                                .findFirst().orElse(null)
                                        // Events are ordered by start time parsed as yyyy-MM-dd
                                        // HH:mm, so one at 09:00 comes before one at 14:30; a
                                        // missing day or event list yields an empty list.
                                        val todayEventsAll =
                                            todaySchedule?.events?.stream()
                                                ?.sorted { o1, o2 ->
                                                    TimeUtils.string2Millis(o1.startTime, "yyyy-MM-dd HH:mm").compareTo(
                                                        TimeUtils.string2Millis(o2.startTime, "yyyy-MM-dd HH:mm")
                                                    )
                                                }
                                                ?.collect(Collectors.toList()) ?: ArrayList()
                                        // count upcoming events, at most two
                                        var e=0
                                        for (event in todayEventsAll) {
                                            // The comparison is >=, so an event starting at this
                                            // very millisecond counts as upcoming; with five
                                            // upcoming events the loop stops once e reaches 2.
                                            if (TimeUtils.string2Millis(
                                                        event.startTime,
                                                        "yyyy-MM-dd HH:mm"
                                                    ) >= System.currentTimeMillis()
                                                ) e++
                                            if(e>=2){
                                                break
                                            }
                                        }

                                        for (appWidgetId in widgetIds) {
                                        }
                                    }
                                }

                                // Reached whether or not a schedule came back, so a null or empty
                                // response still ends the service.
                                stopSelf()
                            }

                            override fun deliverError(error: VolleyError?) {
                                stopSelf()
                            }
                        })
                    }
                }

                override fun deliverError(error: VolleyError?) {
                    stopSelf()
                }
            })
        } else {
            // Without widget ids there is nothing to update; stopSelf(startId) stops the service
            // only if no later start request has arrived.
            stopSelf(startId)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Started-only service: no binder is offered.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
