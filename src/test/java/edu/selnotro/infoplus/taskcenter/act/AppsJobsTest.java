package edu.selnotro.infoplus.taskcenter.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
        Start.until(() -> ((ViewGroup) search.findViewById(R.id.llHot)).getChildCount() > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.clRecommend).getVisibility());

        box.setText("   "); // nothing to search for: the list stays hidden
        assertEquals(View.GONE, result.getVisibility());
        box.setText("lib");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Start.until(() -> result.getChildCount() > 0);
        assertEquals("Library", texts(result, R.id.tv_appName_linear));
        box.setText("card"); // a tag of Campus Card
        Start.until(() -> texts(result, R.id.tv_appName_linear).equals("Campus Card"));
        Screens.savePng(search, "apps-search");
        row(result, R.id.tv_appName_linear, "Campus Card").performClick();
        assertEquals("https://selfcard.university.example/", Start.started(WebViewAct.class).getStringExtra("URI"));
        Start.until(() -> {
            try {
                return ids(portal("recently?limit=5"), "targetId").equals("105");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // the history, newest first, when the search opens again
        opened.pause().stop();
        SearchAppAct again = Start.start(new Intent(home, SearchAppAct.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.clHistory).getVisibility());
        assertEquals("Campus Card,lib", texts(again.findViewById(R.id.flowHistory), View.NO_ID));
    }
}
