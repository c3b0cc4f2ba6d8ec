/*
 * Loads the details of one event through a GET that carries the event id and its calendarId as
 * query parameters. The reply is read as ScheduleResponseWithData<EventDetail>.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.EventDetail;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.HashMap;
import java.util.Map;

public class GetEventDetailTask extends ScheduleTask<EventDetail> {

    public GetEventDetailTask(String id, String calendarId) {
        super(
                Method.GET,
                Global.buildQueryUrl(Global.getEventDetailUrl(), getQueryParams(id, calendarId), false),
                new TypeToken<ScheduleResponseWithData<EventDetail>>(){}.getType()
        );
    }

    /**
     * Both ids are put in as given, and the method is static so it can run before super completes.
     */
    private static Map<String, String> getQueryParams(String id, String calendarId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("calendarId", calendarId);
        return params;
    }
}
