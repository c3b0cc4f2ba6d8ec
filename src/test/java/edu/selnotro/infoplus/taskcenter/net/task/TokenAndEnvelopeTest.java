/*
 * Tests GetAccessTokenTask and JsonResponseTask by calling their Volley request and parse methods
 * directly, so nothing is sent. Token replies are parsed into RefreshToken, handed to
 * Global.refreshTokenJAccount, and the stored access token, refresh token and expiry are read
 * back. setUp runs init and then clear before every test, so each one starts with an empty access
 * token and zero expiry. The envelope test shows that a non-zero errno still parses as a
 * successful Volley response, while a body that isn't JSON becomes a ParseError.
 */
package edu.selnotro.infoplus.taskcenter.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.RefreshToken;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetAccessTokenTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * The token rules the requests rest on (a token reply sets the tokens and the expiry the tasks
 * defer by; a refresh asks with the stored refresh token) and the envelope's error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenAndEnvelopeTest {

    @Before
    public void setUp() {
        // init has to come first so Global has the application to store into; clear then wipes
        // tokens left by earlier tests.
        Global.init(RuntimeEnvironment.getApplication());
        Global.clear();
    }

    /**
     * Wraps a body as Volley would deliver it, encoded as UTF-8 bytes, with the response's other
     * fields left to that constructor.
     */
    private static NetworkResponse reply(String json) {
        return new NetworkResponse(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The grant type and code of this task play no part in parsing; the same task also parses the
     * refresh reply below, which has no refresh_token field.
     */
    private static RefreshToken parseToken(String json) {
        GetAccessTokenTask task = new GetAccessTokenTask(GetAccessTokenTask.GrantType.authorization_code, "c", false);
        com.android.volley.Response<RefreshToken> parsed = task.parseNetworkResponse(reply(json));
        assertTrue(parsed.isSuccess());
        return parsed.result;
    }

    @Test
    public void tokenReplySetsTokensAndExpiry() {
        // before and after bracket the call, so the expiry must equal the call time plus
        // expires_in seconds: 3600 s gives 3,600,000 ms, between before + 3,600,000 and after +
        // 3,600,000.
        long before = System.currentTimeMillis();
        Global.refreshTokenJAccount(parseToken(
                "{\"access_token\":\"a1\",\"refresh_token\":\"r1\",\"expires_in\":3600,\"token_type\":\"bearer\"}"));
        long after = System.currentTimeMillis();

        assertEquals("a1", Global.getAccessTokenJAccount());
        assertEquals("r1", Global.getRefreshTokenJAccount());
        long expiry = Global.getExpireTimeJAccount();
        assertTrue(expiry >= before + 3600_000L && expiry <= after + 3600_000L);
        // Well before the five-minute margin the tasks use to defer.
        assertFalse(expiry < System.currentTimeMillis() + 300_000L);

        // A refresh reply without a new refresh token keeps the old one; a short-lived token falls
        // inside the margin.
        Global.refreshTokenJAccount(parseToken("{\"access_token\":\"a2\",\"expires_in\":60}"));
        // The access token is replaced, while the refresh token stays r1 because the reply carried
        // none.
        assertEquals("a2", Global.getAccessTokenJAccount());
        assertEquals("r1", Global.getRefreshTokenJAccount());
        // expires_in 60 gives roughly now + 60,000 ms, which is below now + 300,000, so the
        // five-minute margin counts it as due.
        assertTrue(Global.getExpireTimeJAccount() < System.currentTimeMillis() + 300_000L);

        // clear resets the access token to an empty string, not null, and the expiry to 0.
        Global.clear();
        assertEquals("", Global.getAccessTokenJAccount());
        assertEquals(0L, Global.getExpireTimeJAccount());
    }

    @Test
    public void refreshAsksWithTheRefreshToken() throws Exception {
        // The space in "r 1" checks form encoding: it must appear as r+1 in the body.
        GetAccessTokenTask task = new GetAccessTokenTask(GetAccessTokenTask.GrantType.refresh_token, "r 1", false);
        String body = new String(task.getBody(), StandardCharsets.UTF_8);

        // A POST to the token endpoint whose form carries the refresh grant and token but no code
        // parameter, unlike the authorization_code grant.
        assertEquals(Request.Method.POST, task.getMethod());
        assertTrue(task.getUrl().endsWith("/oauth2/token"));
        assertTrue(body.contains("grant_type=refresh_token"));
        assertTrue(body.contains("refresh_token=r+1"));
        assertFalse(body.contains("code="));
    }

    @Test
    public void envelopeErrorsAndBadBodies() {
        // An anonymous subclass with no overrides, so only the base class's parsing runs; the
        // TypeToken passes the full generic type Response<String> for the body to be parsed into.
        JsonResponseTask<Response<String>> task = new JsonResponseTask<Response<String>>(
                Request.Method.GET, "https://api.university.example/v1/x",
                new TypeToken<Response<String>>() {
                }.getType()) {
        };

        // errno 10007 with an error text still counts as success: envelope errors reach the caller
        // as a parsed result to inspect, not as a Volley error.
        com.android.volley.Response<Response<String>> rejected =
                task.parseNetworkResponse(reply("{\"errno\":10007,\"error\":\"token expired\",\"total\":0}"));
        assertTrue(rejected.isSuccess());
        assertEquals(10007, rejected.result.getErrno());
        assertEquals("token expired", rejected.result.getError());

        // errno 0 with one entity: the entities list is parsed as strings, as the type token asks.
        com.android.volley.Response<Response<String>> ok =
                task.parseNetworkResponse(reply("{\"errno\":0,\"total\":1,\"entities\":[\"x\"]}"));
        assertEquals(0, ok.result.getErrno());
        assertEquals("x", ok.result.getEntities().get(0));

        // An HTML error page fails to parse, and the failure is a ParseError rather than a result.
        com.android.volley.Response<Response<String>> broken = task.parseNetworkResponse(reply("<html>502</html>"));
        assertFalse(broken.isSuccess());
        assertTrue(broken.error instanceof ParseError);

        // An empty body fails as well.
        assertFalse(task.parseNetworkResponse(reply("")).isSuccess());
    }
}
