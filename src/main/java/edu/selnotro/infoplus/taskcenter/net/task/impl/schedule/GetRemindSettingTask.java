/*
 * Fetches the user's remind settings with a parameterless GET, which ScheduleTask decodes as
 * ScheduleResponseWithData<RemindSetting>.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.RemindSetting;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.util.Global;

public class GetRemindSettingTask extends ScheduleTask<RemindSetting> {

    public GetRemindSettingTask() {
        super(
                Method.GET,
                Global.getRemindSettingUrl(),
                new TypeToken<ScheduleResponseWithData<RemindSetting>>() {}.getType()
        );
    }
}
