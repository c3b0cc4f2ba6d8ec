/*
 * Fetches push data for the current account with GET. The account number is appended to the URL at
 * construction, and a Bearer token is added to the headers. It follows GetMessageTask's flow:
 * execute(callback) stores the callback, execute defers to JaccountAccessTokenRefresher when the
 * token expires within five minutes, and the refresher later calls execute again. Here errno 0 and
 * 9999 count as success.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.PushInfoResponse;
import edu.selnotro.infoplus.taskcenter.net.task.JsonResponseTask;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.HashMap;
import java.util.Map;

public class GetPushInfoTask extends JsonResponseTask<PushInfoResponse> {

    /**
     * Kept so that the refresher's later execute() or deliverError reaches the caller's callback.
     */
    private TaskCallback<PushInfoResponse> callback;

    public GetPushInfoTask() {
        super(Request.Method.GET,
                "https://message.campus.example" + "/user/jt/get" + "?accountNo=" + Global.getUserAccount(),
                new TypeToken<PushInfoResponse>() {
                }.getType());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        // Read on each header build, so a deferred request that is re-run after a refresh carries
        // the refreshed token.
        headers.put("Authorization", "Bearer " + Global.getAccessTokenJAccount());
        return headers;
    }

    @Override
    public void execute() {
        if (Global.getExpireTimeJAccount() < System.currentTimeMillis() + 1000 * 60 * 5) {
            // 提前五分钟认为token会过期
            // defer this task because access_token can not pass authorization
            Log.d((String) getTag(), "Token expired or will expire, execute task later");

            JaccountAccessTokenRefresher.INSTANCE.deferExecute(this);
            return;
        }
        super.execute(callback);
    }

    @Override
    public void execute(TaskCallback<PushInfoResponse> callback) {
        this.callback = callback;
        this.execute();
    }

    @Override
    protected void deliverResponse(PushInfoResponse response) {
        switch (response.getErrno()) {
            case 0:
            case 9999:
                Log.d((String) getTag(), response.toString());
                callback.deliverResponse(response);
                break;
            // The token-expiry codes end the task with neither a response nor an error reaching
            // the callback.
            case 10007:
            case 10302:
                // 什么也不做，等待下次获取
                Log.d((String) getTag(), "Response got with token expired error");
                break;
            default: {
                // Any other errno becomes a VolleyError carrying the server's message.
                VolleyError error = new VolleyError(response.getMessage());
                callback.deliverError(error);
            }
            break;
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        Log.e((String) getTag(), "Failed to execute task", error);
        callback.deliverError(error);
    }
}
