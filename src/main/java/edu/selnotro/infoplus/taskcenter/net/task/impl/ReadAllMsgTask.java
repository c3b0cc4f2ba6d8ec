/*
 * Marks all messages as read with a POST whose only query value is the access token, read from
 * Global when the task is built. The reply is parsed with a Response<AppPo> type token.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.AppPo;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.HashMap;
import java.util.Map;

public class ReadAllMsgTask extends APITask<String> {

    public ReadAllMsgTask() {
        super(
                Request.Method.POST,
                Global.buildQueryUrl(Global.getReadAllMsgUrl(), getMap(), false),
                new TypeToken<Response<AppPo>>() {
                }.getType(),
                true);
    }

    private static Map<String, String> getMap() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Global.getAccessTokenJAccount());
        return params;
    }

}
