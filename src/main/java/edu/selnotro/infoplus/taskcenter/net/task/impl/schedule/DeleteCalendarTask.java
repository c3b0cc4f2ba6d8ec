/*
 * Sends a POST to the delete-calendar URL with the calendar id in the query string and reads a
 * ScheduleResponseWithData around a String. ScheduleTask adds the bearer token, defers to the
 * token refresher when needed and routes the reply by its status.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes one of the user's calendars by id.
 */
public class DeleteCalendarTask extends ScheduleTask<String> {

    public DeleteCalendarTask(String id) {
        super(
                Method.POST,
                Global.buildQueryUrl(Global.getDeleteCalendarUrl(), getQueryParams(id), false),
                new TypeToken<ScheduleResponseWithData<String>>() {}.getType()
        );
    }

    private static Map<String, String> getQueryParams(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return params;
    }
}
