/*
 * Turns a service interface into a dynamic proxy backed by a cached ApiClient. createService first
 * refreshes the static base URL from the environment, then finds or builds the client keyed by
 * that URL plus the interface name, and wraps it in an ApiInvocationHandler. Because the key
 * includes the URL, switching environments yields a new client while clients for earlier URLs stay
 * in the cache.
 */
package api;

import android.text.TextUtils;

import env.Environment2;

import http.ApiClient;
import http.ApiInvocationHandler;

import java.lang.reflect.Proxy;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class ApiFactory extends ApiBase {
    public static volatile ApiFactory instance;

    public ApiFactory() {

    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static ApiFactory getInstance() {
        if (instance == null) {
            synchronized (ApiFactory.class) {
                if (instance == null) {
                    instance = new ApiFactory();
                }
            }
        }
        return instance;
    }



    @SuppressWarnings("unchecked")
    public static <T> T createService(Class<T> serviceClass) {
        ApiClient apiClient;
        // Refreshing the URL and reading or filling the cache under one class lock keeps both
        // steps consistent across threads.
        synchronized (ApiFactory.class) {
            getInstance().initService();
            apiClient = getInstance().getApiClient(serviceClass);
        }
        T retValue = (T) Proxy.newProxyInstance(ApiClient.class.getClassLoader(),
                new Class<?>[]{serviceClass}, new ApiInvocationHandler(apiClient));
        return retValue;
    }

    private ApiClient getApiClient(Class<?> cls) {
        ApiClient apiClient;
        if (serviceCache.get(baseUrl + cls.getName()) != null) {
            apiClient = serviceCache.get(baseUrl + cls.getName());
        } else {
            ApiClient.ApiClientBuilder builder = new ApiClient.ApiClientBuilder();
            String url = baseUrl;
            // A null or empty URL fails here, before HttpUrl parses it.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("base url can not be null!");
            }
            builder.baseUrl = HttpUrl.get(url);
            builder.callFactory = getHttpClient();
            if (builder.callFactory == null) {
                builder.callFactory = new OkHttpClient();
            }
            apiClient = new ApiClient(builder);
            serviceCache.put(baseUrl + cls.getName(), apiClient);
        }
        return apiClient;
    }



    private void initService() {
        String s = Environment2.getInstance().getBaseUrl();
        // Only reassigns when the environment's URL differs from the cached static value.
        if (!TextUtils.equals(s, baseUrl)) {
            baseUrl = s;
        }

    }


}
