/*
 * Asks the server to delete an event with a bodiless POST whose id and type travel as query
 * parameters. The reply is read as ScheduleResponseWithData<String>.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.HashMap;
import java.util.Map;

public class DeleteEventTask extends ScheduleTask<String> {

    public DeleteEventTask(String id, int type) {
        super(
                Method.POST,
                Global.buildQueryUrl(Global.getDeleteEventUrl(), getQueryParams(id, type), false),
                new TypeToken<ScheduleResponseWithData<String>>() {}.getType()
        );
    }

    /**
     * Static because it runs inside the super(...) call. type is stringified, so type 3 is sent as
     * type=3.
     */
    private static Map<String, String> getQueryParams(String id, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", String.valueOf(type));
        return params;
    }
}
