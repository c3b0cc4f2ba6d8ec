/*
 * Lists the subscription sources with a GET through ScheduleListTask, which yields a
 * ScheduleResponseWithList<SubscribeBean>.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithList;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.SubscribeBean;
import edu.selnotro.infoplus.taskcenter.util.Global;

public class GetSubscribeTask extends ScheduleListTask<SubscribeBean> {

    public GetSubscribeTask() {
        super(
                Method.GET,
                Global.getSubscribeUrl(),
                new TypeToken<ScheduleResponseWithList<SubscribeBean>>() {}.getType()
        );
    }
}
