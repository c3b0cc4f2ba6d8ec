/*
 * Describes how one annotated interface method becomes an HTTP request, and carries the mutable
 * builders that collect one invocation's parameters. ServiceMethodBuilder reads the method's
 * annotations: build parses the verb and relative path first, then creates one ParameterHandler
 * per parameter index, and the constructor copies the results. At call time each handler appends
 * its value to a lazily created URL or form builder. ApiInvocationHandler then builds the request
 * from these builders and nulls both. Because the builders are shared per method, handlers must
 * run under the caller's lock on this object.
 */
package http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;

public class ServiceMethod {
    public HttpUrl baseUrl;
    public Call.Factory callFactory;
    public String httpMethod;
    public String relativeUrl;
    public boolean hasBody;
    public ParameterHandler[] parameterHandlers;

    /**
     * Null between invocations; it is created by the first QueryHandler or by the invocation
     * handler.
     */
    public HttpUrl.Builder urlBuilder;
    public FormBody.Builder formBuilder;

    public ServiceMethod(ServiceMethodBuilder builder) {
        this.baseUrl = getBaseUrl(builder);
        this.callFactory = getCallFactory(builder);
        this.httpMethod = getHttpMethod(builder);
        this.relativeUrl = getRelativeUrl(builder);
        this.hasBody = getHasBody(builder);
        this.parameterHandlers = getParameterHandlers(builder);
        // Pre-creates the form builder for POST methods; after the first invocation clears it,
        // FieldHandler or the invocation handler recreates it on demand.
        if (hasBody) {
            this.formBuilder = new FormBody.Builder();
        }
    }

    private HttpUrl getBaseUrl(ServiceMethodBuilder builder) {
        return builder.baseUrl;
    }

    private Call.Factory getCallFactory(ServiceMethodBuilder builder) {
        return builder.callFactory;
    }

    private String getHttpMethod(ServiceMethodBuilder builder) {
        return builder.httpMethod;
    }

    private String getRelativeUrl(ServiceMethodBuilder builder) {
        return builder.relativeUrl;
    }

    private boolean getHasBody(ServiceMethodBuilder builder) {
        return builder.hasBody;
    }

    private ParameterHandler[] getParameterHandlers(ServiceMethodBuilder builder) {
        return builder.parameterHandlers;
    }

    public static class ServiceMethodBuilder {
        public HttpUrl baseUrl;
        public Call.Factory callFactory;
        public String httpMethod;
        public String relativeUrl;
        public boolean hasBody;
        public ParameterHandler[] parameterHandlers;
        public Annotation[] annotations;
        public Annotation[][] parameterAnnotations;

        /**
         * Copies the client's base URL and factory references now, so a cached ServiceMethod keeps
         * them even if the ApiClient fields are reassigned later.
         */
        public ServiceMethodBuilder(ApiClient apiClient, Method method) {
            baseUrl = apiClient.getBaseUrl();
            callFactory = apiClient.getCallFactory();
            annotations = method.getAnnotations();
            parameterAnnotations = method.getParameterAnnotations();
        }

        public ServiceMethod build() {
            parseMethodAnnotations();
            parseParameterAnnotations();

            return new ServiceMethod(this);
        }

        /**
         * 解析方法注解
         */
        private void parseMethodAnnotations() {
            // If both GetRequest and PostRequest are present, the later one in the array wins;
            // with neither, httpMethod and relativeUrl stay null.
            if (annotations != null && annotations.length > 0) {
                for (Annotation annotation : annotations) {
                    if (annotation instanceof GetRequest) {
                        GetRequest getRequest = (GetRequest) annotation;
                        this.httpMethod = "GET";
                        this.hasBody = false;
                        this.relativeUrl = getRequest.value();
                    } else if (annotation instanceof PostRequest) {
                        PostRequest postRequest = (PostRequest) annotation;
                        this.httpMethod = "POST";
                        this.hasBody = true;
                        this.relativeUrl = postRequest.value();
                    }
                }
            }
        }

        /**
         * 解析参数注解
         */
        private void parseParameterAnnotations() {
            if (parameterAnnotations != null && parameterAnnotations.length > 0) {
                // Sized to the parameter count so a handler's index matches its argument's index.
                // A parameter with neither annotation leaves its slot null, and a method with no
                // parameters leaves the whole array null.
                parameterHandlers = new ParameterHandler[parameterAnnotations.length];

                for (int i = 0; i < parameterAnnotations.length; i++) {
                    Annotation[] annotations = parameterAnnotations[i];
                    if (annotations != null && annotations.length > 0) {
                        // If one parameter carries both annotations, the last matching one decides
                        // its handler.
                        for (Annotation annotation : annotations) {
                            // 判断是否是请求参数
                            if (annotation instanceof QueryParam) {
                                QueryParam queryParam = (QueryParam) annotation;
                                parameterHandlers[i] = new QueryHandler(queryParam.value());
                            } else if (annotation instanceof FormField) {
                                FormField formField = (FormField) annotation;
                                parameterHandlers[i] = new FieldHandler(formField.value());
                            }
                        }
                    }
                }
            }
        }
    }

    public static class QueryHandler extends ParameterHandler {
        public QueryHandler(String name) {
            this.name = name;
        }

        @Override
        public void apply(ServiceMethod serviceMethod, String value) {
            String queryName = this.name;
            // The URL builder is started from the relative path here so query values can be
            // appended. For example, name "id" and value "5" adds id=5 to the query string,
            // percent-encoded by OkHttp.
            if (serviceMethod.urlBuilder == null) {
                serviceMethod.urlBuilder = serviceMethod.baseUrl.newBuilder(serviceMethod.relativeUrl);
            }
            serviceMethod.urlBuilder.addQueryParameter(queryName, value);
        }
    }

    public static class FieldHandler extends ParameterHandler {
        public FieldHandler(String name) {
            this.name = name;
        }

        @Override
        public void apply(ServiceMethod serviceMethod, String value) {
            String fieldName = this.name;
            // Recreated here after the invocation handler has cleared it at the end of the
            // previous call.
            if (serviceMethod.formBuilder == null) {
                serviceMethod.formBuilder = new FormBody.Builder();
            }
            serviceMethod.formBuilder.add(fieldName, value);
        }
    }

    /**
     * name holds the annotation's value. apply changes the given ServiceMethod's builders, so it
     * relies on the caller holding that object's lock.
     */
    public static abstract class ParameterHandler {
        public String name;

        public abstract void apply(ServiceMethod serviceMethod, String value);
    }
}
