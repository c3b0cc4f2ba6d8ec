/*
 * Sends a POST to the use-calendar URL with id and inUse in the query string and reads a
 * ScheduleResponseWithData around a String, through ScheduleTask's token handling.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows (inUse true) or hides a calendar's events in the schedule.
 */
public class UseCalendarTask extends ScheduleTask<String> {

    public UseCalendarTask(String id, boolean inUse) {
        super(
                Method.POST,
                Global.buildQueryUrl(Global.getUseCalendarUrl(), getQueryParams(id, inUse), false),
                new TypeToken<ScheduleResponseWithData<String>>() {}.getType()
        );
    }

    private static Map<String, String> getQueryParams(String id, boolean inUse) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // String.valueOf yields "true" or "false", so the query carries inUse=true or inUse=false.
        params.put("inUse", String.valueOf(inUse));
        return params;
    }
}
