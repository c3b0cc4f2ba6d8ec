/*
 * Loads one process by id with GET to the detail URL built by Global, optionally narrowed by a
 * system query value. The reply is parsed as Response<ProcessPo>.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.ProcessPo;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.HashMap;
import java.util.Map;

public class GetProcessDetailTask extends APITask<ProcessPo> {

    public GetProcessDetailTask(String id, String system) {
        super(
            com.android.volley.Request.Method.GET,
            Global.buildQueryUrl(Global.getProcessDetailUrl(id), getQueryParams(system), true),
            new TypeToken<Response<ProcessPo>>() {
            }.getType(),
            true);
    }

    private static Map<String, String> getQueryParams(String system) {
        // 设置参数
        Map<String, String> params = new HashMap<>();
        // A null or empty system leaves the map empty, so no system parameter is sent; for
        // example, a system of "" yields no query values.
        if (!TextUtils.isEmpty(system)) {
            params.put("system", system);
        }
        return params;
    }

}
