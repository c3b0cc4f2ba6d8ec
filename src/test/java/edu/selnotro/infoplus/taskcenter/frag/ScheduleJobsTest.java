package edu.selnotro.infoplus.taskcenter.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.haibin.calendarview.CalendarLayout;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.Screens;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.act.HomeNewAct;
import edu.selnotro.infoplus.taskcenter.act.ScheduleDetailAct;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import stubserver.StubServer;

/** The schedule tab's jobs (D1, D3 by voice, D5), from the launcher through the tab's views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleJobsTest {

    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @Before
    public void freshData() throws Exception {
        StubServer.reset();
        Start.freshProcess();
    }

    /** Signs in from the launcher and taps the schedule tab; gives the home screen once its calendars loaded. */
    public static Activity scheduleTab() throws Exception {
        Activity home = Start.signInFromLauncher();
        Screens.tap(home.findViewById(R.id.nav_schedule));
        Start.until(() -> ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("f2") != null
                && home.findViewById(R.id.calendarView) != null);
        return home;
    }

    /**
     * Taps a day in the month grid, as a finger does; a day of a later month than the one shown
     * (today's) is reached as a user reaches it: a swipe to the left shows the next month first.
     */
    public static void tapDay(Activity home, java.util.Calendar date) {
        View grid = ((ViewGroup) home.findViewById(R.id.calendarView)).getChildAt(1);
        java.util.Calendar today = java.util.Calendar.getInstance();
        int months = (date.get(java.util.Calendar.YEAR) - today.get(java.util.Calendar.YEAR)) * 12
                + date.get(java.util.Calendar.MONTH) - today.get(java.util.Calendar.MONTH);
        for (int i = 0; i < months; i++) {
            long now = SystemClock.uptimeMillis();
            float y = grid.getHeight() / 2f;
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, grid.getWidth() * 0.9f, y, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, grid.getWidth() * 0.5f, y, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, grid.getWidth() * 0.1f, y, 0));
            Start.until(() -> !grid.isLayoutRequested()); // the next month's grid laid out
        }
        java.util.Calendar first = (java.util.Calendar) date.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int leading = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int rows = (leading + first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7;
        int index = leading + date.get(java.util.Calendar.DAY_OF_MONTH) - 1;
        float x = (index % 7 + 0.5f) * grid.getWidth() / 7f;
        float y = (index / 7 + 0.5f) * grid.getHeight() / rows;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** GETs a path of the calendar stand-in as the signed-in user: what the stand-in holds. */
    public static String stand(String path) throws Exception {
        return stand(path, null);
    }

    /** GETs a path of the calendar stand-in, or POSTs to it as another account. */
    public static String stand(String path, String account) throws Exception {
        String token = new org.json.JSONObject(StubServer.signIn(account == null ? Start.USER : account)).getString("access_token");
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url("https://calendar.campus.example" + path)
                .header("Authorization", "Bearer " + token);
        if (account != null) {
            request.post(new okhttp3.FormBody.Builder().build());
        }
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** D1: today's events and a later day's task, as the stand-in holds them, under the month grid; a shared group. */
    @Test
    public void monthShowsEventsAndTasks() throws Exception {
        Activity home = scheduleTab();
        RecyclerView events = home.findViewById(R.id.rv_schedule);
        Start.until(() -> events.getAdapter() != null && events.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.fwb_webview).getVisibility());

        // the title shows the tabs: the one marked at start, Week, is what the calendar shows, one
        // week row; the month grid is reached through the Month tab
        View schedule = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("f2").requireView();
        Screens.tap(schedule.findViewById(R.id.rl_title));
        TabLayout tabs = schedule.findViewById(R.id.tab_layout); // the to-do tab has one too
        CalendarLayout calendar = schedule.findViewById(R.id.calendarLayout);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertFalse(calendar.isExpand());
        Screens.savePng(home, "schedule-tab");
        Screens.tap(tabs.getTabAt(0).view);
        assertTrue(calendar.isExpand());
        Screens.savePng(home, "schedule-month");

        java.util.Calendar taskDay = java.util.Calendar.getInstance();
        taskDay.add(java.util.Calendar.DAY_OF_MONTH, 2); // the seed's task, two days from today
        tapDay(home, taskDay);
        TextView tasks = home.findViewById(R.id.tvTaskTitle);
        Start.until(() -> home.findViewById(R.id.cardView_task).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.tasks) + " (1)", tasks.getText().toString());
        Screens.savePng(home, "schedule-tab-task");
        assertTrue(Screens.describe(home.getWindow().getDecorView()).contains("Hand in report"));

        // the tabs are named by what they show: the month grid, one week row
        assertEquals(home.getString(R.string.schedule_tab_month), tabs.getTabAt(0).getText().toString());
        assertEquals(home.getString(R.string.schedule_tab_week), tabs.getTabAt(1).getText().toString());
        Screens.tap(tabs.getTabAt(1).view);
        assertFalse(calendar.isExpand());
        Screens.savePng(home, "schedule-week");
        Screens.tap(schedule.findViewById(R.id.rl_title));

        // a colleague's calendars shared with the user: a reader adds nothing to them
        home.findViewById(R.id.tv_toolbar_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup groups = home.getWindow().getDecorView().findViewById(R.id.ll_pop);
        Screens.savePng(home, "schedule-calendars");
        groups.getChildAt(1).performClick();
        assertEquals("Wang Fang", ((TextView) home.findViewById(R.id.tv_toolbar_name)).getText().toString());
        Start.until(() -> home.findViewById(R.id.fab_add).getVisibility() == View.GONE);

        // the calendar link of the campus site opens the home screen on this tab
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://my.campus.example/calendar"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = home.getPackageManager().resolveActivity(link, 0);
        assertEquals(HomeNewAct.class.getName(), target.activityInfo.name);
        Activity linked = Start.start(link.setClassName(home, target.activityInfo.name));
        assertEquals(R.id.nav_schedule, ((BottomNavigationView) linked.findViewById(R.id.bottom_nav)).getSelectedItemId());
    }

    /** D5: the add menu's first row opens the meeting page. */
    @Test
    public void addMenuOpensMeetingPage() throws Exception {
        Activity home = scheduleTab();
        home.findViewById(R.id.fab_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.savePng(home, "schedule-add-menu");
        home.getWindow().getDecorView().findViewById(R.id.rl1).performClick();
        Intent page = Start.started(WebViewAct.class);
        assertEquals("https://meeting.campus.example/jwb/new", page.getStringExtra("URI"));
    }

    /** D3 from speech: the voice button's dialog hears a sentence, the AI form reads it, the event is saved. */
    @Test
    public void voiceButtonMakesEvent() throws Exception {
        Activity home = scheduleTab();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        byte[] said = "Chess club 2031-06-02 4pm at Room 12".getBytes(StandardCharsets.UTF_8);
        int[] sent = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                if (sent[0] >= said.length) {
                    return 0;
                }
                java.util.Arrays.fill(data, offset, offset + size, (byte) ' ');
                int n = Math.min(size, said.length - sent[0]);
                System.arraycopy(said, sent[0], data, offset, n);
                sent[0] += n;
                return size;
            }
        });
        home.findViewById(R.id.fab_ai).performClick();
        Fragment tab = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("f2");
        Start.until(() -> tab.getChildFragmentManager().findFragmentByTag("speechDialog") != null);
        DialogFragment dialog = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("speechDialog");
        TextView heard = dialog.requireView().findViewById(R.id.tv_title);
        Start.until(() -> heard.getText().toString().startsWith("Chess club"));
        Screens.savePng(dialog.requireView(), "schedule-speech");
        dialog.requireView().findViewById(R.id.iv_rec).performClick();

        Intent ai = Start.started(ScheduleDetailAct.class);
        assertTrue(ai.getStringExtra("KEY_AI_CONTENT").startsWith("Chess club 2031-06-02"));
        Activity form = Start.start(ai);
        EditText title = form.findViewById(R.id.et_title);
        Start.until(() -> title.getText().length() > 0);
        assertEquals("Room 12", ((EditText) form.findViewById(R.id.et_location)).getText().toString());
        form.findViewById(R.id.btn_save).performClick();
        Start.until(form::isFinishing);
        String found = stand("/api/app/jt/event/search?keyword=Chess");
        assertTrue(found, found.contains("Room 12") && found.contains("2031-06-02 16:00"));
        ShadowAudioRecord.clearSource(); // the source is static: later tests get the default again
    }
}
