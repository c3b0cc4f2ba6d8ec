/*
 * Fetches one URL with GET and hands the raw body bytes to a TaskCallback. execute stores the
 * callback and then passes the request to VolleyRequestExecutor. Volley later calls getHeaders for
 * the Cookie header and parseNetworkResponse, which keeps the body unchanged. It then calls
 * deliverResponse or deliverError, and each forwards to the stored callback.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import edu.selnotro.infoplus.taskcenter.net.task.Task;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.util.VolleyRequestExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a file (e.g. an OA document's PDF) with the web session's cookies and hands over its
 * bytes.
 */
public class DownloadFileTask extends Request<byte[]> implements Task<byte[]> {

    private final String cookie;
    private TaskCallback<byte[]> callback;

    public DownloadFileTask(String url, String cookie) {
        // No error listener is given, so failures reach the deliverError override instead.
        super(Method.GET, url, null);
        this.cookie = cookie;
        setTag(getClass().getSimpleName());
        // Each call goes to the network, since nothing is stored in Volley's cache.
        setShouldCache(false);
    }

    @Override
    public void execute(TaskCallback<byte[]> callback) {
        this.callback = callback;
        VolleyRequestExecutor.add(this);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        // A null or empty cookie sends no Cookie header at all.
        if (cookie != null && !cookie.isEmpty()) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // Without an earlier execute(callback) the bytes are dropped.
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
