/*
 * Robolectric tests cover the home, to-do and process screens, each run from a launcher sign-in
 * against a stub server reset before each test. Static helpers are shared with other tests in the
 * package. api reads the server's JSON with the user's token, and message builds a push message.
 * find, texts, row and tap search view trees for a class, a row's text or a clickable label. Each
 * test seeds or reads server data and drives the screens. It waits with Start.until for
 * asynchronous loads, then compares shown texts, started intents or the server's stored state.
 */
package edu.selnotro.infoplus.taskcenter.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct;
import edu.selnotro.infoplus.taskcenter.act.OADocViewAct;
import edu.selnotro.infoplus.taskcenter.net.entity.TaskPo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.Screens;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Home jobs (B) from the launcher: the home tab's modules, the to-do list, the processes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {

    @BeforeClass
    public static void servers() {
        // Started once for the class; each test resets its data in freshData.
        StubServer.start();
    }

    @Before
    public void freshData() throws Exception {
        StubServer.reset();
        Start.freshProcess();
    }

    /** What the stand-in answers the signed-in user at a URL. */
    static JsonObject api(String url) throws Exception {
        // The token is appended with & when the URL already has a query and with ? otherwise; a
        // URL ending in ?x=1 gets &access_token= plus the token.
        url += (url.contains("?") ? "&" : "?") + "access_token=" + Global.getAccessTokenJAccount();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The reply must be a JSON object: a non-JSON body or a non-object makes parsing throw
            // and fails the test. The response is closed by try-with-resources.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** A message of the message server to the test user, sent now. */
    static String message(String id, String type, String title, String... buttons) {
        // Built as JSON for StubServer.add. The recipient list holds only Start.USER, and the
        // title fills both the push title and the description.
        JsonObject m = new JsonObject();
        m.addProperty("notificationId", id);
        m.add("to", JsonParser.parseString("[\"" + Start.USER + "\"]"));
        m.addProperty("type", type);
        m.addProperty("pushTitle", title);
        m.addProperty("description", title);
        // createTime is the current local time in yyyy-MM-dd HH:mm:ss form.
        m.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        JsonArray urls = new JsonArray();
        // Each label becomes a button entry whose URL ends with that label; with no labels,
        // urlList is an empty array.
        for (String b : buttons) {
            JsonObject u = new JsonObject();
            u.addProperty("urlType", "button");
            u.addProperty("urlName", b);
            u.addProperty("url", "https://net.university.example/info/" + b);
            urls.add(u);
        }
        m.add("urlList", urls);
        return m.toString();
    }

    private static String birthday(Calendar day) {
        // Calendar months are zero-based, hence the +1. Month and day are padded to two digits, so
        // 5 March gives birthMonth 03 and birthDay 05; the year is fixed.
        return String.format("{\"birthday\":{\"birthYear\":\"2003\",\"birthMonth\":\"%02d\",\"birthDay\":\"%02d\"}}",
                day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    static <T extends View> T find(View root, Class<T> cls) {
        // Depth-first, pre-order: the root is returned if it matches, otherwise the first match in
        // child order, or null when there is none.
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of a list's rows (their view with the id), as shown. */
    static String texts(ViewGroup list, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // Rows without the id are skipped. Non-breaking spaces become plain spaces so expected
            // strings can use ordinary ones. Texts are joined with commas and no leading comma.
            if (t != null) sb.append(sb.length() == 0 ? "" : ",").append(t.getText().toString().replace('\u00A0', ' '));
        }
        return sb.toString();
    }

    static View row(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // Returns the first row whose normalised text matches exactly; a miss fails with every
            // shown text in the message.
            if (t != null && t.getText().toString().replace('\u00A0', ' ').equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list, id));
    }

    /** Taps the text a popup or dialog shows (the last one on screen with a listener). */
    static void tap(View root, String text) {
        View[] found = new View[1];
        // Polls until a match exists, since a popup may only appear after the preceding click. The
        // assignment inside the condition keeps the view for the click.
        Start.until(() -> (found[0] = last(root, text)) != null);
        found[0].performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns the last match in tree order, since a later child's match replaces an earlier one,
     * so a popup added after the screen's own views wins. The view itself counts only if no
     * descendant matched and it is shown, clickable and has the exact text.
     */
    private static View last(View v, String text) {
        View found = null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = last(((ViewGroup) v).getChildAt(i), text);
                if (f != null) found = f;
            }
        }
        if (found == null && v instanceof TextView && v.isShown() && v.hasOnClickListeners() && text.equals(((TextView) v).getText().toString())) found = v;
        return found;
    }

    static void processTab(Activity home, int page) {
        // Switches the bottom navigation to the to-do tab, then selects the tab at page. Idling
        // lets the chosen page settle.
        Screens.tap(home.findViewById(R.id.nav_todo));
        Screens.tap(((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(page).view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** B1, B2, B3: modules, the unread flipper and its badge, banners without and with the birthday one. */
    @Test
    public void homeShowsModulesUnreadMessagesAndBirthdayBanner() throws Exception {
        // One added notice joins the unread messages the server already holds.
        StubServer.add("messages", message("m10", "notice", "Exam timetable published"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        StubServer.updateUser(Start.USER, birthday(day)); // tomorrow
        Activity home = Start.signInFromLauncher();
        ViewGroup content = home.findViewById(R.id.llContent);
        // Home modules are found by tag; waiting for AD and SERVICE means the module list has been
        // built.
        Start.until(() -> content.findViewWithTag("AD") != null && content.findViewWithTag("SERVICE") != null);
        View msg = content.findViewWithTag("MSG");
        ViewFlipper flipper = msg.findViewById(R.id.viewFlipper);
        Start.until(() -> flipper.getChildCount() == 3); // three unread notices; the alert is not among them
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals("Exam timetable published", ((TextView) flipper.getChildAt(0).findViewById(R.id.tv_message_content)).getText());
        TextView badge = home.findViewById(R.id.nav_me).findViewById(R.id.tv_badge);
        // The Mine tab's badge shows the same unread count as the flipper.
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // find digs the ViewPager2 out of the AD module's tree.
        ViewPager2 banners = find(content.findViewWithTag("AD"), ViewPager2.class);
        assertEquals(2, banners.getAdapter().getItemCount()); // not the user's birthday: its banner left out
        Screens.savePng(home, "home-tab");

        StubServer.updateUser(Start.USER, birthday(Calendar.getInstance())); // today
        home.findViewById(R.id.nav_todo).performClick(); // away and back: the birthday is checked on resume
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.nav_home).performClick();
        SmartRefreshLayout refresh = home.findViewById(R.id.smartRefresh);
        Start.until(() -> {
            // Refresh is started again whenever it is not running, so polling keeps asking until
            // the new birthday yields a third banner.
            if (!refresh.isRefreshing()) refresh.autoRefresh(); // pull to refresh
            return find(content.findViewWithTag("AD"), ViewPager2.class).getAdapter().getItemCount() == 3;
        });
        ViewPager2 rebuilt = find(content.findViewWithTag("AD"), ViewPager2.class); // a new banner item: the page is rebuilt
        rebuilt.setCurrentItem(1, false); // by index: the birthday banner, then the news
        // The ViewPager2's first child is its RecyclerView. The page holder is waited for because
        // setCurrentItem lays pages out later.
        RecyclerView pages = (RecyclerView) rebuilt.getChildAt(0);
        Start.until(() -> pages.findViewHolderForAdapterPosition(1) != null);
        // Clicking page 1 starts WebViewAct; its intent carries the page URL and the flag that
        // hides the bar.
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        android.content.Intent news = Start.started(WebViewAct.class);
        assertEquals("https://net.university.example/info/news", news.getStringExtra("URI"));
        assertTrue(news.getBooleanExtra("HIDEBAR", false));
    }

    /** A launcher that takes the badge count through its content provider (Huawei's). */
    public static class LauncherBadge extends ContentProvider {
        /**
         * Holds the badgenumber from the last change_badge call, starting at -1. It is static so
         * the test can read it after the app calls the provider.
         */
        static int count = -1;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if ("change_badge".equals(method)) count = extras.getInt("badgenumber");
            return null;
        }

        /**
         * Only call matters; the other provider methods do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** B4, B6, B9: the to-do list, its search and order; each kind of row opens its screen; counts on the tabs and the launcher. */
    @Test
    public void todoListSearchesSortsOpensAndCounts() throws Exception {
        // The provider is registered under the launcher's authority before sign-in, so the app's
        // badge update reaches LauncherBadge.
        Robolectric.setupContentProvider(LauncherBadge.class, "com.huawei.android.launcher.settings");
        Activity home = Start.signInFromLauncher();
        processTab(home, 0);
        RecyclerView list = home.findViewById(R.id.rv_todo);
        Start.until(() -> list.getChildCount() == 4);
        // The same title appears on two separate tasks, which is why the list has four rows.
        assertEquals("Leave request,Travel reimbursement,Notice on winter vacation arrangements,Leave request", texts(list, R.id.tv_title));
        String assigned = ((TextView) list.getChildAt(1).findViewById(R.id.tv_assignTime)).getText().toString();
        assertTrue(assigned, !assigned.isEmpty() && !assigned.contains("-")); // seconds read as seconds
        // Four to-dos give the tab badge 4 and send the same count to the launcher provider.
        assertEquals("4", ((TextView) home.findViewById(R.id.nav_todo).findViewById(R.id.tv_badge)).getText().toString());
        assertEquals(4, LauncherBadge.count);
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        Start.until(() -> tabs.getTabAt(2).getCustomView().findViewById(R.id.tv_tab_badge).getVisibility() == View.VISIBLE); // unread copies
        Screens.savePng(home, "home-todo");
        processTab(home, 2); // the copies: unread, newest first
        // The process pages sit in fragment f1 of the activity, and the copies list is in its
        // child fragment f2.
        RecyclerView copies = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("f1")
                .getChildFragmentManager().findFragmentByTag("f2").requireView().findViewById(R.id.rv_process);
        Start.until(() -> copies.getChildCount() == 2);
        assertEquals("Course seminar notice,Exam arrangement", texts(copies, R.id.tv_title));
        Screens.savePng(home, "home-copies");
        processTab(home, 0);

        // Search filters the adapter at once: no match gives 0, and LEAVE matching two rows shows
        // the search ignores case.
        EditText search = home.findViewById(R.id.edit_search);
        search.setText("nothing like this");
        assertEquals(0, list.getAdapter().getItemCount());
        search.setText("LEAVE");
        assertEquals(2, list.getAdapter().getItemCount());
        search.setText("");
        home.findViewById(R.id.llSort).performClick(); // oldest first
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Leave request,Notice on winter vacation arrangements,Travel reimbursement,Leave request", texts(list, R.id.tv_title));

        // Each kind of row starts its own screen: the reimbursement opens a CordovaViewAct with
        // its URL, and the leave request opens a WebViewAct with its form URL and name. The notice
        // opens an OADocViewAct carrying its TaskPo.
        row(list, R.id.tv_title, "Travel reimbursement").performClick();
        assertEquals("https://finance.university.example/expense/9005", Start.started(CordovaViewAct.class).getStringExtra("URI"));
        // After the sort, row 0 is the older leave request.
        list.getChildAt(0).performClick();
        Intent web = Start.started(WebViewAct.class);
        assertEquals("https://form.university.example/infoplus/form/9002/render", web.getStringExtra("URI"));
        assertEquals("Leave request", web.getStringExtra("NAME"));
        row(list, R.id.tv_title, "Notice on winter vacation arrangements").performClick();
        assertEquals("oa-0007001", ((TaskPo) Start.started(OADocViewAct.class).getSerializableExtra("TaskPo")).getId());
    }

    /** B5, B7, B8: the done list with its search and filters, a step history, rating a finished process of one's own. */
    @Test
    public void doneListFiltersExpandsAndRates() throws Exception {
        Activity home = Start.signInFromLauncher();
        processTab(home, 1);
        RecyclerView list = home.findViewById(R.id.rvProcess);
        // Six processes are done; only the order of the first four titles is checked.
        Start.until(() -> list.getAdapter().getItemCount() == 6);
        assertTrue(texts(list, R.id.tv_title).startsWith("Leave request,Scholarship application,Exam arrangement,Dormitory change"));
        assertEquals(home.getString(R.string.ongoing), ((TextView) list.getChildAt(0).findViewById(R.id.tv_status_hint)).getText().toString());
        home.findViewById(R.id.llFilter).performClick(); // the filters show
        assertEquals(View.VISIBLE, home.findViewById(R.id.clFilter).getVisibility());
        CheckBox mine = home.findViewById(R.id.cbFilterMe);
        mine.performClick(); // Wang Fang's exam arrangement goes
        Start.until(() -> list.getAdapter().getItemCount() == 5);
        CheckBox doing = home.findViewById(R.id.cbFilterDoing);
        // Leaving only ongoing ones gives two rows. Unticking restores the list before the search.
        doing.performClick();
        Start.until(() -> texts(list, R.id.tv_title).equals("Leave request,Scholarship application"));
        doing.performClick();
        ((EditText) home.findViewById(R.id.editSearch)).setText("dorm");
        Start.until(() -> texts(list, R.id.tv_title).equals("Dormitory change"));

        View dorm = list.getChildAt(0);
        Screens.tap(dorm.findViewById(R.id.clBottom)); // its steps, from the detail
        // The steps load into llTask inside the same row; two step views are expected.
        Start.until(() -> ((ViewGroup) list.getChildAt(0).findViewById(R.id.llTask)).getChildCount() == 2);
        Screens.savePng(home, "home-done");

        // at the default font size the row's texts have the sizes the font screen's preview draws
        float sp = home.getResources().getDisplayMetrics().scaledDensity;
        // Sizes are compared in pixels, as sp times scaledDensity, within half a pixel.
        assertEquals(17.6f * sp, ((TextView) list.getChildAt(0).findViewById(R.id.tv_entryId)).getTextSize(), 0.5f);
        assertEquals(15.4f * sp, ((TextView) list.getChildAt(0).findViewById(R.id.tv_status_hint)).getTextSize(), 0.5f);
        Screens.tap(list.getChildAt(0).findViewById(R.id.tv_status_hint));
        // The rating dialog is added to the done page's child manager, reached as f1 inside f1's
        // child manager.
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("f1").getChildFragmentManager()
                .findFragmentByTag("f1").getChildFragmentManager();
        // Waits for both the fragment and its view, since a DialogFragment's view exists only once
        // it is shown.
        Start.until(() -> fm.findFragmentByTag("rate") != null && ((DialogFragment) fm.findFragmentByTag("rate")).getView() != null);
        View dialog = ((DialogFragment) fm.findFragmentByTag("rate")).requireView();
        dialog.findViewById(R.id.tvConfirm).performClick(); // no stars yet: refused
        assertEquals("请先评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("Quick and clear");
        dialog.findViewById(R.id.tvConfirm).performClick();
        // The row's rating text changes once the rating is accepted. Process 5004 on the server
        // must then hold the stars and the remark.
        Start.until(() -> "4星".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_rate)).getText()));
        JsonObject p = api("https://api.university.example/v2/task/process/5004").getAsJsonArray("entities").get(0).getAsJsonObject();
        assertEquals(4, p.get("rating").getAsInt());
        assertEquals("Quick and clear", p.get("remark").getAsString());
        // the row bound again to the still-running leave request: its hint rates nothing
        ((EditText) home.findViewById(R.id.editSearch)).setText("leave");
        Start.until(() -> texts(list, R.id.tv_title).equals("Leave request"));
        // Tapping the hint of a running process must not add the rate fragment.
        Screens.tap(list.getChildAt(0).findViewById(R.id.tv_status_hint));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("a running process rated", fm.findFragmentByTag("rate") == null);
    }

    /** N1: an OA document from the to-do list: its form and log, another action and destination, a check item, a comment, submitted. */
    @Test
    public void oaDocumentIsHandledFromTheTodoList() throws Exception {
        Activity home = Start.signInFromLauncher();
        processTab(home, 0);
        RecyclerView list = home.findViewById(R.id.rv_todo);
        Start.until(() -> list.getChildCount() == 4);
        // The notice row opens OADocViewAct; its intent is kept so the same document can be opened
        // again after submitting.
        row(list, R.id.tv_title, "Notice on winter vacation arrangements").performClick();
        Intent open = Start.started(OADocViewAct.class);
        OADocViewAct doc = Start.start(open);
        ViewGroup form = doc.findViewById(R.id.form);
        // Waits for five form rows and one log entry. The test addresses rows by index: 0 action,
        // 2 check items, 3 comment, 4 destination.
        Start.until(() -> form.getChildCount() == 5 && ((ViewGroup) doc.findViewById(R.id.logsViews)).getChildCount() == 1);
        assertEquals("Notice on winter vacation arrangements", ((TextView) doc.findViewById(R.id.formTitle)).getText());
        TextView action = form.getChildAt(0).findViewById(R.id.operationSpinner);
        assertEquals("Acknowledge", action.getText());
        // The action row's free-text field stays hidden for this action.
        assertEquals(View.GONE, form.getChildAt(0).findViewById(R.id.operationEditText).getVisibility());
        assertEquals(View.GONE, form.getChildAt(4).getVisibility()); // no destination for this action
        Screens.savePng(doc, "oadoc-view");

        action.performClick();
        // tap finds the last shown, clickable Forward text in the window, which is the popup's
        // item.
        tap(doc.getWindow().getDecorView(), "Forward");
        // Choosing Forward shows the destination row with a preset destination, which is then
        // changed.
        TextView destination = form.getChildAt(4).findViewById(R.id.operationSpinner);
        assertEquals("Wang Fang", destination.getText());
        destination.performClick();
        tap(doc.getWindow().getDecorView(), "Academic Affairs Office");
        form.getChildAt(2).performClick(); // the check items
        AlertDialog items = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the check list is ticked through the shadow list view, then confirmed with the
        // positive button.
        shadowOf(items.getListView()).performItemClick(1);
        items.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) form.getChildAt(3).findViewById(R.id.operationEditText)).setText("Please inform every class");
        doc.findViewById(R.id.tv_toolbar_submit).performClick();
        DialogFragment[] confirm = new DialogFragment[1];
        // Submitting asks for confirmation in a fragment tagged submit; its view must exist before
        // its confirm button is clicked.
        Start.until(() -> (confirm[0] = (DialogFragment) doc.getSupportFragmentManager().findFragmentByTag("submit")) != null
                && confirm[0].getView() != null);
        confirm[0].requireView().findViewById(R.id.tv_confirm).performClick();
        Start.until(doc::isFinishing);
        assertEquals(doc.getString(R.string.oa_submit_success_msg), ShadowToast.getTextOfLatestToast());
        // The server's last log entry must be the submitted one, with the Forward action,
        // destination id office and the comment.
        JsonArray logs = api("https://form.selnotro.edu.cn/infoplus/apis/v2/oa/doc/7001/logs").getAsJsonArray("entities");
        JsonObject last = logs.get(logs.size() - 1).getAsJsonObject();
        assertEquals("Forward", last.get("actionName").getAsString());
        assertEquals("office", last.getAsJsonObject("destination").get("id").getAsString());
        assertEquals("Please inform every class", last.get("comment").getAsString());

        // Opening the same intent after the document was handled shows the unsupported-step toast,
        // and submit then shows that text as a dialog message.
        OADocViewAct again = Start.start(open); // handled: no action left to take
        Start.until(() -> doc.getString(R.string.oa_unsupported_step).equals(ShadowToast.getTextOfLatestToast()));
        again.findViewById(R.id.tv_toolbar_submit).performClick();
        assertEquals(doc.getString(R.string.oa_unsupported_step),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
