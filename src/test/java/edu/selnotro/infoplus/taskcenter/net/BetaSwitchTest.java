/*
 * Checks that the beta flag held by Global steers both the app's own URLs and the OkHttp
 * interceptors, without any network. Recorder stands in for the rest of the interceptor chain: the
 * interceptor under test calls proceed on it, which stores the outgoing request and answers 200,
 * and its timeout setters keep whatever the interceptor chose. send wraps one such pass and
 * insists that exactly one request went out. tearDown turns the flag off after each test, so a
 * test that leaves beta on cannot change the URLs a later test sees.
 */
package edu.selnotro.infoplus.taskcenter.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import edu.selnotro.infoplus.taskcenter.util.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The beta switch: Global's URLs and the Retrofit calls (BETA header, API host) follow it, and the
 * per-call timeout headers are applied and never sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BetaSwitchTest {

    @After
    public void tearDown() {
        // The two-argument form also stores the flag; callsFollowTheSwitch ends with beta stored
        // as on, and this resets it.
        Global.setBeta(false, RuntimeEnvironment.getApplication());
    }

    /**
     * The end of an interceptor chain: records what would be sent and answers 200 without any
     * network.
     */
    private static class Recorder implements Interceptor.Chain {
        /**
         * Every request handed to proceed, in order, whether or not the interceptor rewrote it;
         * send expects exactly one entry.
         */
        final List<Request> sent = new ArrayList<>();
        final Request request;
        /**
         * Starting values in milliseconds. The timeout test asks for 5000 connect, the same as
         * this default, and 3000 read, so only the read value shows that a header was applied.
         */
        int connectTimeout = 5000;
        int readTimeout = 10000;

        Recorder(Request request) {
            this.request = request;
        }

        @Override public Request request() { return request; }

        /**
         * Records the request it is given rather than the chain's original one, so a rewritten URL
         * or a removed header shows up in sent.
         */
        @Override public Response proceed(Request r) {
            sent.add(r);
            return new Response.Builder().request(r).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("{}", null)).build();
        }

        @Override public Connection connection() { return null; }
        @Override public Call call() { return null; }
        @Override public int connectTimeoutMillis() { return connectTimeout; }
        /**
         * Converts to milliseconds and returns this same chain, so a proceed on the returned chain
         * still lands in sent and the test can read the value back; for example (3, SECONDS)
         * stores 3000.
         */
        @Override public Interceptor.Chain withConnectTimeout(int t, TimeUnit u) { connectTimeout = (int) u.toMillis(t); return this; }
        @Override public int readTimeoutMillis() { return readTimeout; }
        @Override public Interceptor.Chain withReadTimeout(int t, TimeUnit u) { readTimeout = (int) u.toMillis(t); return this; }
        /**
         * The write timeout is neither recorded nor checked; it stays 0.
         */
        @Override public int writeTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withWriteTimeout(int t, TimeUnit u) { return this; }
    }

    /**
     * Runs one interception and returns the request that would have gone out, failing unless
     * exactly one was sent.
     */
    private static Request send(Interceptor interceptor, Request request) throws Exception {
        Recorder chain = new Recorder(request);
        interceptor.intercept(chain);
        assertEquals(1, chain.sent.size());
        return chain.sent.get(0);
    }

    @Test
    public void callsFollowTheSwitch() throws Exception {
        // Loads the stored settings before isBeta is read by the interceptor's supplier.
        Global.init(RuntimeEnvironment.getApplication());
        // Arguments are the normal API host, the beta API host and a supplier asked on every call,
        // so flipping Global between sends takes effect without building a new interceptor.
        BetaUrlInterceptor beta = new BetaUrlInterceptor("api.university.example", "api.dev.university.example",
                () -> Global.isBeta());
        // A request on a different host that carries a BETA header with a template URL; as the
        // beta assertion shows, the template's host is used while {iconId} takes the real path's
        // 42 and the access_token query is kept.
        Request icon = new Request.Builder()
                .url("https://jwb.university.example/jwbMaintenance/app/icon/42?access_token=t")
                .header("BETA", "https://jwb.dev.university.example/jwbMaintenance/app/icon/{iconId}")
                .build();
        // No BETA header here, so in beta mode only the API host is swapped and path and query
        // stay the same.
        Request card = new Request.Builder().url("https://api.university.example/v1/me/card?access_token=t").build();

        // Beta off: both requests go out unchanged, but the BETA header is still removed before
        // sending.
        Global.setBeta(false, RuntimeEnvironment.getApplication());
        Request sent = send(beta, icon);
        assertEquals("https://jwb.university.example/jwbMaintenance/app/icon/42?access_token=t", sent.url().toString());
        assertNull(sent.header("BETA"));
        assertEquals("https://api.university.example/v1/me/card?access_token=t", send(beta, card).url().toString());
        assertEquals("https://api.university.example/v2/task/me/tasks/todo", Global.getTodoUrl());

        Global.setBeta(true, RuntimeEnvironment.getApplication());
        sent = send(beta, icon);
        assertEquals("https://jwb.dev.university.example/jwbMaintenance/app/icon/42?access_token=t", sent.url().toString());
        assertNull(sent.header("BETA"));
        assertEquals("https://api.dev.university.example/v1/me/card?access_token=t", send(beta, card).url().toString());
        assertEquals("https://api.dev.university.example/v2/task/me/tasks/todo", Global.getTodoUrl());

        // The switch is kept: a new start reads it back.
        Global.setBeta(false);
        // init reads back the stored true, because the one-argument setBeta just before did not
        // overwrite what the two-argument call stored.
        Global.init(RuntimeEnvironment.getApplication());
        assertEquals(true, Global.isBeta());
    }

    @Test
    public void timeoutHeadersApplyToTheirCallOnly() throws Exception {
        // Per-call timeout headers in milliseconds, as the interceptor reads them.
        Request request = new Request.Builder().url("https://api.university.example/v1/unicode/pay")
                .header("CONNECT_TIMEOUT", "5000").header("READ_TIMEOUT", "3000").build();
        Recorder chain = new Recorder(request);
        new TimeoutHeaderInterceptor().intercept(chain);

        // The headers are consumed: the request that reaches the chain no longer carries either
        // one.
        Request sent = chain.sent.get(0);
        assertNull(sent.header("CONNECT_TIMEOUT"));
        assertNull(sent.header("READ_TIMEOUT"));
        // Equal to Recorder's default, so this passes even if the connect header were ignored; the
        // read check below is the one that tells.
        assertEquals(5000, chain.connectTimeoutMillis());
        // 3000 differs from the 10000 default, so the READ_TIMEOUT header was applied to this
        // call's chain.
        assertEquals(3000, chain.readTimeoutMillis());
    }
}
