/*
 * Asks the server for the latest Android package version with a GET request that sends the given
 * value as query parameter v. The base task parses the JSON reply straight into VersionInfo from
 * the class token.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.Request;

import edu.selnotro.infoplus.taskcenter.net.entity.VersionInfo;
import edu.selnotro.infoplus.taskcenter.net.task.JsonResponseTask;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.HashMap;
import java.util.Map;

public class GetLastestAPKVersionTask extends JsonResponseTask<VersionInfo> {

    public GetLastestAPKVersionTask(String v) {
        super(Request.Method.GET,
            Global.buildQueryUrl("https://form.campus.example/mobile/android" + "/lastest", getQueryParams(v)),
            VersionInfo.class);
    }

    private static Map<String, String> getQueryParams(String v) {
        // 设置参数
        Map<String, String> params = new HashMap<>();
        params.put("v", v);
        return params;
    }
}
