/*
 * Unregisters an account from push delivery with a POST that carries accountNo in the query and a
 * Bearer header built from the token given to the constructor, not from Global. Unlike
 * GetPushInfoTask, it never checks token expiry or defers: execute(callback) stores the callback
 * and sends at once.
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

public class LogoutPushTask extends JsonResponseTask<PushInfoResponse> {

    private TaskCallback<PushInfoResponse> callback;
    /**
     * The token is captured at construction and used as it stands for every header build.
     */
    private String token;

    /**
     * 注销
     */
    public LogoutPushTask(String userId, String token) {
        super(Request.Method.POST, Global.buildQueryUrl("https://message.campus.example" + "/user/jt/logout", getQueryParams(userId)),
                new TypeToken<PushInfoResponse>() {
                }.getType());
        this.token = token;
    }

    private static Map<String, String> getQueryParams(String userId) {
        // 设置参数
        Map<String, String> params = new HashMap<>();
        params.put("accountNo", userId);
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        // Independent of the token stored in Global, so the caller decides which token is sent
        // with the logout.
        headers.put("Authorization", "Bearer " + this.token);
        return headers;
    }

    @Override
    public void execute(TaskCallback<PushInfoResponse> callback) {
        this.callback = callback;
        super.execute(callback);
    }

    @Override
    protected void deliverResponse(PushInfoResponse response) {
        // Errno 0 or 9999 hands the response to the callback. 10007 and 10302 only log, so the
        // callback hears nothing. Any other code becomes a VolleyError carrying the server
        // message.
        switch (response.getErrno()) {
            case 0:
            case 9999:
                Log.d((String) getTag(), response.toString());
                callback.deliverResponse(response);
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
