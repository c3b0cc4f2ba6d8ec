/*
 * Base Volley request that parses the raw reply into T with the shared Gson instance and hands the
 * result or error to a TaskCallback. execute(callback) stores the callback and queues the request,
 * and deliverResponse and deliverError forward to the callback when one is set. Subclasses such as
 * APITask keep their own callback and call super.execute(callback) after their token checks. Each
 * instance is tagged with its runtime class name, and subclasses read that tag for logging.
 */
package edu.selnotro.infoplus.taskcenter.net.task;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonParseException;

import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.VolleyRequestExecutor;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * A Volley request whose reply body is JSON parsed by Global.gson into T, either by a Gson Type
 * (for generic replies) or by a class.
 */
public abstract class JsonResponseTask<T> extends Request<T> implements Task<T> {

    /**
     * Exactly one of type and clazz is non-null, depending on which constructor ran; parsing uses
     * type first.
     */
    private final Type type;
    private final Class<T> clazz;

    /**
     * The callback of the last execute(TaskCallback); execute() sends again with it.
     */
    private TaskCallback<T> callback;

    public JsonResponseTask(int method, String url, Type type) {
        // No error listener is passed, so errors reach the caller only through the overridden
        // deliverError.
        super(method, url, null);
        this.type = type;
        this.clazz = null;
        // The tag is the subclass's simple name, such as GetIdentityTask, which also lets
        // RequestQueue.cancelAll find the request.
        setTag(getClass().getSimpleName());
    }

    public JsonResponseTask(int method, String url, Class<T> clazz) {
        super(method, url, null);
        this.type = null;
        this.clazz = clazz;
        setTag(getClass().getSimpleName());
    }

    @Override
    public void execute(TaskCallback<T> callback) {
        this.callback = callback;
        VolleyRequestExecutor.add(this);
    }

    /**
     * Sends the request again with the stored callback, e.g. after a token refresh.
     */
    public void execute() {
        VolleyRequestExecutor.add(this);
    }

    @Override
    protected com.android.volley.Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with utf-8 as the fallback. An
            // unknown charset name throws UnsupportedEncodingException, which becomes a ParseError
            // below.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            T result = type != null ? Global.gson.<T>fromJson(json, type) : Global.gson.fromJson(json, clazz);
            // Gson returns null for an empty body, so an empty reply becomes a ParseError rather
            // than a null success.
            if (result == null) {
                return com.android.volley.Response.error(new ParseError(response));
            }
            // The cache entry is derived from the reply's own cache headers.
            return com.android.volley.Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonParseException e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (callback != null) {
            callback.deliverResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (callback != null) {
            callback.deliverError(error);
        }
    }
}
