/*
 * Holds the base URL and OkHttp call factory shared by all proxied API calls. It also keeps a
 * cache from interface methods to their parsed ServiceMethod.
 */
package http;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

public class ApiClient {

    public HttpUrl baseUrl;
    public Call.Factory callFactory;


    public ApiClient(ApiClientBuilder builder) {
        this.baseUrl = builder.baseUrl;
        this.callFactory = builder.callFactory;
    }

    /**
     * Filled lazily by ApiInvocationHandler while it holds a lock on ApiClient.class.
     */
    public Map<Method, ServiceMethod> serviceMethodCache = new HashMap<>();

    public static class ApiClientBuilder {
        public HttpUrl baseUrl;
        public Call.Factory callFactory;
    }

    public HttpUrl getBaseUrl() {
        return baseUrl;
    }

    public Call.Factory getCallFactory() {
        return callFactory;
    }
}
