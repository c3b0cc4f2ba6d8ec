/*
 * Turns each call on a proxied API interface into an OkHttp Call that has not yet been executed.
 * It fetches or parses the method's ServiceMethod, then feeds each argument to the parameter
 * handler at the same index so the shared URL and form builders fill up. Finally it builds the URL
 * and optional form body and clears the builders for the next call.
 */
package http;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class ApiInvocationHandler implements InvocationHandler {
    public final ApiClient apiClient;

    public ApiInvocationHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        ApiClient client = this.apiClient;
        ServiceMethod serviceMethod;
        // The lock is on the class rather than the client, so it serialises cache access across
        // every ApiClient; each Method is parsed at most once per client.
        synchronized (ApiClient.class) {
            serviceMethod = client.serviceMethodCache.get(method);
            if (serviceMethod == null) {
                serviceMethod = new ServiceMethod.ServiceMethodBuilder(client, method).build();
                client.serviceMethodCache.put(method, serviceMethod);
            }
        }

        HttpUrl url;
        FormBody body = null;
        // The builders live on the shared ServiceMethod, so concurrent calls of the same method
        // must not interleave between the first apply and the reset below.
        synchronized (serviceMethod) {
            if (args != null && args.length > 0) {
                for (int i = 0; i < args.length; i++) {
                    ServiceMethod.ParameterHandler parameterHandler = serviceMethod.parameterHandlers[i];
                    // Every argument is sent as text; for example 5 becomes "5" and null becomes
                    // "null".
                    parameterHandler.apply(serviceMethod, String.valueOf(args[i]));
                }
            }

            // Methods without query parameters never had a URL builder created by a handler.
            if (serviceMethod.urlBuilder == null) {
                serviceMethod.urlBuilder = serviceMethod.baseUrl.newBuilder(serviceMethod.relativeUrl);
            }
            url = serviceMethod.urlBuilder.build();
            if (serviceMethod.hasBody) {
                if (serviceMethod.formBuilder == null) {
                    serviceMethod.formBuilder = new FormBody.Builder();
                }
                body = serviceMethod.formBuilder.build();
            }
            // 先清空表单内容 之前的残余数据对下一次的请求会产生影响
            serviceMethod.formBuilder = null;
            serviceMethod.urlBuilder = null;
        }
        // GET requests get a null body; POST requests always get a form body, which is empty if no
        // fields were added.
        Request request = new Request.Builder()
                .url(url)
                .method(serviceMethod.httpMethod, body)
                .build();

        return serviceMethod.callFactory.newCall(request);
    }
}
