/*
 * Robolectric tests cover the schedule settings screen and its calendar editor, each opened from
 * the schedule tab with a reset stub server and a fresh process. openSettings returns only once
 * both lists on the screen have loaded. After each change, waitForStandIn polls the server's JSON
 * until the background save shows up. The first test toggles reminders, the mail address and
 * subscriptions, then reopens the screen to see them restored. The second creates, renames, hides
 * and deletes a calendar.
 */
package edu.selnotro.infoplus.taskcenter.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.Screens;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.frag.ScheduleJobsTest;
import edu.selnotro.infoplus.taskcenter.widget.SwitchButton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Schedule settings (D8) and calendars (D9), opened from the schedule tab's settings button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleSettingActTest {

    @BeforeClass
    public static void servers() {
        // Started once for the class; each test resets its data in freshData.
        StubServer.start();
    }

    @Before
    public void freshData() throws Exception {
        // Server data is reset before the fresh process starts, so one test's saved settings or
        // calendars never reach the next.
        StubServer.reset();
        Start.freshProcess();
    }

    /**
     * Opens settings from the toolbar button and waits until there are two subscription rows and
     * at least one calendar row, so callers can index into both lists.
     */
    private static Activity openSettings(Activity home) {
        home.findViewById(R.id.iv_toolbar_message).performClick();
        Activity settings = Start.start(Start.started(ScheduleSettingAct.class));
        RecyclerView subscriptions = settings.findViewById(R.id.rv_subscribe);
        RecyclerView calendars = settings.findViewById(R.id.rv_calendar);
        Start.until(() -> subscriptions.getChildCount() == 2 && calendars.getChildCount() > 0);
        return settings;
    }

    private static void waitForStandIn(String path, String text) throws Exception {
        // Polls for up to 15 seconds of wall time. Each round lets the main looper run 100 ms of
        // posted work and sleeps 100 ms for background threads. The final read asserts, so a
        // timeout fails with the server's reply as the message.
        long end = System.currentTimeMillis() + 15_000;
        while (!ScheduleJobsTest.stand(path).contains(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        String held = ScheduleJobsTest.stand(path);
        assertTrue(held, held.contains(text));
    }

    /** D8: the reminder switches, the mail address and the subscriptions reach the stand-in and show on the next open. */
    @Test
    public void switchesReachStandInAndComeBack() throws Exception {
        Activity home = ScheduleJobsTest.scheduleTab();
        Activity settings = openSettings(home);
        SwitchButton push = settings.findViewById(R.id.sb_remind_push);
        // Waiting for the push switch to turn on means the stored settings have been applied to
        // the switches.
        Start.until(push::isChecked);
        Screens.savePng(settings, "schedule-settings");

        // Tapping the row turns push off; the saved setting must then carry noticeApp false.
        settings.findViewById(R.id.rl_remind_push).performClick();
        waitForStandIn("/api/app/jt/remind/setting", "\"noticeApp\":false");
        // Turning mail on shows the address row at once, before any server reply.
        settings.findViewById(R.id.rl_remind_mail).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_mail_address).getVisibility());
        waitForStandIn("/api/app/jt/remind/setting", "\"noticeEmail\":true");
        TextView confirm = settings.findViewById(R.id.tv_remind_mail_confirm);
        EditText mail = settings.findViewById(R.id.et_remind_mail_address);
        // Confirm is tapped once before typing and then with an invalid address, which is refused
        // with the email hint toast. After a valid address the button reads change and the address
        // reaches the server.
        confirm.performClick();
        mail.setText("not an address");
        confirm.performClick();
        assertEquals(settings.getString(R.string.input_email_hint), ShadowToast.getTextOfLatestToast());
        mail.setText("li.ming@mail.example");
        confirm.performClick();
        assertEquals(settings.getString(R.string.change), confirm.getText().toString());
        waitForStandIn("/api/app/jt/remind/setting", "li.ming@mail.example");

        RecyclerView subscriptions = settings.findViewById(R.id.rv_subscribe);
        // Row 1 turns the holiday subscription on and row 0 turns the teaching one off. Each
        // expected fragment is the whole serialised item, so the status is checked for that source
        // alone.
        subscriptions.getChildAt(1).findViewById(R.id.switch_button).performClick();
        waitForStandIn("/api/app/jt/subscribe/list", "\"source\":\"holiday\",\"displayName\":\"Holidays\",\"displayNameEn\":\"Holidays\",\"icon\":\"\",\"calendar\":\"\",\"status\":true");
        subscriptions.getChildAt(0).findViewById(R.id.switch_button).performClick();
        waitForStandIn("/api/app/jt/subscribe/list", "\"source\":\"teaching\",\"displayName\":\"Course schedule\",\"displayNameEn\":\"Course schedule\",\"icon\":\"\",\"calendar\":\"\",\"status\":false");
        // The screen is finished and opened again, so the checks below read what the new screen
        // loads.
        settings.finish();

        Activity again = openSettings(home);
        SwitchButton mailSwitch = again.findViewById(R.id.sb_remind_mail);
        // The mail switch is waited on first, since the screen fills asynchronously; after that
        // the other fields are read directly.
        Start.until(mailSwitch::isChecked);
        assertFalse(((SwitchButton) again.findViewById(R.id.sb_remind_push)).isChecked());
        assertEquals("li.ming@mail.example", ((EditText) again.findViewById(R.id.et_remind_mail_address)).getText().toString());
        RecyclerView shown = again.findViewById(R.id.rv_subscribe);
        assertFalse(((SwitchButton) shown.getChildAt(0).findViewById(R.id.switch_button)).isChecked());
        assertTrue(((SwitchButton) shown.getChildAt(1).findViewById(R.id.switch_button)).isChecked());
    }

    /** D9: a new calendar (not without a name), its change, hiding it and its deletion. */
    @Test
    public void calendarCreateEditDelete() throws Exception {
        Activity home = ScheduleJobsTest.scheduleTab();
        Activity settings = openSettings(home);
        // The add action opens CalendarDetailAct for a new calendar.
        settings.findViewById(R.id.tv_add).performClick();
        Activity create = Start.start(Start.started(CalendarDetailAct.class));
        TextView done = create.findViewById(R.id.tv_toolbar_done);
        EditText name = create.findViewById(R.id.et_calendar_name);
        // Done stays disabled for a name of only spaces and is enabled for a real name, so
        // emptiness is judged on trimmed text.
        name.setText("   ");
        assertFalse(done.isEnabled());
        name.setText("Chess club");
        assertTrue(done.isEnabled());
        // The fourth colour swatch is picked; the list check below expects that colour's hex value
        // to be saved.
        Screens.tap(create.findViewById(R.id.iv_calendar_color4));
        Screens.savePng(create, "calendar-new");
        // describe renders the window's texts. The manage title must appear, and its first and
        // last positions must match.
        String shown = Screens.describe(create.getWindow().getDecorView());
        String title = "\"" + create.getString(R.string.calendar_manage) + "\"";
        assertTrue(shown, shown.contains(title) && shown.indexOf(title) == shown.lastIndexOf(title)); // once
        Screens.tap(done);
        Start.until(create::isFinishing);
        waitForStandIn("/api/v1/calendar/list", "\"name\":\"Chess club\",\"color\":\"#36A899\"");

        // the settings screen opened again lists it; it opens editable
        Activity list = openSettings(home);
        RecyclerView rows = list.findViewById(R.id.rv_calendar);
        // The new calendar is the second row, after the existing one.
        Start.until(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.rl_calendar_item).performClick();
        Activity edit = Start.start(Start.started(CalendarDetailAct.class));
        // An existing calendar opens with its name field and delete action visible, unlike a new
        // one.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.cl_calendar_name).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_calendar_delete).getVisibility());
        ((EditText) edit.findViewById(R.id.et_calendar_name)).setText("Go club");
        // The show row turns the calendar's visibility off, which the server list records as inUse
        // false next to the new name.
        edit.findViewById(R.id.rl_calendar_show).performClick();
        edit.findViewById(R.id.tv_toolbar_done).performClick();
        Start.until(edit::isFinishing);
        waitForStandIn("/api/v1/calendar/list", "\"name\":\"Go club\",\"color\":\"#36A899\",\"role\":\"Manage\",\"inUse\":false");

        rows.getChildAt(1).findViewById(R.id.rl_calendar_item).performClick();
        Activity delete = Start.start(Start.started(CalendarDetailAct.class));
        delete.findViewById(R.id.tv_calendar_delete).performClick();
        // Idling lets the confirmation fragment tagged hint be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) ((FragmentActivity) delete).getSupportFragmentManager().findFragmentByTag("hint");
        ask.requireView().findViewById(R.id.tv_confirm).performClick();
        Start.until(delete::isFinishing);
        // Once the screen finishes, the renamed calendar must be gone from the server's list.
        assertFalse(ScheduleJobsTest.stand("/api/v1/calendar/list").contains("Go club"));
    }
}
