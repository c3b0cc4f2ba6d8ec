/*
 * Rates a process with POST. The process id is appended to the beta or production process path,
 * and action=rate, the rating, the remark and the current user id are sent as query values. The
 * reply is parsed as a raw Response.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.HashMap;
import java.util.Map;

public class RateProcessTask extends APITask {

    public RateProcessTask(String processId, int rating, String remark) {
        super(
            Request.Method.POST,
            Global.buildQueryUrl(
                "https://form.campus.example/infoplus/apis" + (Global.isBeta() ? "/v2d/process/" : "/v2/process/")
                        + processId,
                getQueryParams(rating, remark), false),
            new TypeToken<Response>() {
            }.getType(),
            true);
    }

    private static Map<String, String> getQueryParams(int rating, String remark) {
        // 设置参数
        Map<String, String> params = new HashMap<>();
        params.put("action", "rate");
        params.put("rating", String.valueOf(rating));
        params.put("remark", remark);
        // The user id comes from Global when the task is built, not from the caller.
        params.put("userId", Global.getUserId());
        return params;
    }

}
