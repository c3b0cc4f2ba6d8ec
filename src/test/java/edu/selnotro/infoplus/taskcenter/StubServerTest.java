package edu.selnotro.infoplus.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/**
 * The local stand-in for the app's servers starts and answers by host name over HTTPS, through
 * the JVM settings of surefire (hosts file, trust store): sign in on the SSO page, trade the code
 * for a token and read the profile with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerTest {

    @Test
    public void signInAndReadProfile() throws Exception {
        StubServer.start();
        OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).build();
        String redirect = "https://net.selnotro.edu.cn/oauth";
        try (Response page = client.newCall(new Request.Builder().url("https://jaccount.selnotro.edu.cn/oauth2/authorize"
                + "?response_type=code&client_id=taskcenter&redirect_uri=" + redirect).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("name=\"pass\""));
        }
        String code;
        try (Response login = client.newCall(new Request.Builder().url("https://jaccount.selnotro.edu.cn/oauth2/authorize")
                .post(new FormBody.Builder().add("response_type", "code").add("client_id", "taskcenter")
                        .add("redirect_uri", redirect).add("user", "stu001").add("pass", "secret1").build()).build()).execute()) {
            assertEquals(302, login.code());
            Matcher m = Pattern.compile("^" + Pattern.quote(redirect) + "\\?code=(\\w+)$").matcher(login.header("Location"));
            assertTrue(login.header("Location"), m.matches());
            code = m.group(1);
        }
        JSONObject token;
        try (Response r = client.newCall(new Request.Builder().url("https://jaccount.selnotro.edu.cn/oauth2/token")
                .post(new FormBody.Builder().add("grant_type", "authorization_code").add("code", code)
                        .add("redirect_uri", redirect).build()).build()).execute()) {
            token = new JSONObject(r.body().string());
        }
        assertTrue(token.getLong("expires_in") > 0);
        try (Response r = client.newCall(new Request.Builder().url("https://api.university.example/v1/me/profile?access_token="
                + token.getString("access_token")).build()).execute()) {
            JSONObject profile = new JSONObject(r.body().string());
            assertEquals(0, profile.getInt("errno"));
            assertEquals("stu001", profile.getJSONArray("entities").getJSONObject(0).getString("account"));
        }
        try (Response r = client.newCall(new Request.Builder().url("https://jaccount.selnotro.edu.cn/oauth2/token")
                .post(new FormBody.Builder().add("grant_type", "refresh_token").add("refresh_token", "unknown").build())
                .build()).execute()) {
            assertEquals(401, r.code());
        }
    }
}
