/*
 * Supplies the shared base URL and a lazily built OkHttpClient to ApiFactory. The constructor
 * copies the environment's base URL into a static field shared by every instance, and
 * getHttpClient builds the client once and reuses it.
 */
package api;

import env.Environment2;

import http.ApiClient;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class ApiBase {
    public OkHttpClient httpClient;
    /**
     * Static, so each new instance overwrites it with the environment's current value.
     */
    public static String baseUrl;
    // clients keyed by base URL plus service interface name
    public static HashMap<String, ApiClient> serviceCache = new HashMap<>();

    public ApiBase() {
        baseUrl = getBaseUrl();
    }

    public final String getBaseUrl() {
        return Environment2.getInstance().getBaseUrl();
    }

    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The cast needs this object to be an ApiFactory; the interceptor receives that
            // instance.
            builder.addInterceptor(new ApiInterceptor((ApiFactory) this));
            // Connect and read timeouts are each 20 seconds, and failed connections are retried.
            httpClient = builder.connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return httpClient;
    }

}
