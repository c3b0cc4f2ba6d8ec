/*
 * Robolectric tests that drive each sign-in flow through the app's real screens and tasks, talking
 * to a StubServer that starts once for the whole class. Before every test the server is reset and
 * Start.freshProcess is called. Outcomes are checked mostly through the static Global state (user
 * id, access and refresh tokens, expiry), plus the toasts and intents each flow leaves behind.
 * Start.until polls a condition, because network replies and screen building finish
 * asynchronously.
 */
package edu.selnotro.infoplus.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.belbenor.db.entity.Record;
import cn.com.belbenor.db.handler.RecordHandler;
import cn.com.belbenor.utils.AESUtil;

import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.act.CommonHintActivity;
import edu.selnotro.infoplus.taskcenter.act.ExpressLoginAct;
import edu.selnotro.infoplus.taskcenter.act.LoginAct;
import edu.selnotro.infoplus.taskcenter.act.MineAct;
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo;
import edu.selnotro.infoplus.taskcenter.net.entity.RefreshToken;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetProfileTask;
import edu.selnotro.infoplus.taskcenter.oauth2.Oauth2;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.SpUtils;
import edu.selnotro.json.Response;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * Sign-in jobs against the stand-in: the login page (A3), token refresh (A4), express login (A5),
 * logout from Mine (A6) and the forced logout when the refresh is refused (A7).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * Runs once per class, so every test shares the same running server.
     */
    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    /**
     * Runs before each test, so no test relies on server or app state left by an earlier test.
     */
    @Before
    public void freshData() throws Exception {
        StubServer.reset();
        Start.freshProcess();
    }

    /** The profile as the app cached it at sign-in. */
    private static ProfilePo cachedProfile() {
        // The cache is keyed by the signed-in user id, so this must run after Global holds that
        // id; with no record the method returns null.
        Record rec = RecordHandler.getInstance(RuntimeEnvironment.getApplication()).readOneRecord("DB_PROFILE_CACHE", Global.getUserId());
        // The cached content is stored encrypted: it is decrypted with AESUtil first, and then
        // Gson maps the plain JSON to ProfilePo.
        return rec == null ? null : Global.gson.fromJson(AESUtil.decrypt("profile", rec.content), ProfilePo.class);
    }

    /** Lets the app's access token run out, so its next request refreshes it first. */
    private static void appTokenExpires() {
        // Re-stores the same access token with expires_in 0. For token "abc" the JSON is
        // {"access_token":"abc","expires_in":0}. The token string is unchanged; only the app's
        // expiry moves to now.
        Global.refreshTokenJAccount(Global.gson.fromJson("{\"access_token\":\"" + Global.getAccessTokenJAccount()
                + "\",\"expires_in\":0}", RefreshToken.class));
    }

    /** Loads the profile as MineFragment does; gives the response, or null after an error. */
    private static Response<ProfilePo> loadProfile() {
        // A one-element array lets the anonymous callback hand back a value; it ends up holding
        // either a Response or a VolleyError.
        Object[] result = new Object[1];
        new GetProfileTask().execute(new TaskCallback<Response<ProfilePo>>() {
            @Override
            public void deliverResponse(Response<ProfilePo> response) {
                result[0] = response;
            }

            @Override
            public void deliverError(VolleyError error) {
                result[0] = error;
            }
        });
        // Waits until either callback has stored something, so both success and error end the
        // wait.
        Start.until(() -> result[0] != null);
        @SuppressWarnings("unchecked")
        Response<ProfilePo> response = result[0] instanceof Response ? (Response<ProfilePo>) result[0] : null;
        return response;
    }

    @Test
    public void signInOnTheLoginPageOpensHome() throws Exception {
        Activity home = Start.signInFromLauncher();
        assertFalse(home.isFinishing());
        assertEquals(Start.USER, Global.getUserId());
        assertFalse(Global.getAccessTokenJAccount().isEmpty());
        assertEquals("Li Ming", cachedProfile().getName());
        assertEquals(home.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // the home tab builds its modules from the front-page layout the server sends
        Start.until(() -> ((ViewGroup) home.findViewById(R.id.llContent)).getChildCount() > 0);
    }

    @Test
    public void wrongPasswordStaysOnPageRefusalEndsLogin() throws Exception {
        // The preference is written before the launcher starts, so the launcher already sees it at
        // startup.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "PRIVACY", true);
        Start.start(Start.launcher());
        LoginAct login = Start.start(Start.started(LoginAct.class));
        // A null result means the page did not finish signing in. The access token stays the empty
        // string, as the next assertion checks.
        assertNull(Start.signInOnPage(login, Start.USER, "wrong"));
        assertFalse(login.isFinishing());
        assertEquals("", Global.getAccessTokenJAccount());

        // Sends the OAuth2 redirect with error=access_denied. The login page then shows
        // login_error and finishes itself.
        Start.redirect(login, Oauth2.REDIRECT_URI + "?error=access_denied");
        assertEquals(login.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheRequest() {
        // Takes tokens straight from StubServer.signIn, bypassing the UI, and stores them as the
        // app would.
        Global.refreshTokenJAccount(Global.gson.fromJson(StubServer.signIn(Start.USER), RefreshToken.class));
        Global.setUserId(Start.USER, Start.USER);
        String old = Global.getAccessTokenJAccount();
        // The server expires its tokens and the app's expiry is set to now. GetProfileTask must
        // therefore refresh first, which yields a new token and a future expiry.
        StubServer.expireAccessTokens(Start.USER);
        appTokenExpires();

        Response<ProfilePo> profile = loadProfile();
        assertEquals(Start.USER, profile.getEntities().get(0).getAccount());
        assertNotEquals(old, Global.getAccessTokenJAccount());
        assertTrue(Global.getExpireTimeJAccount() > System.currentTimeMillis());
    }

    @Test
    public void refusedRefreshSignsOutToLogin() throws Exception {
        Activity home = Start.signInFromLauncher();
        // Revoking makes the refresh fail, so loadProfile takes the error path and returns null.
        StubServer.revokeTokens(Start.USER);
        appTokenExpires();

        assertNull(loadProfile());
        Activity hint = Start.start(Start.started(CommonHintActivity.class));
        assertFalse(((TextView) hint.findViewById(R.id.tv_hint)).getText().toString().isEmpty());
        assertEquals("", Global.getAccessTokenJAccount());
        // Confirming the hint opens LoginAct with FLAG_ACTIVITY_CLEAR_TASK, which drops the
        // signed-in screens from the back stack.
        hint.findViewById(R.id.tv_confirm).performClick();
        Intent login = Start.started(LoginAct.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** A jaccount://login link, resolved through the manifest as the system does. */
    private static Intent link(String uuid) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("jaccount://login?uuid=" + uuid));
        // The component comes from the package manager, so the link reaches whichever activity the
        // manifest registers for this URI.
        intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0)
                .activityInfo.getComponentName());
        return intent;
    }

    @Test
    public void expressLoginLinkIsConfirmed() throws Exception {
        Start.signInFromLauncher();
        // A separate OkHttpClient has no cookie jar by default, so it shares no session with the
        // app.
        OkHttpClient otherDevice = new OkHttpClient();
        String uuid;
        try (okhttp3.Response r = otherDevice.newCall(new Request.Builder()
                .url(Global.getJaccountHost() + "/jaccount/expresslogin/uuid").build()).execute()) {
            // The uuid is the first entry of the entities array.
            uuid = new JSONObject(r.body().string()).getJSONArray("entities").getString(0);
        }

        ExpressLoginAct express = Start.start(link(uuid));
        express.findViewById(R.id.btn_confirm).performClick();
        TextView msg = express.findViewById(R.id.msg_expresslogin);
        // Confirmation is asynchronous; the message shows the user id once the server has accepted
        // it.
        Start.until(() -> msg.getText().toString().contains(Start.USER));
        try (okhttp3.Response r = otherDevice.newCall(new Request.Builder()
                .url(Global.getJaccountHost() + "/jaccount/expresslogin/status?uuid=" + uuid).build()).execute()) {
            // errno 0 from the status query shows the other client sees the login as confirmed.
            assertEquals(0, new JSONObject(r.body().string()).getInt("errno"));
        }

        // a link without its uuid asks nothing
        express = Start.start(link(""));
        // With an empty uuid the activity never wires the confirm button.
        assertFalse(express.findViewById(R.id.btn_confirm).hasOnClickListeners());
    }

    @Test
    public void logoutFromMineClearsAndReturnsToLogin() throws Exception {
        Activity home = Start.signInFromLauncher();
        // The setting icon appears only after the home tab is built, so the click waits for it.
        Start.until(() -> home.findViewById(R.id.ivSetting) != null);
        home.findViewById(R.id.ivSetting).performClick();
        FragmentActivity mine = Start.start(Start.started(MineAct.class));
        assertTrue(Screens.describe(mine.getWindow().getDecorView()).contains("Li Ming"));

        mine.findViewById(R.id.btn_logout).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        // The dialog sits in the child fragment manager of the activity's first fragment, under
        // tag "logout". The assignment inside the lambda keeps the found fragment for the click
        // below.
        Start.until(() -> (dialog[0] = (DialogFragment) mine.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("logout")) != null);
        dialog[0].requireView().findViewById(R.id.tv_confirm).performClick();

        Intent login = Start.started(LoginAct.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", Global.getAccessTokenJAccount());
        assertEquals("", Global.getRefreshTokenJAccount());
        assertEquals("", Global.getUserId());
        // A null cookie string shows the cookies for the account host were removed as well as the
        // stored tokens.
        assertNull(CookieManager.getInstance().getCookie(Global.getJaccountHost() + "/"));
    }
}
