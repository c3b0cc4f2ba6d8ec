package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.util.Global;

/**
 * Edit an existing Calendar if the mode is 0, or create a new one otherwise.
 */
public class CreateOrUpdateCalendarTask extends ScheduleJsonTask<String> {

	/**
	 * Only mode 0 selects the edit URL. Every other value creates a calendar, not just 1. Both
	 * modes send the same CalendarRequest body.
	 */
	public CreateOrUpdateCalendarTask(int mode, CalendarRequest data) {
        super(
                // mode = 0 for edit mode and 1 for create mode
                Method.POST,
                (mode == 0) ?
                        Global.getEditCalendarUrl() :
                        Global.getCreateCalendarUrl(),
                Global.gson.toJson(data),  //data即为JSONRequest
                new TypeToken<ScheduleResponseWithData<String>>() {}.getType()
        );
    }

    /**
     * Gson serializes the private fields, so with default naming, id, name, color and use become
     * the JSON keys. Renaming a field changes the request.
     */
    public static class CalendarRequest {
        private String id;
        private String name;
        private String color;
        private boolean use;

        public CalendarRequest(String id, String name, String color, boolean use) {
            this.id = id;
            this.name = name;
            this.color = color;
            this.use = use;
        }
    }
}
