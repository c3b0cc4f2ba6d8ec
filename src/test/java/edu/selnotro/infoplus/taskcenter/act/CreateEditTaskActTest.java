/*
 * Drives the schedule tab's add flow under Robolectric against StubServer, which is started once
 * for the class and then reset, with a fresh process, before each test, so tasks from one run
 * never reach the next. The test adds two tasks through newTask and checks that an empty title is
 * refused with a toast while the screen stays open. It then reads the day's card and list back,
 * edits one task opened from the management list, and uses status to read which titles and
 * statuses the server holds.
 */
package edu.selnotro.infoplus.taskcenter.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.Screens;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.frag.ScheduleJobsTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * D4: tasks typed on the task screen from the schedule tab's add menu (not an empty one) are in
 * the stand-in and in the day's task card; one opened from the day's task list is changed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreateEditTaskActTest {

    /**
     * Runs once for the whole class; the per-test method below only resets the server's data.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void freshData() throws Exception {
        StubServer.reset();
        Start.freshProcess();
    }

    /**
     * Taps the floating add button, idles the main looper so work posted by that click runs, then
     * taps the rl3 entry looked up from the window's decor view, and returns the CreateEditTaskAct
     * that tap launched.
     */
    private static Activity newTask(Activity home) {
        home.findViewById(R.id.fab_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.getWindow().getDecorView().findViewById(R.id.rl3).performClick();
        return Start.start(Start.started(CreateEditTaskAct.class));
    }

    @Test
    public void addsAndCompletesTasks() throws Exception {
        Activity home = ScheduleJobsTest.scheduleTab();
        Activity first = newTask(home);
        // With no title typed, confirm must show the empty-title toast and leave the screen open.
        first.findViewById(R.id.btnConfirm).performClick();
        assertEquals(first.getString(R.string.task_title_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        ((EditText) first.findViewById(R.id.et_add)).setText("Return library books");
        first.findViewById(R.id.btnConfirm).performClick();
        // The second task is typed only after the first screen is finishing, so the two confirms
        // never overlap.
        Start.until(first::isFinishing);
        Activity second = newTask(home);
        ((EditText) second.findViewById(R.id.et_add)).setText("Buy lab goggles");
        second.findViewById(R.id.btnConfirm).performClick();
        Start.until(second::isFinishing);

        // back on the schedule tab, today's card lists both
        home.findViewById(R.id.nav_home).performClick();
        // Leaving for the home tab and coming back to schedule makes the tab show its views again
        // before the card is read.
        home.findViewById(R.id.nav_schedule).performClick();
        TextView card = home.findViewById(R.id.tvTaskTitle);
        // The card title is the tasks string followed by the count in brackets, so two saved tasks
        // give " (2)".
        Start.until(() -> card.getText().toString().equals(home.getString(R.string.tasks) + " (2)"));
        RecyclerView tasks = home.findViewById(R.id.rv_task);
        Start.until(() -> tasks.getChildCount() == 2);
        // Row 0 holds the task added first.
        assertEquals("Return library books", ((EditText) tasks.getChildAt(0).findViewById(R.id.etTask)).getText().toString());

        // the card opens the day's task list; a task there opens on the task screen to be changed
        Screens.tap(tasks.getChildAt(0).findViewById(R.id.cl));
        Activity manage = Start.start(Start.started(ManageScheduleTaskAct.class));
        RecyclerView list = manage.findViewById(R.id.rvTask);
        Start.until(() -> list.getChildCount() == 2);
        Screens.savePng(manage, "schedule-tasks");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // rows take one tap in 300 ms
        // Row 1 is the second task, so the edit screen must open with "Buy lab goggles" already
        // filled in.
        Screens.tap(list.getChildAt(1).findViewById(R.id.cl));
        Activity edit = Start.start(Start.started(CreateEditTaskAct.class));
        EditText title = edit.findViewById(R.id.et_add);
        assertEquals("Buy lab goggles", title.getText().toString());
        Screens.savePng(edit, "schedule-task-edit");
        title.setText("Buy safety goggles");
        edit.findViewById(R.id.btnConfirm).performClick();
        Start.until(edit::isFinishing);
        assertEquals("TODO", status("Buy safety goggles"));
        assertEquals(null, status("Buy lab goggles"));
        assertEquals("TODO", status("Return library books"));
    }

    /** The status the stand-in holds for the user's task of that title. */
    private static String status(String title) {
        try {
            // Reads the task list the server returns for the task endpoint and walks its data
            // array, returning the status of the first entry whose title matches exactly.
            org.json.JSONArray tasks = new org.json.JSONObject(ScheduleJobsTest.stand("/api/app/jt/task/list")).getJSONArray("data");
            for (int i = 0; i < tasks.length(); i++) {
                if (title.equals(tasks.getJSONObject(i).getString("title"))) {
                    return tasks.getJSONObject(i).getString("status");
                }
            }
            // Null means no task has that title, as for the old title after an edit.
            return null;
        } catch (Exception e) {
            // JSON or read failures are rethrown unchecked, so the calling test fails with the
            // cause attached.
            throw new IllegalStateException(e);
        }
    }
}
