/*
 * Marks one notification as read with POST, sending the access token and the message id as
 * notificationId in the query. The token is taken from Global when the task is built, and the
 * reply is parsed as a raw Response.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.HashMap;
import java.util.Map;

public class ReadAlertMsgTask extends APITask {

    public ReadAlertMsgTask(String messageId) {
        super(
            Request.Method.POST,
            Global.buildQueryUrl(Global.getReadMsgUrl(), getQueryParams(messageId), false),
            new TypeToken<Response>() {
            }.getType(),
            true);
    }

    private static Map<String, String> getQueryParams(String messageId) {
        // 设置参数
        Map<String, String> params = new HashMap<>();
        params.put("access_token", Global.getAccessTokenJAccount());
        params.put("notificationId", messageId);
        return params;
    }

}
