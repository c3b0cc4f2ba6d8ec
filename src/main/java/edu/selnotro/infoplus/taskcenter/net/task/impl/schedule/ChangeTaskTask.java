/*
 * POSTs a TaskBean as JSON to a URL the caller supplies, with the current access token appended as
 * the access_token query parameter. ScheduleJsonTask does the sending and the status handling, and
 * yields the response's String data.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.bean.TaskBean;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.HashMap;
import java.util.Map;

public class ChangeTaskTask extends ScheduleJsonTask<String>{

    public ChangeTaskTask(String url, TaskBean data) {
        super(
                Method.POST,
                Global.buildQueryUrl(url, getQueryParams(), false),
                Global.gson.toJson(data),
                new TypeToken<ScheduleResponseWithData<String>>(){}.getType());
    }

    /**
     * Static because it is called inside the super(...) arguments, before the instance exists, so
     * the token is captured at construction time.
     */
    private static Map<String, String> getQueryParams() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", Global.getAccessTokenJAccount());
        return params;
    }
}
