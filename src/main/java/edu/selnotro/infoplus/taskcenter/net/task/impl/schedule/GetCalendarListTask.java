/*
 * Fetches the calendar list with a GET that carries a bearer token and the device language. It
 * holds the request back through JaccountAccessTokenRefresher while the token is expired or near
 * expiry. execute(callback) stores the callback and then calls the no-argument execute. That call
 * either defers or passes to the parent's execute. Responses are routed by their status field, so
 * a token error defers the task again instead of failing.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarList;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.net.task.JsonResponseTask;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.JaccountAccessTokenRefresher;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GetCalendarListTask extends JsonResponseTask<ScheduleResponseWithData<CalendarList>> {

    /**
     * Set only by execute(callback). The no-argument execute and both deliver methods read it, so
     * a deferred task keeps its original callback.
     */
    private TaskCallback<ScheduleResponseWithData<CalendarList>> callback;

    public GetCalendarListTask() {
        super(
                Method.GET,
                Global.getCalendarListUrl(),
                new TypeToken<ScheduleResponseWithData<CalendarList>>() {}.getType()
        );
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        // The token is read on each header build, so a task sent after a refresh carries the new
        // token.
        headers.put("Authorization", "Bearer " + Global.getAccessTokenJAccount());
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
        return headers;
    }

    @Override
    public void execute() {
        // 300000 ms is five minutes. A token that expires four minutes from now defers the task,
        // and one that expires six minutes from now lets it go out.
        if (Global.getExpireTimeJAccount() < System.currentTimeMillis() + 300000L) {
            Log.d((String) getTag(), "Token expired or will expire, execute task later");
            JaccountAccessTokenRefresher.INSTANCE.deferExecute(this);
        } else {
            super.execute(callback);
        }
    }

    @Override
    public void execute(TaskCallback<ScheduleResponseWithData<CalendarList>> callback) {
        this.callback = callback;
        execute();
    }

    @Override
    protected void deliverResponse(ScheduleResponseWithData<CalendarList> response)  {
        // A status of 200 passes the whole wrapper, not only its data, to the callback.
        switch (response.getStatus()) {
            case 200:
                Log.d((String) getTag(), response.toString());
                callback.deliverResponse(response);
                break;

            // Both codes are treated as a rejected token. The task goes back to the refresher, and
            // the callback is not called at this point.
            case 10007: // Server got invalid access token in request header
            case 10302:
                Log.d((String) getTag(), "Response got with token expired error");
                JaccountAccessTokenRefresher.INSTANCE.deferExecute(this);
                break;

            default:
                // Any other status becomes a VolleyError that carries the server's message.
                callback.deliverError(new VolleyError(response.getMsg()));
                break;
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The error body is parsed only when a network response with data exists.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                String responseStr = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                Response response = Global.gson.fromJson(responseStr, Response.class);
                if (response != null) {
                    response.getErrno();
                }
            } catch (Exception e) {
                // A body that fails to parse only prints a stack trace, so the original error is
                // still forwarded below.
                e.printStackTrace();
            }
        }

        callback.deliverError(error);
    }
}
