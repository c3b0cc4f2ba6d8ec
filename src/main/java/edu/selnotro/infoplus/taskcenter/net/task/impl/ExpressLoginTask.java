package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a JAccount express login (the QR code or link of another device, identified by its
 * challenge) with the app's JAccount session cookie. The reply's first entity names what was
 * logged in; a 401 means the session has ended.
 */
public class ExpressLoginTask extends APITask<String> {

    private final String cookie;

    public ExpressLoginTask(String challenge, String cookie) {
        super(
            Request.Method.POST,
            Global.buildQueryUrl(Global.getJaccountHost() + "/jaccount/expresslogin", getQueryParams(challenge)),
            new TypeToken<Response<String>>() {
            }.getType());
        this.cookie = cookie;
        setShouldCache(false);
    }

    private static Map<String, String> getQueryParams(String challenge) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", challenge);
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put("Cookie", cookie);
        return headers;
    }
}
