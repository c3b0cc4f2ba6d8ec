/*
 * Robolectric tests drive the schedule tab's event screens against a stub server. The server is
 * started once per class, and before each test it is reset and the app gets a fresh process.
 * Helpers open the event form from the add menu or reach an existing event through the search
 * screen. Because server replies arrive asynchronously, they poll with Start.until until rows or
 * fields fill in. Each test then acts on the UI and checks the result by reading the server's
 * state back through ScheduleJobsTest.stand, so a save, change, claim or report only passes once
 * the server holds it.
 */
package edu.selnotro.infoplus.taskcenter.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Events from the schedule tab's add menu: a new one (not without a title, D2); found on the
 * search screen (D7), changed and deleted (D2). A shared event claimed, its claim cancelled (D6),
 * and reported as wrong (D10). An event from a sentence (D3) is ScheduleJobsTest's, by voice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleDetailActTest {

    /**
     * Runs once for the class: the stub server keeps running across tests, and freshData resets
     * its data instead of restarting it.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void freshData() throws Exception {
        // Server data goes back to its starting state before the new process starts, so events
        // that one test creates, claims or deletes never show in the next.
        StubServer.reset();
        Start.freshProcess();
    }

    /** The add menu's row (rl1 … rl4) of the schedule tab; gives the screen it starts. */
    private static Activity addMenu(Activity home, int row) {
        // Idling the main looper runs the work the fab's click queued, so the menu's rows exist
        // before the row is looked up and clicked.
        home.findViewById(R.id.fab_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.getWindow().getDecorView().findViewById(row).performClick();
        // Start.started gives the intent the click asked for and Start.start launches it, so the
        // returned screen is the new ScheduleDetailAct.
        return Start.start(Start.started(ScheduleDetailAct.class));
    }

    /**
     * Searches for the keyword and opens the first result row that has a click listener. It
     * returns the detail screen once its title has loaded from the server.
     */
    private static Activity found(Activity home, String keyword) throws Exception {
        home.findViewById(R.id.iv_search).performClick();
        Activity search = Start.start(Start.started(ScheduleSearchAct.class));
        EditText text = search.findViewById(R.id.edit_search);
        RecyclerView results = search.findViewById(R.id.rv_search);
        // Single-element arrays serve as locals the lambda can change: the poll counter and the
        // row it finds.
        int[] tries = {0};
        View[] row = {null};
        Start.until(() -> {
            // The keyword is typed and submitted on the first poll and again on every 50th poll,
            // so a search sent before the screen was ready is repeated; polls 0, 50 and 100 each
            // resend it.
            if (tries[0]++ % 50 == 0) {
                text.setText(keyword);
                text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
            for (int i = 0; i < results.getChildCount(); i++) {
                // Only a row with a click listener is taken, so a row that cannot open a detail is
                // passed over.
                if (results.getChildAt(i).hasOnClickListeners()) {
                    row[0] = results.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        Screens.savePng(search, "schedule-search");
        // until only ends successfully after row[0] has been assigned, so the click here always
        // has a row.
        row[0].performClick();
        Activity detail = Start.start(Start.started(ScheduleDetailAct.class));
        EditText title = detail.findViewById(R.id.et_title);
        // The detail's fields fill from a server reply; waiting for a non-empty title means
        // callers read loaded values, not a blank form.
        Start.until(() -> title.getText().length() > 0);
        return detail;
    }

    /** D7: each row of the search shows its calendar's badge in that calendar's colour. */
    @Test
    public void searchRowsShowTheirCalendarsColours() throws Exception {
        Activity home = ScheduleJobsTest.scheduleTab();
        home.findViewById(R.id.iv_search).performClick();
        Activity search = Start.start(Start.started(ScheduleSearchAct.class));
        EditText text = search.findViewById(R.id.edit_search);
        RecyclerView results = search.findViewById(R.id.rv_search);
        // A TreeMap keeps titles sorted, so the string compared at the end has a fixed order
        // whatever order the rows are in.
        java.util.Map<String, Integer> colours = new java.util.TreeMap<>();
        int[] tries = {0};
        Start.until(() -> {
            if (tries[0]++ % 50 == 0) {
                text.setText("Algorithms");
                text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
            // Cleared on every poll so the map holds only the rows shown now; entries from an
            // earlier layout would otherwise count toward the two.
            colours.clear();
            for (int i = 0; i < results.getChildCount(); i++) {
                View badge = results.getChildAt(i).findViewById(R.id.tv_type);
                // Rows whose badge is missing or hidden are skipped. Each badge's background is a
                // GradientDrawable, and its default colour is the value compared with the parsed
                // hex strings.
                if (badge != null && badge.isShown()) {
                    colours.put(((TextView) results.getChildAt(i).findViewById(R.id.tv_schedule)).getText().toString(),
                            ((android.graphics.drawable.GradientDrawable) badge.getBackground()).getColor().getDefaultColor());
                }
            }
            // The wait ends once exactly two titles with visible badges have been read.
            return colours.size() == 2;
        });
        // data.json: the study group is in Personal, the lecture in the shared Course calendar
        assertEquals("{Algorithms lecture=" + android.graphics.Color.parseColor("#2E7D32")
                + ", Study group=" + android.graphics.Color.parseColor("#1E5AA8") + "}", colours.toString());
    }

    @Test
    public void createSearchEditDeleteEvents() throws Exception {
        Activity home = ScheduleJobsTest.scheduleTab();
        // The second menu row opens an empty event form.
        Activity form = addMenu(home, R.id.rl2);
        Screens.savePng(form, "schedule-event-new");
        // Saving with no title is refused with a toast, and the form stays open.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals(form.getString(R.string.schedule_title_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.et_title)).setText("Thesis review");
        ((EditText) form.findViewById(R.id.et_location)).setText("Lab 204");
        // With a title the save goes to the server; the form finishing marks the end of the save,
        // and the server-side search then confirms the event exists.
        form.findViewById(R.id.btn_save).performClick();
        Start.until(form::isFinishing);
        String held = ScheduleJobsTest.stand("/api/app/jt/event/search?keyword=Thesis");
        assertTrue(held, held.contains("Thesis review"));

        // found goes through the app's own search screen, so the event must be reachable from the
        // client, not only present on the server.
        Activity detail = found(home, "Thesis");
        assertEquals("Lab 204", ((TextView) detail.findViewById(R.id.et_location)).getText().toString());
        // Edit mode is switched on before the title changes. Only the title is changed, so the
        // server check expects the location to be kept.
        Screens.tap(detail.findViewById(R.id.btn_edit));
        ((EditText) detail.findViewById(R.id.et_title)).setText("Thesis finals");
        Screens.tap(detail.findViewById(R.id.btn_save));
        Start.until(detail::isFinishing);
        held = ScheduleJobsTest.stand("/api/app/jt/event/search?keyword=Thesis");
        assertTrue(held, held.contains("Thesis finals") && held.contains("Lab 204"));

        // The renamed event is searched for by its new word, which shows that the search sees the
        // change.
        Activity again = found(home, "finals");
        // Delete asks for confirmation first; the latest dialog's positive button confirms it, and
        // the screen finishes once the deletion is done.
        again.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.until(again::isFinishing);
        held = ScheduleJobsTest.stand("/api/app/jt/event/search?keyword=Thesis");
        assertFalse(held, held.contains("Thesis finals"));
    }

    @Test
    public void claimAndReportSharedEvent() throws Exception {
        Activity home = ScheduleJobsTest.scheduleTab();
        // the shared lecture is on Mondays and Wednesdays: its next day after today (which holds
        // the user's own study group), tapped in the month grid
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Starts from tomorrow and steps one day at a time until a Monday or Wednesday, so today
        // is never picked even when it is one; on a Wednesday the loop goes Thursday, Friday,
        // Saturday, Sunday and stops at Monday.
        do {
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        } while (day.get(java.util.Calendar.DAY_OF_WEEK) != java.util.Calendar.MONDAY
                && day.get(java.util.Calendar.DAY_OF_WEEK) != java.util.Calendar.WEDNESDAY);
        // The schedule tab is the fragment tagged f2; its title row and first tab are tapped
        // before a day in the grid is chosen.
        View schedule = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("f2").requireView();
        Screens.tap(schedule.findViewById(R.id.rl_title));
        Screens.tap(((TabLayout) schedule.findViewById(R.id.tab_layout)).getTabAt(0).view);
        Screens.savePng(home, "schedule-month-shared"); // the grid drawn, as a device does before a tap
        ScheduleJobsTest.tapDay(home, day);
        RecyclerView events = home.findViewById(R.id.rv_schedule);
        // The day's events load asynchronously; the first row is opened once any row exists.
        Start.until(() -> events.getChildCount() > 0);
        events.getChildAt(0).performClick();
        Activity detail = Start.start(Start.started(ScheduleDetailAct.class));
        Button claim = detail.findViewById(R.id.btn_claim);
        // The claim button appears only after the event's details load. The hidden edit button
        // shows this shared event cannot be changed by the user.
        Start.until(() -> claim.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_edit).getVisibility());
        Screens.savePng(detail, "schedule-event-shared");

        claim.performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Claiming asks for a choice in a list dialog; clicking position 0 picks its first item.
        choose.getListView().performItemClick(null, 0, 0);
        // The button's text changes to the cancel-claim string once the claim is accepted, and
        // only then is the server read.
        Start.until(() -> claim.getText().toString().equals(detail.getString(R.string.schedule_cancel_claim)));
        String held = ScheduleJobsTest.stand("/api/app/jt/event/detail?id=2&calendarId=2");
        // The server's detail for event 2 in calendar 2 must list the test user as its only
        // claimer; cancelling must leave the list empty.
        assertTrue(held, held.contains("\"claimedBy\":[\"stu001\"]"));
        claim.performClick();
        Start.until(() -> claim.getText().toString().equals(detail.getString(R.string.schedule_claim)));
        held = ScheduleJobsTest.stand("/api/app/jt/event/detail?id=2&calendarId=2");
        assertTrue(held, held.contains("\"claimedBy\":[]"));

        detail.findViewById(R.id.btn_correct).performClick();
        // Waits on the done toast rather than on the screen finishing, since the detail stays open
        // after a report.
        Start.until(() -> detail.getString(R.string.schedule_correct_done).equals(ShadowToast.getTextOfLatestToast()));
        // the owner's own report makes two: the stand-in holds the user's
        String count = ScheduleJobsTest.stand("/api/app/jt/event/correct?eventId=2", "staff001");
        assertTrue(count, count.contains("\"data\":\"2\""));
    }
}
