package edu.selnotro.infoplus.taskcenter.net.task.impl;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.net.task.JsonResponseTask;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to the API server whose reply is the Response envelope. Parameters travel in the
 * query string (Global.buildQueryUrl), the body is empty unless a subclass gives one.
 * <p>
 * A token-managed task waits for JaccountAccessTokenRefresher while the access token is within
 * five minutes of expiry, and again when the server rejects the token (errno 10007/10302).
 */
public class APITask<T> extends JsonResponseTask<Response<T>> {

    private final boolean tokenManaged;

    /**
     * Stored so the no-argument execute(), which the refresher calls after a refresh, still
     * reports to the same caller.
     */
    private TaskCallback<Response<T>> callback;

    public APITask(int method, String url, Type type, boolean tokenManaged) {
        super(method, url, type);
        this.tokenManaged = tokenManaged;
    }

    public APITask(int method, String url, Type type) {
        this(method, url, type, false);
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
    public void execute(TaskCallback<Response<T>> callback) {
        this.callback = callback;
        execute();
    }

    @Override
    protected void deliverResponse(Response<T> response) {
        switch (response.getErrno()) {
            case 0:
                Log.d((String) getTag(), response.toString());
                if (callback != null) {
                    callback.deliverResponse(response);
                }
                break;
            case 10007: // Server got invalid access token
            case 10302:
                if (tokenManaged) {
                    Log.d((String) getTag(), "Response got with token expired error");
                    JaccountAccessTokenRefresher.INSTANCE.deferExecute(this);
                    break;
                }
                // A task that does not manage the token reports the error like any other.
            default:
                deliverError(new VolleyError(response.getError()));
                break;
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
