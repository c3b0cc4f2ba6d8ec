/*
 * Base for WebSocket controllers: each one owns an OkHttpClient, the Request built for its code,
 * the opened socket and an optional listener. The constructor builds the client first, then stores
 * the code, then asks the subclass for the request.
 */
package app.socket.controller;

import com.synjones.mobilegroup.libofflinecodesdk.listeners.OnReceivePaySocketMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public abstract class BaseSocketController {
    public WebSocket webSocket;
    public OkHttpClient client;
    public Request request;
    public OnReceivePaySocketMessageListener listener;
    public String code;

    /**
     * buildRequest is called from here, before any subclass field initializers run, so an override
     * must rely only on its code argument.
     */
    public BaseSocketController(String code) {
        initClient();
        this.code = code;
        request = buildRequest(code);
    }

    public final void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .pingInterval(10, TimeUnit.SECONDS)
                .connectTimeout(90000, TimeUnit.MILLISECONDS);

        client = builder
                //cookie持久化
                .cookieJar(new CookieJar() {
                    // Cookies are stored under the exact HttpUrl, so a request to another path or
                    // query on the same host gets none, and each response replaces the list
                    // instead of adding to it.
                    private final HashMap<HttpUrl, List<Cookie>> cookies = new HashMap<>();

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookieList = cookies.get(url);
                        // Returns an empty list when nothing is stored for the URL.
                        return cookieList != null ? cookieList : new ArrayList<Cookie>();
                    }

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                        cookies.put(url, list);
                    }
                })
                .build();
    }

    public abstract Request buildRequest(String code);
}
