/*
 * Both execute methods meet in execute(), which either sends the request through the base class
 * with the stored callback or hands the same object to JaccountAccessTokenRefresher. Replies are
 * routed by the status inside the body. Status 200 reaches the callback whole, the two token codes
 * send the request back to the refresher, and any other status becomes a VolleyError.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.net.task.JsonResponseTask;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.JaccountAccessTokenRefresher;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Base class for calendar requests whose reply carries one data object. Like ScheduleListTask it
 * adds bearer auth and defers to JaccountAccessTokenRefresher when the token is within five
 * minutes of expiry or is rejected. It passes the whole wrapper to the callback.
 */
public class ScheduleTask<T> extends JsonResponseTask<ScheduleResponseWithData<T>> {

    /**
     * Set by execute(callback), which must run before any delivery, because the delivery methods
     * call it directly.
     */
    private TaskCallback<ScheduleResponseWithData<T>> callback;

    public ScheduleTask(int method, String url, Type type) {
        super(method, url, type);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        // Read when Volley builds the headers, so a request resent after a refresh carries the new
        // token.
        headers.put("Authorization", "Bearer " + Global.getAccessTokenJAccount());
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
        return headers;
    }

    @Override
    public void execute() {
        // Expiry is in epoch milliseconds and 300000 ms is five minutes, so a token ending four
        // minutes from now defers the request while one ending six minutes from now lets it go.
        if (Global.getExpireTimeJAccount() < System.currentTimeMillis() + 300000L) {
            Log.d((String) getTag(), "Token expired or will expire, execute task later");
            JaccountAccessTokenRefresher.INSTANCE.deferExecute(this);
        } else {
            super.execute(callback);
        }
    }

    @Override
    public void execute(TaskCallback<ScheduleResponseWithData<T>> callback) {
        this.callback = callback;
        execute();
    }

    @Override
    protected void deliverResponse(ScheduleResponseWithData<T> response) {
        // This is the status field of the body, so an HTTP 200 reply can still end as an error.
        switch (response.getStatus()) {
            case 200:
                Log.d((String) getTag(), response.toString());
                callback.deliverResponse(response);
                break;

            case 10007: // Server got invalid access token in request header
            case 10302:
                Log.d((String) getTag(), "Response got with token expired error");
                // No error is delivered here; the same object, callback included, goes back to the
                // refresher.
                JaccountAccessTokenRefresher.INSTANCE.deferExecute(this);
                break;

            default:
                callback.deliverError(new VolleyError(response.getMsg()));
                break;
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        Log.e((String) getTag(), "Failed to execute task", error);
        callback.deliverError(error);
    }
}
