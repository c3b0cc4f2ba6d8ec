/*
 * Requests the day-by-day schedule between two dates for the given ids with a GET.
 * ScheduleListTask adds the auth headers and the token checks, and it delivers a
 * ScheduleResponseWithList<DaySchedule>.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.DaySchedule;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithList;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.HashMap;
import java.util.Map;

public class GetScheduleListTask extends ScheduleListTask<DaySchedule> {

    public GetScheduleListTask(String startDate, String endDate, String ids) {
        super(
                Method.GET,
                Global.buildQueryUrl(Global.getScheduleListUrl(), getQueryParams(startDate, endDate, ids), false),
                new TypeToken<ScheduleResponseWithList<DaySchedule>>() {}.getType()
        );
    }

    /**
     * Static so the constructor can call it inside super(...). The three strings are sent as
     * startDate, endDate and ids, exactly as the caller formats them.
     */
    private static Map<String, String> getQueryParams(String startDate, String endDate, String ids) {
        Map<String, String> params = new HashMap<>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("ids", ids);
        return params;
    }
}
