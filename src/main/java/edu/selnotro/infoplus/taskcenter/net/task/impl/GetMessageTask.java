/*
 * Fetches a page of messages with GET. It authenticates with a Bearer header and an access_token
 * query value, both taken from Global. Before sending, execute checks the stored token expiry. If
 * the token expires within five minutes, the task hands itself to JaccountAccessTokenRefresher,
 * which later calls the no-argument execute again, so the callback has to be saved in a field
 * first. Replies are sorted by errno into success, a silent token-expiry case, or an error passed
 * to the callback.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.MessageResponse;
import edu.selnotro.infoplus.taskcenter.net.task.JsonResponseTask;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GetMessageTask extends JsonResponseTask<MessageResponse> {

    /**
     * Set by execute(callback) and used again when the refresher re-runs or fails this task. It
     * stays null until then, so deliverResponse and deliverError depend on execute(callback)
     * having been called.
     */
    private TaskCallback<MessageResponse> callback;

    public GetMessageTask(int method, String url, Type type) {
        super(method, url, type);
    }

    public GetMessageTask(String access_token, int page, int pageSize) {
        super(Request.Method.GET, Global.buildQueryUrl(Global.getMessageUrl(),
                getQueryParams(access_token, page, pageSize), false),
                new TypeToken<MessageResponse>() {
                }.getType());
    }

    private static Map<String, String> getQueryParams(String access_token, int page, int pageSize) {
        // 设置参数
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);      // jaccount获取的access token
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));

        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        // The token is read each time headers are built, so a request re-run after a refresh
        // carries the new token. The access_token query value, by contrast, was fixed at
        // construction.
        headers.put("Authorization", "Bearer " + Global.getAccessTokenJAccount());
        return headers;
    }

    @Override
    public void execute() {
        // Example: with expiry at 10:00 and the time now 09:56, now plus 300000 ms is 10:01, which
        // is past expiry, so the task is deferred.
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
    public void execute(TaskCallback<MessageResponse> callback) {
        this.callback = callback;
        this.execute();
    }

    @Override
    protected void deliverResponse(MessageResponse response) {
        switch (response.getErrno()) {
            case 0:
            case 200:
            {
                Log.d((String) getTag(), response.toString());
                callback.deliverResponse(response);
            }
            break;
            case 10007:
            case 10302:
                // 什么也不做，等待下次获取
                Log.d((String) getTag(), "Response got with token expired error");
                break;
            default: {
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
