/*
 * Reads whether a calendar is shared, using a GET with calendarId as the query parameter.
 * ScheduleTask decodes the result as ScheduleResponseWithData<CalendarSharedStatus>.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarSharedStatus;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.HashMap;
import java.util.Map;

public class GetCalendarSharedStatusTask extends ScheduleTask<CalendarSharedStatus> {

    public GetCalendarSharedStatusTask(String calendarId) {
        super(
                Method.GET,
                Global.buildQueryUrl(Global.getCalendarShareStatusUrl(), getQueryParams(calendarId), false),
                new TypeToken<ScheduleResponseWithData<CalendarSharedStatus>>() {}.getType()
        );
    }

    /**
     * Static because it is evaluated in the super(...) arguments. The map holds just the single
     * calendarId entry.
     */
    private static Map<String, String> getQueryParams(String calendarId) {
        Map<String, String> params = new HashMap<>();
        params.put("calendarId", calendarId);
        return params;
    }
}
