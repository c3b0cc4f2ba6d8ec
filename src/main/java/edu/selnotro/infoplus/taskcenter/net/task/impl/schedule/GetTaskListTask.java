/*
 * Loads the tasks between two times with a GET through ScheduleListTask, which delivers a
 * ScheduleResponseWithList<TaskBean>.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.bean.TaskBean;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithList;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.HashMap;
import java.util.Map;

public class GetTaskListTask extends ScheduleListTask<TaskBean> {

    public GetTaskListTask(String startDate, String endDate) {
        super(
                Method.GET,
                Global.buildQueryUrl(Global.getScheduleTaskList(), getQueryParams(startDate, endDate, "NULL", "NULL"), false),
                new TypeToken<ScheduleResponseWithList<TaskBean>>() {}.getType()
        );


    }

    // target and type are accepted but not sent
    private static Map<String, String> getQueryParams(String fromTime,String toTime,String target,String type) {
        Map<String, String> params = new HashMap<>();
        // The token goes in the query as well as in the Authorization header that ScheduleListTask
        // adds. startDate and endDate are sent under the names fromTime and toTime.
        params.put("access_token",Global.getAccessTokenJAccount());
        params.put("fromTime",fromTime);
        params.put("toTime",toTime);
        return params;
    }
}
