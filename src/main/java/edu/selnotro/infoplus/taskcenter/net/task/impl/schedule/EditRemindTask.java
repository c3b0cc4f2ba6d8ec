/*
 * POSTs a RemindSetting as JSON to the edit-remind URL via ScheduleJsonTask, which returns the
 * response's String data.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.RemindSetting;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.util.Global;

public class EditRemindTask extends ScheduleJsonTask<String> {

    public EditRemindTask(RemindSetting data) {
        super(
                Method.POST,
                Global.getEditRemindUrl(),
                Global.gson.toJson(data),
                new TypeToken<ScheduleResponseWithData<String>>(){}.getType()
        );
    }
}
