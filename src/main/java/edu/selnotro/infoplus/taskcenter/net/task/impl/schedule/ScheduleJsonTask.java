/*
 * Base for schedule requests that POST a JSON body and unwrap a ScheduleResponseWithData. It adds
 * a bearer token and the device language to the headers. It refreshes the access token before
 * sending when the token is close to expiry, and again when the server reports a token error.
 * After a successful refresh it re-runs execute with the same callback. execute must run before
 * any delivery, because both deliver methods read the stored callback.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import edu.selnotro.infoplus.taskcenter.net.entity.RefreshToken;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.net.task.Task;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetAccessTokenTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.VolleyRequestExecutor;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ScheduleJsonTask<T> extends JsonObjectRequest implements Task<T> {

    /**
     * Stored by execute. deliverResponse, deliverError and the refresh callbacks all read it.
     */
    protected TaskCallback<T> callback;
    /**
     * Must describe a ScheduleResponseWithData of T, because deliverResponse parses the body into
     * that wrapper.
     */
    protected Type responseType;

    /**
     * Holds the refresh started by this task. When an expiry check finds it already set, no second
     * refresh is started.
     */
    private GetAccessTokenTask refreshTokenTask;

    public ScheduleJsonTask(int method, String url, String data, Type responseType) {
        // The string body is turned into a JSONObject by Global.jsonObject. The listeners are null
        // because delivery goes through the overridden methods.
        super(method, url, Global.jsonObject(data), null, null);
        this.responseType = responseType;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        // Built on every header request, so a retry after a refresh sends the updated token.
        headers.put("Authorization", "Bearer " + Global.getAccessTokenJAccount());
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
        return headers;
    }

    @Override
    public void execute(TaskCallback<T> callback) {
        this.callback = callback;
        Log.d((String) getTag(), getUrl());

        // Refresh the token first if it has expired or expires within five minutes
        if (Global.getExpireTimeJAccount() < System.currentTimeMillis() + 300000L) {
            Log.d((String) getTag(), "Token expired or will expire, execute task later");

            // Only the first expired-token check creates a refresh task, and the request is not
            // queued until that refresh succeeds.
            if (refreshTokenTask == null) {
                refreshTokenTask = new GetAccessTokenTask(
                        GetAccessTokenTask.GrantType.refresh_token,
                        Global.getRefreshTokenJAccount(),
                        false
                );

                refreshTokenTask.execute(new TaskCallback<RefreshToken>() {
                    @Override
                    public void deliverResponse(RefreshToken response) {
                        // The new token is stored globally before the retry, so the repeated
                        // expiry check in execute passes and the request is queued.
                        Global.refreshTokenJAccount(response);
                        ScheduleJsonTask.this.execute(callback);
                    }

                    @Override
                    public void deliverError(VolleyError error) {
                        // A failed refresh goes to this task's deliverError, which logs it and
                        // forwards it to the caller's callback.
                        ScheduleJsonTask.this.deliverError(error);
                    }
                });
            }
        } else {
            VolleyRequestExecutor.add(this);
        }
    }

    @Override
    protected void deliverResponse(JSONObject json) {
        // Gson maps the body onto responseType, so the status and data come from the wrapper the
        // subclass declared.
        ScheduleResponseWithData<T> response = Global.gson.fromJson(json.toString(), responseType);

        switch (response.getStatus()) {
            case 200:
                Log.d((String) getTag(), response.toString());
                // Only the inner data reaches the caller, not the wrapper with its status and
                // message.
                callback.deliverResponse(response.getData());
                break;

            // Both codes mean the server rejected the token even though the local expiry check
            // passed.
            case 10007: // Server got invalid access token in request header
            case 10302:
                Log.d((String) getTag(), "Response got with token expired error");

                // Any earlier refresh is cancelled so that its callback cannot re-run this task a
                // second time.
                if (refreshTokenTask != null) {
                    refreshTokenTask.cancel();
                }
                refreshTokenTask = new GetAccessTokenTask(
                        GetAccessTokenTask.GrantType.refresh_token,
                        Global.getRefreshTokenJAccount(),
                        false
                );

                refreshTokenTask.execute(new TaskCallback<RefreshToken>() {
                    @Override
                    public void deliverResponse(RefreshToken response) {
                        Global.refreshTokenJAccount(response);
                        // Uses the stored callback field, so the retried request reports to the
                        // same caller.
                        ScheduleJsonTask.this.execute(ScheduleJsonTask.this.callback);
                    }

                    @Override
                    public void deliverError(VolleyError error) {
                        ScheduleJsonTask.this.deliverError(error);
                    }
                });

                break;

            default:
                // Any status other than 200, 10007 or 10302 reaches the caller as a VolleyError
                // carrying the server message.
                callback.deliverError(new VolleyError(response.getMsg()));
                break;
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        Log.d((String) getTag(), "Failed to execute task", error);
        // Both network failures and failed token refreshes end here.
        callback.deliverError(error);
    }
}
