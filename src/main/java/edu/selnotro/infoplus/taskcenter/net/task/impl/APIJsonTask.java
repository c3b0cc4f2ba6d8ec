package edu.selnotro.infoplus.taskcenter.net.task.impl;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.net.task.JsonResponseTask;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to the API server with a JSON body. R is the whole parsed reply (type gives it to
 * Gson); when the reply is the Response envelope, only errno 0 reaches the callback. Token
 * handling as in APITask.
 */
public class APIJsonTask<R> extends JsonResponseTask<R> {

    private final String jsonBody;
    private final boolean tokenManaged;

    private TaskCallback<R> callback;

    public APIJsonTask(int method, String url, String jsonBody, Type type, boolean tokenManaged) {
        super(method, url, type);
        this.jsonBody = jsonBody;
        this.tokenManaged = tokenManaged;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return jsonBody == null ? null : jsonBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    /**
     * A token-managed request also names the current token in the header, so a request re-run
     * after a refresh carries the new one.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        if (tokenManaged) {
            headers.put("Authorization", "Bearer " + Global.getAccessTokenJAccount());
        }
        return headers;
    }

    @Override
    public void execute() {
        // 提前五分钟认为token会过期
        if (tokenManaged && Global.getExpireTimeJAccount() < System.currentTimeMillis() + 300000L) {
            Log.d((String) getTag(), "Token expired or will expire, execute task later");
            JaccountAccessTokenRefresher.INSTANCE.deferExecute(this);
            return;
        }
        super.execute(callback);
    }

    @Override
    public void execute(TaskCallback<R> callback) {
        this.callback = callback;
        execute();
    }

    @Override
    protected void deliverResponse(R response) {
        if (response instanceof Response) {
            Response<?> envelope = (Response<?>) response;
            switch (envelope.getErrno()) {
                case 0:
                    break;
                case 10007: // Server got invalid access token
                case 10302:
                    if (tokenManaged) {
                        Log.d((String) getTag(), "Response got with token expired error");
                        JaccountAccessTokenRefresher.INSTANCE.deferExecute(this);
                        return;
                    }
                default:
                    deliverError(new VolleyError(envelope.getError()));
                    return;
            }
        }
        Log.d((String) getTag(), String.valueOf(response));
        if (callback != null) {
            callback.deliverResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        Log.e((String) getTag(), "Failed to execute task", error);
        if (callback != null) {
            callback.deliverError(error);
        }
    }
}
