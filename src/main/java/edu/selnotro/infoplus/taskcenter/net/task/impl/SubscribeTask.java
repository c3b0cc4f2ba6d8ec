/*
 * Builds a GET request to the message subscription endpoint for the current user, the given device
 * and the stored push time, and parses the reply into a PushPo.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import edu.selnotro.infoplus.taskcenter.net.entity.PushPo;
import edu.selnotro.infoplus.taskcenter.net.task.JsonResponseTask;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.HashMap;
import java.util.Map;

public class SubscribeTask extends JsonResponseTask<PushPo> {
    public SubscribeTask(String deviceId) {
        super(Request.Method.GET, Global.buildQueryUrl("https://form.selnotro.edu.cn/infoplus/message/sub",
                getQueryParams(deviceId)), PushPo.class);
        // The initial timeout is 500000 ms with one retry and a backoff of 1. Volley adds timeout
        // × backoff on a retry, so the second attempt waits up to 1000000 ms.
        setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1f));
    }

    private static Map<String, String> getQueryParams(String deviceId) {
        String id = Global.getUserId();
        // TextUtils.isEmpty treats null and "" alike. Because this throws while the constructor
        // arguments are evaluated, no task object is created without a user id.
        if (TextUtils.isEmpty(id)) {
            throw new RuntimeException("No current user");
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", id);
        paramsMap.put("tid", "task");
        paramsMap.put("since", String.valueOf(Global.getPushTime()));
        paramsMap.put("device", deviceId);
        return paramsMap;
    }
}
