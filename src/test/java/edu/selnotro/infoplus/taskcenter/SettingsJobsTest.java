/*
 * Signs in through the launcher with Start, opens Mine through the home tab's gear, and drives one
 * settings job per test, checking the outcome both on screen and in StubServer's data. The server
 * starts once per class, and each test resets it and the process first. home is set by mine() or
 * by the feedback test and is reused later to reopen Mine or resume the app. Server data is read
 * and changed through get and post with a token the test gets for the same user, apart from the
 * app's session, and submit and bridge act as the web pages.
 */
package edu.selnotro.infoplus.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.com.belbenor.db.handler.RecordHandler;

import com.google.gson.JsonArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import edu.selnotro.infoplus.taskcenter.act.AboutAct;
import edu.selnotro.infoplus.taskcenter.act.CommonHintActivity;
import edu.selnotro.infoplus.taskcenter.act.FontSizeAct;
import edu.selnotro.infoplus.taskcenter.act.QdAct;
import edu.selnotro.infoplus.taskcenter.act.SearchAppAct;
import edu.selnotro.infoplus.taskcenter.act.LoginAct;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;
import edu.selnotro.infoplus.taskcenter.act.ZwAct;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.act.HomeNewAct;
import edu.selnotro.infoplus.taskcenter.act.LanguageAct;
import edu.selnotro.infoplus.taskcenter.act.MineAct;
import edu.selnotro.infoplus.taskcenter.act.SettingsAct;
import edu.selnotro.infoplus.taskcenter.act.UpdateHintAct;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.Preferences;
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog;
import edu.selnotro.infoplus.taskcenter.widget.FontSeekBar;
import edu.selnotro.infoplus.taskcenter.widget.SwitchButton;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Base64;
import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Settings and profile jobs from the Mine screen (home tab, gear): push settings (E5), the account
 * pages of the security settings (I2), badge and to-do order (I4), switching identity (A8), the avatar (A9), the face check and one-click code of the account pages (A10, A11), the fingerprint lock (I3, A12), font size (I6), feedback on a web app (I10), developer
 * options (I5), language (I7), the update download (I9); each screen drawn as AppLauncher draws it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {

    /**
     * The server is started once for the class, and freshData resets its data before each test.
     */
    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @Before
    public void freshData() throws Exception {
        StubServer.reset();
        // Each test starts from reset server data and a fresh process state.
        Start.freshProcess();
    }

    /**
     * This holds the home screen from the current test's sign-in. mine(Activity) and the
     * fingerprint and developer tests reuse it, so mine() or the feedback test must run first
     * within a test.
     */
    private static Activity home;

    /** Signs in from the launcher and opens Mine through the home tab's gear. */
    public static FragmentActivity mine() throws Exception {
        home = Start.signInFromLauncher();
        return mine(home);
    }

    /** Mine, opened again through the home tab's gear. */
    public static FragmentActivity mine(Activity home) throws Exception {
        // The gear may not exist until the home tab has built its views, so it is awaited.
        Start.until(() -> home.findViewById(R.id.ivSetting) != null);
        home.findViewById(R.id.ivSetting).performClick();
        FragmentActivity mine = Start.start(Start.started(MineAct.class));
        // A filled user name means Mine has loaded the profile. Callers read its rows only after
        // this.
        Start.until(() -> ((TextView) mine.findViewById(R.id.tv_user_name)).length() > 0);
        return mine;
    }

    /** Taps a row of Mine and starts the screen it opens. */
    public static <T extends Activity> T open(Activity from, int row, Class<T> cls) {
        // Screens.tap fails if the row is hidden, has no size or lies off screen, which a bare
        // performClick would not catch.
        Screens.tap(from.findViewById(row));
        return Start.start(Start.started(cls));
    }

    /** A token of the test's own for the user. */
    static String token() {
        // Each call signs in on StubServer directly, which gives a token separate from the one the
        // app holds.
        return JsonParser.parseString(StubServer.signIn(Start.USER)).getAsJsonObject().get("access_token").getAsString();
    }

    /** What the stand-in holds, asked with a token of the test's own for the user. */
    static JsonObject get(String url) throws Exception {
        // The whole body must be one JSON object. The response is closed by the try block.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url)
                .header("Authorization", "Bearer " + token()).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Sends a form to the stand-in as the user. */
    static JsonObject post(String url) throws Exception {
        // The body is empty, and the request's values travel in the query string.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url)
                .header("Authorization", "Bearer " + token()).post(okhttp3.RequestBody.create(new byte[0])).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Base address of the push-settings service. Tests append get or pushdetail and the account
     * number.
     */
    private static final String PUSH = "https://message.campus.example/user/jt/";

    @Test
    public void pushSettingsReachTheServer() throws Exception {
        FragmentActivity mine = mine();
        // the device registered with the server; set elsewhere since: no details in the pushes
        Start.until(() -> pushInfo("alias") != null);
        // The change is made on the server, not in the app, so waiting for an unchecked detail
        // switch shows that the screen took the server's value.
        post(PUSH + "pushdetail?accountNo=" + Start.USER + "&isPushDetail=N");
        Screens.savePng(mine, "mine");
        SettingsAct push = open(mine, R.id.rl_push, SettingsAct.class);
        SwitchButton open = push.findViewById(R.id.sb_open_push);
        SwitchButton detail = push.findViewById(R.id.sb_show_detail);
        Start.until(() -> !detail.isChecked());
        Screens.savePng(push, "settings-notify");

        // Tapping the detail row turns the setting on at the server.
        push.findViewById(R.id.rl_show_detail).performClick();
        Start.until(() -> "Y".equals(pushInfo("isPushDetail")));
        // Turning push off sets isAllowMessage to N and hides the detail row. isPushDetail keeps
        // its value, Y.
        push.findViewById(R.id.rl_open_push).performClick();
        Start.until(() -> "N".equals(pushInfo("isAllowMessage")));
        assertFalse(open.isChecked());
        assertEquals(View.GONE, push.findViewById(R.id.rl_show_detail).getVisibility());
        assertEquals("Y", pushInfo("isPushDetail"));
    }

    /** The names of the done processes as the stand-in sorts them for an order. */
    private static java.util.List<String> doneByServer(String order) throws Exception {
        java.util.List<String> names = new java.util.ArrayList<>();
        // These are up to 20 entries from the first page, sorted by the server for the given
        // order.
        for (com.google.gson.JsonElement p : get(Global.getDoneUrl() + "?access_token=" + token() + "&start=0&limit=20&order=" + order)
                .getAsJsonArray("entities")) {
            // Plain spaces become U+00A0 so the names compare equal to the titles the list shows.
            names.add(p.getAsJsonObject().get("name").getAsString().replace(' ', '\u00A0'));
        }
        return names;
    }

    @Test
    public void todoOrderSortsTheDoneList() throws Exception {
        FragmentActivity mine = mine();
        SettingsAct notify = open(mine, R.id.rl_push, SettingsAct.class);
        notify.findViewById(R.id.rl_todo).performClick();
        // After one tap on the to-do row, its switch is unchecked.
        assertFalse(((SwitchButton) notify.findViewById(R.id.sb_todo)).isChecked());
        notify.findViewById(R.id.rl_done).performClick();
        // The done row opens a list dialog. Item 1 sets the order to "action" and shows its label
        // on the row.
        AlertDialog order = (AlertDialog) ShadowDialog.getLatestDialog();
        order.getListView().performItemClick(null, 1, 1);
        assertEquals("办理时间", text(notify, R.id.tv_done_set));
        assertEquals("action", Global.getOrder());

        // the done processes, on the to-do tab, in the order the server gives for it
        ((HomeNewAct) home).goToPosition(1);
        // Tab 1 of home is the to-do tab, and page 1 of its pager holds the done list.
        Start.until(() -> home.findViewById(R.id.vp_process) != null);
        ((ViewPager2) home.findViewById(R.id.vp_process)).setCurrentItem(1, false);
        java.util.List<String> expected = doneByServer("action");
        // The two orders must differ on the server, or the list could not show which one the app
        // asked for.
        assertNotEquals(doneByServer("update"), expected);
        Start.until(() -> home.findViewById(R.id.rvProcess) != null);
        RecyclerView list = home.findViewById(R.id.rvProcess);
        // pulled down to load it again, once the first load has come
        Start.until(() -> list.getChildCount() >= 2);
        // Two or more rows mean the first load has finished. The list's parent is the
        // pull-to-refresh layout.
        SmartRefreshLayout pull = (SmartRefreshLayout) list.getParent();
        java.util.List<String> shown = new java.util.ArrayList<>();
        try {
            // Each round pulls to refresh again, unless a refresh is running or nothing has been
            // read yet, and then reads the titles of the rows on screen. It passes once at least
            // two rows show and they match the start of the expected list. Only attached rows can
            // be read, so the check is on a prefix.
            Start.until(() -> {
                if (!pull.isRefreshing() && !shown.isEmpty()) {
                    pull.autoRefresh();
                }
                shown.clear();
                for (int i = 0; i < list.getChildCount(); i++) {
                    shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
                }
                return shown.size() >= 2 && shown.equals(expected.subList(0, shown.size()));
            });
        } catch (AssertionError e) {
            // If the wait ends in an AssertionError, the comparison is repeated as assertEquals so
            // the failure lists both the expected and the shown titles.
            assertEquals(expected, shown);
        }
    }

    private static String pushInfo(String key) {
        try {
            JsonObject entity = get(PUSH + "get?accountNo=" + Start.USER).getAsJsonObject("entity");
            // Returns null when the entity lacks the key. Checked exceptions are wrapped so that
            // it can be called inside Start.until's lambdas.
            return entity.has(key) ? entity.get(key).getAsString() : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page's part: sends a form of the page with the WebView's cookies. */
    private static String submit(String url, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come as name and value pairs, so their count must be even. For example, "mobile"
        // followed by a number adds one form field.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // The WebView's cookies for the URL make the server see the page's session, not the test's
        // token.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url)
                .header("Cookie", CookieManager.getInstance().getCookie(url)).post(form.build()).build()).execute()) {
            // The status and body come back together, for example "200 {...}", so callers test how
            // the text starts.
            return r.code() + " " + r.body().string();
        }
    }

    /** Opens the account page a security row starts, as the WebView shows it, and gives the screen. */
    private static WebViewAct accountPage(SettingsAct security, int row, String page) throws Exception {
        security.findViewById(row).performClick();
        Intent intent = Start.started(WebViewAct.class);
        // Each security row opens the web screen with its account page in the "URI" extra.
        assertEquals("https://account.example/profile/#/account/" + page, intent.getStringExtra("URI"));
        WebViewAct web = Start.start(intent);
        // Start.browse fetches the page, and any status other than 200 fails the test.
        assertTrue(Start.browse(intent.getStringExtra("URI")).startsWith("200 "));
        return web;
    }

    private static WebView webView(WebViewAct web) {
        return ((TaskCenterWebView) web.findViewById(R.id.content_web_view)).getWebView();
    }

    /** The page calls a method of the object the app added to it (webViewInterface). */
    private static void bridge(WebViewAct web, String method, String... args) throws Exception {
        // This is the object the app registered under webViewInterface. Its method is found by
        // name and by as many String parameters as there are args, for example identify(String)
        // for one argument.
        Object bridge = shadowOf(webView(web)).getJavascriptInterface("webViewInterface");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method call = bridge.getClass().getMethod(method, types);
        // An exception thrown by the bridge method arrives wrapped in an
        // InvocationTargetException.
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
    }

    /** The page calls the app's bridge, then the user goes back to the security settings. */
    private static void pageCallsAndCloses(SettingsAct security, WebViewAct web, String method) throws Exception {
        bridge(web, method);
        // The web screen's result code is handed back to the security screen with no data, and
        // onResume then runs, as when the user returns.
        shadowOf(security).receiveResult(web.getIntent(),
                shadowOf(web).getResultCode(), null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(security);
    }

    @Test
    public void securityPagesChangePhoneAndPassword() throws Exception {
        FragmentActivity mine = mine();
        SettingsAct security = open(mine, R.id.rl_security, SettingsAct.class);
        Screens.savePng(security, "settings-security");
        // The phone number shows its first three and last four digits, and the four between are
        // masked.
        assertEquals("138****0001", text(security, R.id.tv_phone_number));

        WebViewAct web = accountPage(security, R.id.rl_changePhone, "editPhoneNumber");
        // The page's form changes the number on the server. The bridge's refreshProfile then makes
        // the security screen load it again.
        assertTrue(submit("https://account.example/profile/account/editPhoneNumber", "mobile", "13900002222").startsWith("200"));
        pageCallsAndCloses(security, web, "refreshProfile");
        // Once the new profile has arrived, 13900002222 shows as 139****2222.
        Start.until(() -> text(security, R.id.tv_phone_number).equals("139****2222"));

        web = accountPage(security, R.id.rl_changePwd, "editPassWord");
        assertTrue(submit("https://account.example/profile/account/editPassWord", "oldPassword", Start.PASSWORD,
                "newPassword", "secret9").startsWith("200"));
        // After the password change the page asks for logout. Confirming the hint screen leads to
        // sign-in, with the account token cleared to "".
        pageCallsAndCloses(security, web, "logout");
        Activity hint = Start.start(Start.started(CommonHintActivity.class));
        hint.findViewById(R.id.tv_confirm).performClick();
        Start.started(LoginAct.class);
        assertEquals("", Global.getAccessTokenJAccount());
        // The number change stays on the server after the logout.
        assertEquals("13900002222", profile().get("mobile").getAsString());
    }

    @Test
    public void fingerprintLockAfterFiveMinutesAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shadowed manager reports a sensor and one enrolled finger, and the lock is turned on
        // with both in place.
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        FragmentActivity mine = mine();
        SettingsAct security = open(mine, R.id.rl_security, SettingsAct.class);
        security.findViewById(R.id.rl_finger).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(security);
        // The flag is read after the security screen is destroyed, so it must already be stored by
        // then.
        assertTrue(Global.getBoolean(Preferences.FINGERPRINT));

        // six minutes in the background, as the app recorded it when its last screen stopped
        Field away = TaskCenter.class.getDeclaredField("timeOfAppInBackground");
        // The app's private field is set by reflection to six minutes ago. Resuming home then
        // starts the lock screen.
        away.setAccessible(true);
        away.setLong(app, System.currentTimeMillis() - 6 * 60_000);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        ZwAct lock = Start.start(Start.started(ZwAct.class));
        // Back does not leave the lock screen.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        // the prompt closed: the lock screen offers to try again
        DialogFragment prompt = (DialogFragment) lock.getSupportFragmentManager().findFragmentByTag("FingerprintAuthenticationDialog");
        Screens.savePng(prompt.requireDialog().getWindow().getDecorView(), "settings-fingerprint-prompt");
        // Closing the prompt leaves the lock screen showing its retry entry.
        Screens.tap(prompt.requireView().findViewById(R.id.close_icon));
        Screens.savePng(lock, "settings-fingerprint-lock");
        // the finger was removed from the device meanwhile: the lock turns itself off
        finger.setDefaultFingerprints(0);
        // With no finger enrolled, the retry finishes the lock screen and turns the setting off.
        Screens.tap(lock.findViewById(R.id.zwyz_id));
        assertTrue(lock.isFinishing());
        assertFalse(Global.getBoolean(Preferences.FINGERPRINT));
    }

    /** Mine's switch popup, shown; gives its identity rows. */
    private static ViewGroup switchPopup(FragmentActivity mine) {
        Screens.tap(mine.findViewById(R.id.btn_switch));
        // The popup's list is ready once it holds both of the user's identities.
        Start.until(() -> mine.findViewById(R.id.rv_ids) != null && ((ViewGroup) mine.findViewById(R.id.rv_ids)).getChildCount() == 2);
        return mine.findViewById(R.id.rv_ids);
    }

    /** Taps the identity row of the switch popup that shows the code. */
    private static void pickIdentity(FragmentActivity mine, String code) {
        ViewGroup rows = switchPopup(mine);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_name);
            // A row matches when its name text contains the code. If no row matches, the test
            // fails and names the code.
            if (name.getText().toString().contains(code)) {
                Screens.tap(name);
                return;
            }
        }
        throw new AssertionError("no identity " + code);
    }

    @Test
    public void switchIdentity() throws Exception {
        FragmentActivity mine = mine();
        // At the start the default identity is 520030910001.
        assertTrue(text(mine, R.id.tv_user_info).contains("520030910001"));
        // closed without a choice
        switchPopup(mine);
        Screens.savePng(mine, "settings-switch-identity");
        Screens.tap(mine.findViewById(R.id.bt_close_id_bottom));
        // Closing hides the list or removes it, and either result is accepted.
        Start.until(() -> mine.findViewById(R.id.rv_ids) == null || !mine.findViewById(R.id.rv_ids).isShown());
        // the default one again changes nothing
        pickIdentity(mine, "520030910001");
        Start.until(() -> mine.findViewById(R.id.rv_ids) == null || !mine.findViewById(R.id.rv_ids).isShown());
        // Only after the default has been picked again is the other identity chosen.
        pickIdentity(mine, "T20250001");
        Start.until(() -> text(mine, R.id.tv_user_info).contains("T20250001"));
        JsonArray ids = profile().getAsJsonArray("identities");
        for (int i = 0; i < ids.size(); i++) {
            JsonObject id = ids.get(i).getAsJsonObject();
            // Only the chosen identity is marked default on the server.
            assertEquals(id.get("code").getAsString().equals("T20250001"), id.get("isDefault").getAsBoolean());
        }
    }

    /** Taps the view that shows the text (a popup's entry). */
    private static void tap(View root, String text) {
        // Each shown TextView whose text equals the given text is clicked. Children are visited
        // from last to first, so the one drawn on top comes first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Mine's avatar, the gallery entry; gives the picker's intent. */
    private static Intent pickFromGallery(FragmentActivity mine) {
        mine.findViewById(R.id.iv_head).performClick();
        // describe lists only visible views, so finding the entry's text means the popup menu is
        // showing.
        Start.until(() -> Screens.describe(mine.getWindow().getDecorView()).contains("从相册选择"));
        tap(mine.getWindow().getDecorView(), "从相册选择");
        // The gallery is started for a result with ACTION_PICK. Its intent is returned so the test
        // can answer it.
        Intent pick = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        return pick;
    }

    @Test
    public void avatarFromGalleryIsCroppedAndSent() throws Exception {
        FragmentActivity mine = mine();
        // the picker closed without a picture: nothing is sent
        shadowOf(mine).receiveResult(pickFromGallery(mine), Activity.RESULT_CANCELED, null);

        // The picture is 800 x 600 px, with the left half red and the right half painted with a
        // default Paint. It is saved in the cache folder as the picked file.
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        new Canvas(picture).drawRect(400, 0, 800, 600, new Paint());
        File file = new File(mine.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file's URI comes back, and the app is expected to crop and send the picture.
        shadowOf(mine).receiveResult(pickFromGallery(mine), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        String[] url = new String[1];
        // The profile photo becomes a data URL once the upload is in. The one-element array lets
        // the lambda hand the URL out.
        Start.until(() -> (url[0] = profile().get("accountPhotoUrl").getAsString()).startsWith("data:"));
        // The base64 part after the comma is decoded. The MIME decoder accepts line breaks in it.
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(url[0].substring(url[0].indexOf(',') + 1))));
        // The sent picture is square, 500 x 500, although the picked one was 800 x 600.
        assertEquals(500, sent.getWidth());
        assertEquals(500, sent.getHeight());
    }

    private static JsonObject profile() {
        try {
            // The user's profile is the first entity in the answer of the profile endpoint.
            return get(Global.getProfileUrl() + "?access_token=" + token()).getAsJsonArray("entities").get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void accountPagesCheckTheFaceAndGetTheOneClickCode() throws Exception {
        SettingsAct security = open(mine(), R.id.rl_security, SettingsAct.class);
        WebViewAct web = accountPage(security, R.id.rl_changePwd, "editPassWord");
        WebView view = webView(web);
        // A10: the page asks for a face check of the user (the face SDK's stand-in asks to confirm)
        bridge(web, "identify", token());
        // The page asks for a face check with the user's token. A showing platform AlertDialog is
        // confirmed, and the page then loads its finish URL.
        Start.until(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.until(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).endsWith("/p/finish"));

        // A11: on the account sign-in page, the carrier's one-click code (its SDK needs mobile data)
        view.loadUrl("https://account.university.example/login");
        // The one-click code is requested on the account sign-in page, over the mobile data
        // connection that the shadow reports as connected.
        ConnectivityManager net = (ConnectivityManager) web.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The JSON options name the callback. The answer is loaded into the page as a javascript:
        // call of that callback carrying accessCode.
        bridge(web, "getUnicomAccessCode", "{\"login\":false,\"timeout\":5000,\"callback\":\"oneClick\"}");
        Start.until(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith("javascript:oneClick("));
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("accessCode"));
    }

    @Test
    public void developerOptionsAfterTenTapsConnectToBeta() throws Exception {
        FragmentActivity mine = mine();
        // The developer row stays hidden until the beta flag is set.
        assertEquals(View.GONE, mine.findViewById(R.id.rl_dev).getVisibility());
        AboutAct about = open(mine, R.id.rl_about, AboutAct.class);
        Screens.savePng(about, "about");
        // five taps only count down
        for (int i = 0; i < 5; i++) {
            // After five taps only a countdown toast shows, naming 5, and open_beta is still
            // false.
            about.findViewById(R.id.iv_logo).performClick();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("5"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(about).getBoolean("open_beta", false));
        for (int i = 0; i < 5; i++) {
            // The tenth tap sets open_beta in the default preferences.
            about.findViewById(R.id.iv_logo).performClick();
        }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(about).getBoolean("open_beta", false));

        // Mine is opened again from home so that it reads the flag and shows the developer row.
        mine = mine(home);
        SettingsAct dev = open(mine, R.id.rl_dev, SettingsAct.class);
        Screens.savePng(dev, "settings-developer");
        dev.findViewById(R.id.rl_test).performClick();
        dev.findViewById(R.id.rl_show_todo_error).performClick();
        assertTrue(Global.isBeta());
        assertTrue(((SwitchButton) dev.findViewById(R.id.sb_show_todo_error)).isChecked());
    }

    @Test
    public void feedbackOnAnAppReachesItsCertificate() throws Exception {
        home = Start.signInFromLauncher();
        // the apps the home tab keeps for the search
        Start.until(() -> RecordHandler.getInstance(home).readOneRecord("DB_JWB_APPS_CACHE", Global.getUserId()) != null);
        // The search draws on the apps the home tab has cached for the user, so the cache record
        // is awaited before searching.
        home.findViewById(R.id.rl_search).performClick();
        SearchAppAct search = Start.start(Start.started(SearchAppAct.class));
        EditText box = search.findViewById(R.id.editSearch);
        RecyclerView result = search.findViewById(R.id.rvResult);
        box.setText("repair");
        // The IME search action is sent as the keyboard's search key would send it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View[] repairs = new View[1];
        Start.until(() -> {
            for (int i = 0; i < result.getChildCount(); i++) {
                TextView name = result.getChildAt(i).findViewById(R.id.tv_appName_linear);
                // Rows are checked until one named Repairs shows. contentEquals compares the
                // CharSequence as it is.
                if (name != null && "Repairs".contentEquals(name.getText())) {
                    repairs[0] = result.getChildAt(i);
                }
            }
            return repairs[0] != null;
        });
        repairs[0].performClick();
        Intent page = Start.started(WebViewAct.class);
        // The row opens the web screen with the app's id, NIC-001, as its ID extra.
        assertEquals("NIC-001", page.getStringExtra("ID"));
        WebViewAct web = Start.start(page);

        Toolbar bar = web.findViewById(R.id.toolbar);
        // the menu's entry, once the app's certificate is known
        Start.until(() -> bar.getMenu().performIdentifierAction(R.id.action_refresh, 0));
        // The refresh entry's action returns true only once the certificate is known, and the wait
        // above retries it until then. After that the feedback field is awaited.
        Start.until(() -> web.findViewById(R.id.etFeedback) != null);
        web.findViewById(R.id.tvFeedback).performClick();
        EditText text = web.findViewById(R.id.etFeedback);
        text.setText("   "); // blank: nothing to send
        assertFalse(web.findViewById(R.id.tvCommit).isEnabled());
        text.setText("The repair form loses the room number");
        Screens.savePng(web, "feedback");
        web.findViewById(R.id.tvCommit).performClick();
        // The toast text is turned into a String because no toast may have been shown yet.
        Start.until(() -> "反馈成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("https://jwb.university.example/jwbMaintenance/app/techCert?certId=NIC-001").build()).execute()) {
            // The certificate on the server counts one feedback.
            assertEquals(1, JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("entities")
                    .get(0).getAsJsonObject().get("feedbackCount").getAsInt());
        }
    }

    /** The restart hint of the font screen, after back; confirmed or cancelled. */
    private static void answerRestartHint(FontSizeAct font, int button) {
        font.onBackPressed();
        // This runs the back press's fragment transaction at once, so the hint can be found by its
        // tag.
        font.getSupportFragmentManager().executePendingTransactions();
        CommonDialog hint = (CommonDialog) font.getSupportFragmentManager().findFragmentByTag("hint");
        hint.getDialog().findViewById(button).performClick();
        // Waiting until the hint is removed keeps the next back press from meeting the old dialog.
        Start.until(() -> !hint.isAdded());
    }

    @Test
    public void fontSizeIsKeptAndTheAppRestarts() throws Exception {
        FragmentActivity mine = mine();
        FontSizeAct font = open(mine, R.id.rl_custom, FontSizeAct.class);
        Screens.savePng(font, "font-size");
        FontSeekBar bar = font.findViewById(R.id.font_bar);
        // each end word is drawn centred on its tick at the bar's padding: half of it must fit there
        android.text.TextPaint words = new android.text.TextPaint();
        // Each end word is measured at its tick's text size, and half its width must fit within
        // the padding on that side.
        words.setTextSize(bar.getTextSize(0));
        assertTrue(words.measureText(font.getString(R.string.text_small)) / 2 <= bar.getPaddingLeft());
        words.setTextSize(bar.getTextSize(2));
        assertTrue(words.measureText(font.getString(R.string.text_large)) / 2 <= bar.getPaddingRight());
        // Moving to the large tick and back leaves tick 0 as the choice.
        bar.setProgress(2);
        bar.setProgress(0);
        // cancelled: the screen stays and nothing is kept
        answerRestartHint(font, R.id.tv_cancel);
        // Cancel keeps the screen open.
        assertFalse(font.isFinishing());
        answerRestartHint(font, R.id.tv_confirm);
        Intent restart = Start.started(QdAct.class);
        // Confirming restarts the app from QdAct with FLAG_ACTIVITY_CLEAR_TASK, which empties the
        // task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The stored size equals tick 0's raw size. 16 is only the fallback used when nothing is
        // stored.
        assertEquals(bar.getRawTextSize(0), PreferenceManager.getDefaultSharedPreferences(font).getInt(Preferences.FONT_SIZE.getKey(), 16));
    }

    @Test
    public void languageChangesTheMineScreen() throws Exception {
        FragmentActivity mine = mine();
        // The app starts in English.
        assertEquals("Log Out", text(mine, R.id.btn_logout));
        LanguageAct language = open(mine, R.id.rl_language, LanguageAct.class);
        Screens.savePng(language, "language");
        language.findViewById(R.id.clEn).performClick();
        // Tapping English and then Chinese leaves Chinese chosen and English unchecked.
        language.findViewById(R.id.clCn).performClick();
        assertEquals(View.GONE, language.findViewById(R.id.ivEnCheck).getVisibility());
        // Done restarts home, and Mine opened from the new home shows the Chinese texts.
        language.findViewById(R.id.tv_toolbar_done).performClick();
        Activity home = Start.start(Start.started(HomeNewAct.class));
        mine = mine(home);
        assertEquals("退出登录", text(mine, R.id.btn_logout));
        // The security row's second child holds its label.
        assertEquals("账号与安全", ((TextView) ((ViewGroup) mine.findViewById(R.id.rl_security)).getChildAt(1)).getText().toString());
    }

    @Test
    public void updateDownloadsTheServersPackage() throws Exception {
        FragmentActivity mine = mine();
        AboutAct about = open(mine, R.id.rl_about, AboutAct.class);
        // Storage permissions are granted before the download starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        about.findViewById(R.id.version_tv).performClick();
        UpdateHintAct hint = Start.start(Start.started(UpdateHintAct.class));
        Screens.savePng(hint, "update");
        // The hint names the version the server offers, and it shows a title picture and a feature
        // list.
        assertTrue(text(hint, R.id.tv_title).endsWith("V3.5.0"));
        assertTrue(hint.findViewById(R.id.iv_title).getHeight() > 0 && text(hint, R.id.tv_feature_title).length() > 0);
        Screens.tap(hint.findViewById(R.id.tv_confirm));
        DownloadManager dm = (DownloadManager) hint.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = null;
        // The request's id is not known beforehand, so ids 0 to 2 are tried until a request is
        // found.
        for (long id = 0; request == null && id < 3; id++) {
            request = shadowOf(dm).getRequest(id);
        }
        String url = shadowOf(request).getUri().toString();
        // The download uses the package address the server sent.
        assertEquals("https://downloads.example/mobile/android/taskcenter-3.5.0.apk", url);
    }
}
