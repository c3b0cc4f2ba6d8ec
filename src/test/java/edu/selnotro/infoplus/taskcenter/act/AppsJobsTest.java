package edu.selnotro.infoplus.taskcenter.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.belbenor.base.BaseApp;
import cn.com.belbenor.db.handler.RecordHandler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.Screens;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.SpUtils;
import edu.selnotro.infoplus.taskcenter.util.SvgXmlUtil;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;
import edu.selnotro.infoplus.taskcenter.widget.homeWidget.EntranceWidgetSettingAct;
import edu.selnotro.infoplus.taskcenter.widget.homeWidget.ProcessWidget;
import edu.selnotro.infoplus.taskcenter.widget.homeWidget.ScheduleTodoWidget;
import edu.selnotro.infoplus.taskcenter.widget.homeWidget.SearchWidget;
import edu.selnotro.infoplus.taskcenter.widget.homeWidget.TodoEntranceWidget;

import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowAudioRecord;

import stubserver.StubServer;

/** Apps jobs (C, F, L) from the launcher: search, service hall, favourites, shortcuts, voice, widgets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppsJobsTest {
    private static final String PORTAL = "https://jwb.university.example/jwbMaintenance/app/me/";

    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @Before
    public void freshData() throws Exception {
        StubServer.reset();
        Start.freshProcess();
    }

    /** Signed in from the launcher, with the apps and categories the home tab caches. */
    private static Activity home() throws Exception {
        Activity home = Start.signInFromLauncher();
        Start.until(() -> RecordHandler.getInstance(BaseApp.getInstance()).readOneRecord("DB_JWB_APPS_CACHE", Global.getUserId()) != null);
        return home;
    }

    /** What the stand-in holds for the signed-in user, through the portal's own GET. */
    private static JsonArray portal(String path) throws Exception {
        String url = PORTAL + path + (path.contains("?") ? "&" : "?") + "access_token=" + Global.getAccessTokenJAccount();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("entities");
        }
    }

    private static String ids(JsonArray a, String field) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : a) {
            sb.append(sb.length() == 0 ? "" : ",").append(e.getAsJsonObject().get(field).getAsString());
        }
        return sb.toString();
    }

    /** The texts of a list's rows (their first TextView with the id), as shown. */
    private static String texts(ViewGroup list, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            TextView t = id == View.NO_ID ? (c instanceof TextView ? (TextView) c : null) : c.findViewById(id);
            if (t != null) sb.append(sb.length() == 0 ? "" : ",").append(t.getText());
        }
        return sb.toString();
    }

    private static View row(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && text.contentEquals(t.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list, id));
    }

    /** C1, C6: search by keyword and tag, history, hot and new lists; an opened app is recorded as used. */
    @Test
    public void searchFindsAppsByTitleAndTagAndRecordsUse() throws Exception {
        Activity home = home();
        home.findViewById(R.id.rl_search).performClick();
        ActivityController<SearchAppAct> opened = Robolectric.buildActivity(SearchAppAct.class, Start.started(SearchAppAct.class)).setup();
        SearchAppAct search = opened.get();
        EditText box = search.findViewById(R.id.editSearch);
        RecyclerView result = search.findViewById(R.id.rvResult);
        // the recommend area shows once both the hot and the new list are in
        Start.until(() -> ((ViewGroup) search.findViewById(R.id.llHot)).getChildCount() > 0
                && search.findViewById(R.id.clRecommend).getVisibility() == View.VISIBLE);

        box.setText("lib");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Start.until(() -> result.getChildCount() > 0);
        assertEquals("Library", texts(result, R.id.tv_appName_linear));
        assertEquals(View.GONE, search.findViewById(R.id.clRecommend).getVisibility());
        box.setText("   "); // nothing to search for: the list goes, history and recommendations come back
        assertEquals(View.GONE, result.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.clHistory).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.clRecommend).getVisibility());
        box.setText("card"); // a tag of Campus Card
        Start.until(() -> texts(result, R.id.tv_appName_linear).equals("Campus Card"));
        Screens.savePng(search, "apps-search");
        row(result, R.id.tv_appName_linear, "Campus Card").performClick();
        assertEquals("https://selfcard.university.example/", Start.started(WebViewAct.class).getStringExtra("URI"));
        Start.until(() -> ids(portalQuietly("recently?limit=5"), "targetId").equals("105"));

        // the history, newest first, when the search opens again
        opened.pause().stop();
        SearchAppAct again = Start.start(new Intent(home, SearchAppAct.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.clHistory).getVisibility());
        assertEquals("Campus Card,lib", texts(again.findViewById(R.id.flowHistory), View.NO_ID));

        // C8: the next start of the home screen uploads what was done: the words searched, the app opened
        Start.start(new Intent(home, HomeNewAct.class));
        Start.until(() -> StubServer.state("behaviors").contains("\"targetData\":\"lib\""));
        assertTrue(StubServer.state("behaviors").contains("\"entranceCode\":\"QUERY\",\"targetType\":\"app\",\"targetId\":\"105\""));
    }

    /** A drag in a list with an ItemTouchHelper, as the helper hands it to its callback. */
    private static void drag(RecyclerView list, int from, int to) throws Exception {
        Start.until(() -> list.findViewHolderForAdapterPosition(from) != null && list.findViewHolderForAdapterPosition(to) != null);
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                java.lang.reflect.Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i));
                callback.onMove(list, list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
                callback.clearView(list, list.findViewHolderForAdapterPosition(to));
                Start.until(() -> !list.isAnimating());
                return;
            }
        }
        throw new AssertionError("no drag helper on the list");
    }

    /** C4: the service hall's categories, their new order saved by the sort button; a category opens its apps. */
    @Test
    public void serviceHallSortsCategoriesAndOpensOne() throws Exception {
        Activity home = home();
        Screens.tap(home.findViewById(R.id.tvAppMore));
        ServiceHallActivity hall = Start.start(Start.started(ServiceHallActivity.class));
        RecyclerView list = hall.findViewById(R.id.rvHall);
        TextView sort = hall.findViewById(R.id.tv_toolbar_sort);
        assertEquals("Study,Life,Work", texts(list, R.id.tvAppName));
        Screens.savePng(hall, "apps-service-hall");
        sort.performClick(); // enters sort mode
        assertEquals(hall.getString(R.string.complete), sort.getText().toString());
        drag(list, 0, 2);
        Start.until(() -> texts(list, R.id.tvAppName).equals("Life,Work,Study"));
        sort.performClick(); // saves
        assertEquals(hall.getString(R.string.rank), sort.getText().toString());
        Start.until(() -> ids(portalQuietly("category"), "title").equals("Life,Work,Study"));

        row(list, R.id.tvAppName, "Life").performClick();
        AppSwitchListAct apps = Start.start(Start.started(AppSwitchListAct.class));
        RecyclerView appList = apps.findViewById(R.id.rv_app);
        Start.until(() -> appList.getChildCount() > 0);
        Screens.savePng(apps, "apps-category");
        String shown = texts(appList, R.id.tv_appName) + texts(appList, R.id.tv_appName_linear);
        assertTrue(shown, shown.contains("Repairs") && shown.contains("Printing") && !shown.contains("Library"));
    }

    /** C5, C9: favourites: one added from the list, one removed, the order saved is the stand-in's list. */
    @Test
    public void favouritesAddRemoveAndSave() throws Exception {
        Activity home = home();
        Start.until(() -> home.findViewById(R.id.rvCollect) != null && ((ViewGroup) home.findViewById(R.id.rvCollect)).getChildCount() > 2);
        Screens.tap(row(home.findViewById(R.id.rvCollect), R.id.tvAppName, "更多"));
        AppCollectAct collect = Start.start(Start.started(AppCollectAct.class));
        RecyclerView favourites = collect.findViewById(R.id.rvCollect);
        RecyclerView apps = collect.findViewById(R.id.rvApp);
        TextView manage = collect.findViewById(R.id.tvCollectManage);
        Start.until(() -> favourites.getChildCount() == 2);
        assertEquals(collect.getString(R.string.edit), manage.getText().toString());
        Screens.savePng(collect, "apps-collect");

        Screens.tap(manage); // edit
        EditText box = collect.findViewById(R.id.editSearch);
        box.setText("grade");
        Start.until(() -> texts(apps, R.id.tv_appName_linear).equals("Grades"));
        View add = row(apps, R.id.tv_appName_linear, "Grades").findViewById(R.id.ivAdd);
        Rect plus = new Rect();
        Rect letters = new Rect();
        add.getGlobalVisibleRect(plus);
        collect.findViewById(R.id.sideBar).getGlobalVisibleRect(letters);
        assertFalse("the A-Z bar lies over the + button", Rect.intersects(plus, letters));
        Screens.tap(add);
        Screens.tap(collect.findViewById(R.id.ivClear));
        Screens.tap(row(favourites, R.id.tvAppName, "Library")); // removes it in edit mode
        Start.until(() -> texts(favourites, R.id.tvAppName).equals("Campus Card,Grades"));
        Screens.tap(manage); // done: saves
        Start.until(() -> ids(portalQuietly("favorite"), "id").equals("105,103"));
        // C9: an icon of the list (Repairs) fetched from the stand-in is kept, not fetched for each row
        assertTrue(String.valueOf(SvgXmlUtil.INSTANCE.getSvg(5)).contains("#6A1B9A"));
    }

    private static JsonArray portalQuietly(String path) {
        try {
            return portal(path);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** C2, F1: voice search: the dialog's button held while the microphone hears a word, then released. */
    @Test
    public void voiceSearchFillsTheBox() throws Exception {
        SearchAppAct search = searchByVoice("grades", true);
        EditText box = search.findViewById(R.id.editSearch);
        Start.until(() -> box.getText().toString().trim().equals("grades"));
        RecyclerView result = search.findViewById(R.id.rvResult);
        Start.until(() -> texts(result, R.id.tv_appName_linear).equals("Grades"));
    }

    /** C2: voice search where the microphone hands over fewer bytes than the dialog asked for. */
    @Test
    public void voiceSearchSendsOnlyTheBytesHeard() throws Exception {
        EditText box = searchByVoice("grades", false).findViewById(R.id.editSearch);
        Start.until(() -> !box.getText().toString().isEmpty());
        assertEquals("grades", box.getText().toString().trim());
    }

    /**
     * Opens voice search from the home tab and holds the dialog's button until the microphone has
     * heard the word once: in a whole buffer padded with spaces, or as only the word's bytes.
     */
    private static SearchAppAct searchByVoice(String word, boolean wholeBuffer) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        byte[] said = word.getBytes(StandardCharsets.UTF_8);
        boolean[] heard = {false};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                if (heard[0]) {
                    return 0; // silence after the word
                }
                heard[0] = true;
                if (wholeBuffer) {
                    java.util.Arrays.fill(audio, offset, offset + size, (byte) ' ');
                }
                System.arraycopy(said, 0, audio, offset, said.length);
                return wholeBuffer ? size : said.length;
            }
        });
        Activity home = home();
        home.findViewById(R.id.iv_speech).performClick();
        SearchAppAct search = Start.start(Start.started(SearchAppAct.class));
        DialogFragment dialog = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag("speech");
        View button = dialog.requireView().findViewById(R.id.iv_rec);
        Screens.savePng(dialog.getDialog().getWindow().getDecorView(), "apps-speech");
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Start.until(() -> heard[0]);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        return search;
    }

    private static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** The widget's view as the launcher shows it now. */
    private static View widget(int id) {
        return widgets().getViewFor(id);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** A widget's view put on a home screen (an activity's window) at a widget's size and laid out, as a launcher shows it. */
    private static View onHomeScreen(View widget, float widthDp, float heightDp, String name) throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        float dp = launcher.getResources().getDisplayMetrics().density;
        FrameLayout screen = new FrameLayout(launcher);
        screen.addView(widget, new FrameLayout.LayoutParams((int) (widthDp * dp), (int) (heightDp * dp)));
        launcher.setContentView(screen);
        Screens.savePng(launcher, name);
        return widget;
    }

    /** The size (dp) that a widget's appwidget-provider info declares as its least: minWidth, minHeight. */
    private static float[] declaredMinimum(int info) throws Exception {
        XmlResourceParser xml = RuntimeEnvironment.getApplication().getResources().getXml(info);
        while (xml.next() != XmlResourceParser.START_TAG) { }
        TypedArray size = RuntimeEnvironment.getApplication().getResources().obtainAttributes(xml,
                new int[] {android.R.attr.minWidth, android.R.attr.minHeight});
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        float[] dps = {size.getDimension(0, 0) / dp, size.getDimension(1, 0) / dp};
        size.recycle();
        return dps;
    }

    /** A widget's view is shown whole: with a size, not clipped; a text's one line holds every character, none ellipsized. */
    private static void shownWhole(View widget, int id) {
        View view = widget.findViewById(id);
        Rect seen = new Rect();
        boolean whole = view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            Layout line = text.getLayout();
            whole &= text.getHeight() >= line.getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom()
                    && line.getLineEnd(0) == text.length() && line.getEllipsisCount(0) == 0;
        }
        assertTrue(view.getResources().getResourceEntryName(id) + " is cut", whole);
    }

    /** Taps a widget's view as a user does and gives the deep link its PendingIntent opens. */
    private static String tap(View widget, int id) {
        Screens.tap(widget.findViewById(id));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return next.getDataString() != null ? next.getDataString() : next.getComponent().getClassName();
    }

    /** L: the widgets fill from the stand-in and open the app's pages; the widget config screen colours the process widget. */
    @Test
    public void widgetsFillAndOpenPages() throws Exception {
        home();
        int todoId = widgets().createWidget(ScheduleTodoWidget.class, R.layout.widget_schedule_todo);
        Start.until(() -> !text(widget(todoId), R.id.tvTodoNum).matches("0?"));
        View todo = onHomeScreen(widget(todoId), 320, 180, "apps-widget-todo");
        String count = text(todo, R.id.tvTodoNum);
        assertTrue(count, Integer.parseInt(count) >= 2); // the stand-in's to-dos of stu001
        assertEquals(View.VISIBLE, todo.findViewById(R.id.llTodo2).getVisibility());
        assertEquals("Leave request", text(todo, R.id.tvTodo1).replace('\u00A0', ' '));
        String time = text(todo, R.id.tvTodoTime1);
        assertTrue(time, !time.isEmpty() && !time.startsWith("-"));
        assertEquals("taskcenter://edu.selnotro.push/todo_list", tap(todo, R.id.llTodo));
        assertEquals("taskcenter://edu.selnotro.push/calendar", tap(todo, R.id.llSchedule));

        int entranceId = widgets().createWidget(TodoEntranceWidget.class, R.layout.widget_todo_entrance);
        Start.until(() -> count.equals(text(widget(entranceId), R.id.tvTodoNum)));
        View entrance = onHomeScreen(widget(entranceId), 320, 110, "apps-widget-entrance");
        assertEquals("taskcenter://edu.selnotro.shortcut/shortunicode", tap(entrance, R.id.rl1));
        assertEquals("taskcenter://edu.selnotro.push/scan", tap(entrance, R.id.rl2));
        assertEquals("taskcenter://edu.selnotro.push/calendar", tap(entrance, R.id.rl3));
        assertEquals("taskcenter://edu.selnotro.push/messageCenter", tap(entrance, R.id.rl4));

        // the search widget at its declared minimum size: each tile shows its icon and its word whole, the hint whole
        float[] least = declaredMinimum(R.xml.widget_search_info);
        View search = onHomeScreen(widget(widgets().createWidget(SearchWidget.class, R.layout.widget_search)), least[0], least[1], "apps-widget-search");
        assertEquals("taskcenter://edu.selnotro.push/search", tap(search, R.id.rlSearch));
        assertEquals("taskcenter://edu.selnotro.shortcut/shortunicode", tap(search, R.id.ll1));
        assertEquals("taskcenter://edu.selnotro.push/scan", tap(search, R.id.ll2));
        assertEquals("taskcenter://edu.selnotro.push/messageCenter", tap(search, R.id.ll3));
        for (int id : new int[] {R.id.rv_search, R.id.ivIcon1, R.id.tvName1, R.id.ivIcon2, R.id.tvName2, R.id.ivIcon3, R.id.tvName3}) {
            shownWhole(search, id);
        }

        // a process widget placed: its config screen, the red choice confirmed
        // (Robolectric gives each context its own widget manager: the widget is placed in the screen's)
        ActivityController<EntranceWidgetSettingAct> screen = Robolectric.buildActivity(EntranceWidgetSettingAct.class,
                new Intent(RuntimeEnvironment.getApplication(), EntranceWidgetSettingAct.class));
        EntranceWidgetSettingAct config = screen.get();
        ShadowAppWidgetManager placed = shadowOf(AppWidgetManager.getInstance(config));
        int processId = placed.createWidget(ProcessWidget.class, R.layout.process_widget);
        config.getIntent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, processId);
        screen.setup();
        Screens.savePng(config, "apps-widget-config");
        config.findViewById(R.id.iv2).performClick();
        config.findViewById(R.id.iv1).performClick();
        config.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        View process = onHomeScreen(placed.getViewFor(processId), 320, 110, "apps-widget-process");
        assertEquals(R.drawable.shape_bg_red_orange_20, shadowOf(process.findViewById(R.id.llContainer).getBackground()).getCreatedFromResId());
        assertEquals("taskcenter://edu.selnotro.shortcut/shortunicode", tap(process, R.id.rl1));
        assertEquals("taskcenter://edu.selnotro.push/calendar", tap(process, R.id.rl3));
        assertEquals("taskcenter://edu.selnotro.push/messageCenter", tap(process, R.id.rl4));
        // the scan tile's link, as the system hands it to the home screen: the scan screen opens
        Intent scan = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(tap(process, R.id.rl2)))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Start.start(scan.setClassName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(scan, 0).activityInfo.name));
        Start.started(ScanAct.class);
    }

    private static String launcherShortcuts(Activity activity) {
        StringBuilder ids = new StringBuilder();
        for (ShortcutInfoCompat s : ShortcutManagerCompat.getDynamicShortcuts(activity)) ids.append(s.getId()).append(' ');
        return ids.toString();
    }

    /** C7: the default Scan shortcut removed, an app pinned instead; saved as the launcher's shortcuts on leaving. */
    @Test
    public void shortcutsRemoveScanPinAnApp() throws Exception {
        Activity home = home();
        home.findViewById(R.id.ivSetting).performClick();
        Activity mine = Start.start(Start.started(MineAct.class));
        mine.findViewById(R.id.rl_shortcut).performClick();
        ActivityController<ShortcutsActivity> opened = Robolectric.buildActivity(ShortcutsActivity.class, Start.started(ShortcutsActivity.class)).setup();
        ShortcutsActivity shortcuts = opened.get();
        RecyclerView pinned = shortcuts.findViewById(R.id.rvShortCut);
        RecyclerView all = shortcuts.findViewById(R.id.rvList);
        Start.until(() -> all.getChildCount() > 0);
        assertEquals(shortcuts.getString(R.string.scan) + "," + shortcuts.getString(R.string.unicode), texts(pinned, R.id.tvName));
        Screens.savePng(shortcuts, "apps-shortcuts");
        row(pinned, R.id.tvName, shortcuts.getString(R.string.scan)).performClick(); // a default entry, no icon of its own
        Start.until(() -> texts(pinned, R.id.tvName).equals(shortcuts.getString(R.string.unicode)));
        row(all, R.id.tvName, "Library").performClick();
        Start.until(() -> texts(pinned, R.id.tvName).equals(shortcuts.getString(R.string.unicode) + ",Library"));
        opened.pause().stop();
        Start.until(() -> launcherShortcuts(shortcuts).contains("app101 "));
        assertTrue(launcherShortcuts(shortcuts), launcherShortcuts(shortcuts).contains("unicode ") && !launcherShortcuts(shortcuts).contains("scan "));
    }

    /** C3: staff get the front page's SEARCH module: its web page and the app's search box fill each other. */
    @Test
    public void webSearchPageOfTheSearchModule() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "PRIVACY", true);
        Start.start(Start.launcher());
        LoginAct login = Start.start(Start.started(LoginAct.class));
        Start.redirect(login, Start.signInOnPage(login, "staff001", "secret2"));
        Activity home = Start.start(Start.started(HomeNewAct.class));
        Start.until(() -> ((ViewGroup) home.findViewById(R.id.llContent)).getChildCount() > 0);
        home.findViewById(R.id.rl_search).performClick();
        Intent opened = Start.started(SearchAppWebAct.class);
        String page = opened.getStringExtra("URI");
        SearchAppWebAct web = Start.start(opened);
        WebView view = ((TaskCenterWebView) web.findViewById(R.id.contentWebView)).getWebView();
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        EditText box = web.findViewById(R.id.editSearch);

        // a result tapped on the page fills the box, and the box tells the page
        Object bridge = shadowOf(view).getJavascriptInterface("webViewInterface");
        java.lang.reflect.Method fill = bridge.getClass().getMethod("updateAppSearchInputValue", String.class);
        fill.setAccessible(true);
        fill.invoke(bridge, "Meeting");
        Start.until(() -> box.getText().toString().equals("Meeting"));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("{\"value\":\"Meeting\",\"action\":\"inputting\"}"));
        box.setText("room");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("{\"value\":\"room\",\"action\":\"confirm\"}"));
        Screens.savePng(web, "apps-web-search");
    }
}
