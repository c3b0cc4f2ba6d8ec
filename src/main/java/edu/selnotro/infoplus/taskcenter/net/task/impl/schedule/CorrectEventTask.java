/*
 * Sends a POST with an empty body to the correct-event URL, with eventId as the only query
 * parameter. The request is built by ScheduleTask, which expects a
 * ScheduleResponseWithData<String>.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.HashMap;
import java.util.Map;

public class CorrectEventTask extends ScheduleTask<String> {

    public CorrectEventTask(String eventId) {
        super(
                Method.POST,
                Global.buildQueryUrl(Global.getCorrectEventUrl(), getQueryParams(eventId), false),
                new TypeToken<ScheduleResponseWithData<String>>() {}.getType()
        );
    }

    /**
     * Static so it can be evaluated inside the super(...) call. The id is placed in the map
     * exactly as given.
     */
    private static Map<String, String> getQueryParams(String eventId) {
        Map<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        return params;
    }
}
