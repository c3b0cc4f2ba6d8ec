package edu.selnotro.infoplus.taskcenter.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.volley.VolleyError;

import cn.com.belbenor.base.BaseApp;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarBase;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.DaySchedule;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.SearchResult;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.SearchEventTask;
import edu.selnotro.infoplus.taskcenter.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * An event said to the AI dialog: the detail screen has the calendar server read it, fills the
 * form and saves it as a new event of the user's calendar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ScheduleDetailActTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void createsEventFromSentence() throws Exception {
        CreateEditTaskActTest.signIn();
        CalendarBase personal = new CalendarBase();
        personal.setId("1");
        personal.setName("Personal");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailAct.class)
                .putExtra("DETAIL_TYPE", 3)
                .putExtra("KEY_AI_CONTENT", "Robotics club 2031-05-09 3pm at Lab 204")
                .putExtra("SELECTED_DATE", TimeUtils.string2Millis("2031-05-01 08:00:00"))
                .putExtra("KEY_CALENDAR_LIST", new ArrayList<>(Collections.singletonList(personal)));
        Activity activity = Robolectric.buildActivity(ScheduleDetailAct.class, intent).setup().get();

        EditText title = activity.findViewById(R.id.et_title);
        CreateEditTaskActTest.await(() -> title.getText().length() > 0);
        assertEquals("Lab 204", ((EditText) activity.findViewById(R.id.et_location)).getText().toString());
        activity.findViewById(R.id.btn_save).performClick();
        CreateEditTaskActTest.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        List<DaySchedule> days = new ArrayList<>();
        boolean[] answered = {false};
        new SearchEventTask("Robotics", "1", 0, 10).execute(new TaskCallback<ScheduleResponseWithData<SearchResult>>() {
            @Override
            public void deliverResponse(ScheduleResponseWithData<SearchResult> response) {
                days.addAll(response.getData().getEventList());
                answered[0] = true;
            }

            @Override
            public void deliverError(VolleyError error) {
                answered[0] = true;
            }
        });
        CreateEditTaskActTest.await(() -> answered[0]);
        assertEquals(1, days.size());
        assertEquals("2031-05-09 15:00", days.get(0).getEvents().get(0).getStartTime());
    }
}
