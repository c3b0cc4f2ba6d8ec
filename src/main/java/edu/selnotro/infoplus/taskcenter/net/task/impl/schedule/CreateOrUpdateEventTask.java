/*
 * POSTs an EventDetail as JSON through ScheduleJsonTask, to either the create URL or the edit URL
 * depending on mode.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.EventDetail;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.util.Global;

public class CreateOrUpdateEventTask extends ScheduleJsonTask<String> {

    public CreateOrUpdateEventTask(int mode, EventDetail data) {
        // Mode 2 or higher selects the create URL, and every lower value selects edit. For
        // example, mode 1 edits and mode 3 creates.
        super(
                Method.POST,
                (mode >= 2) ? Global.getCreateEventUrl() : Global.getEditEventUrl(),
                Global.gson.toJson(data),
                new TypeToken<ScheduleResponseWithData<String>>(){}.getType()
        );
    }
}
