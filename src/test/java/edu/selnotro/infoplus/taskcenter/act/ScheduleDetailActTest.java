package edu.selnotro.infoplus.taskcenter.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.belbenor.base.BaseApp;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarBase;
import edu.selnotro.infoplus.taskcenter.util.TimeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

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
 * form and saves it as a new event of the user's calendar; the search screen finds it and opens it
 * in the detail screen again.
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

        String saved = title.getText().toString();

        // found again on the search screen, it opens in the detail screen
        ScheduleSearchAct search = Robolectric.buildActivity(ScheduleSearchAct.class).setup().get();
        Field calendars = ScheduleSearchAct.class.getDeclaredField("calendarList");
        calendars.setAccessible(true);
        CreateEditTaskActTest.await(() -> get(calendars, search) != null);
        EditText keyword = search.findViewById(R.id.edit_search);
        keyword.setText("Robotics");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_search);
        View[] row = {null};
        CreateEditTaskActTest.await(() -> {
            for (int i = 0; i < results.getChildCount(); i++) {
                if (results.getChildAt(i).hasOnClickListeners()) row[0] = results.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ScheduleDetailAct.class, opened).setup().get();
        EditText shown = detail.findViewById(R.id.et_title);
        CreateEditTaskActTest.await(() -> shown.getText().length() > 0);
        assertEquals(saved, shown.getText().toString());
        String start = ((TextView) detail.findViewById(R.id.tv_start_time)).getText().toString();
        assertTrue(start, start.contains("15:00"));
    }

    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
