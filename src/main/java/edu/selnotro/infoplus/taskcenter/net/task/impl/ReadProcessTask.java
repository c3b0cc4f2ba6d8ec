/*
 * Deprecated POST that sends action=read to a process's detail URL, the same URL
 * GetProcessDetailTask reads with GET. It uses the four-argument base constructor and parses the
 * reply as a raw Response.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class ReadProcessTask extends APITask {

    public ReadProcessTask(String processId) {
        super(
            Request.Method.POST,
            Global.buildQueryUrl(Global.getProcessDetailUrl(processId), getQueryParams(), true),
            new TypeToken<Response>() {
            }.getType());
    }

    private static Map<String, String> getQueryParams() {
        // 设置参数
        Map<String, String> params = new HashMap<>();
        params.put("action", "read");
        return params;
    }

}
