package edu.selnotro.infoplus.taskcenter.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.volley.VolleyError;

import cn.com.belbenor.base.BaseApp;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.bean.TaskBean;
import edu.selnotro.infoplus.taskcenter.net.entity.RefreshToken;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithList;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.GetTaskListTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.TimeUtils;
import edu.selnotro.infoplus.taskcenter.util.VolleyRequestExecutor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * A new task typed on the task screen, opened from the day's task list, is saved through the task edit call and is then in the
 * day's task list of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CreateEditTaskActTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    static void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        Global.init(app);
        VolleyRequestExecutor.init(app);
        Global.refreshTokenJAccount(Global.gson.fromJson(StubServer.signIn("stu001"), RefreshToken.class));
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void savesNewTask() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(ManageScheduleTaskAct.class, new Intent(app, ManageScheduleTaskAct.class)
                .putExtra("START", TimeUtils.string2Millis("2031-04-07 00:00:00"))
                .putExtra("END", TimeUtils.string2Millis("2031-04-07 23:59:59"))).setup().get()
                .findViewById(R.id.tvAdd).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateEditTaskAct.class.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(CreateEditTaskAct.class, started).setup().get();

        ((EditText) activity.findViewById(R.id.et_add)).setText("Return library books");
        activity.findViewById(R.id.btnConfirm).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        List<TaskBean> tasks = new ArrayList<>();
        boolean[] answered = {false};
        new GetTaskListTask("2031-04-07 00:00:00", "2031-04-07 23:59:59").execute(new TaskCallback<ScheduleResponseWithList<TaskBean>>() {
            @Override
            public void deliverResponse(ScheduleResponseWithList<TaskBean> response) {
                tasks.addAll(response.getData());
                answered[0] = true;
            }

            @Override
            public void deliverError(VolleyError error) {
                answered[0] = true;
            }
        });
        await(() -> answered[0]);
        assertEquals(1, tasks.size());
        assertEquals("Return library books", tasks.get(0).getTitle());
        assertEquals("TODO", tasks.get(0).getStatus());
    }
}
