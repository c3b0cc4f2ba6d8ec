/*
 * Turns a subscription source on or off with a bodiless POST whose source and status are query
 * parameters. The reply is read as ScheduleResponseWithData<String>.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.HashMap;
import java.util.Map;

public class EditSubscribeTask extends ScheduleTask<String> {

    public EditSubscribeTask(String source, boolean status) {
        super(
                Method.POST,
                Global.buildQueryUrl(Global.getEditSubscribeUrl(), getQueryParams(source, status), false),
                new TypeToken<ScheduleResponseWithData<String>>() {}.getType()
        );
    }

    /**
     * status becomes the literal text true or false. The method is static so the constructor can
     * call it before super completes.
     */
    private static Map<String, String> getQueryParams(String source, boolean status) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("status", String.valueOf(status));
        return params;
    }
}
