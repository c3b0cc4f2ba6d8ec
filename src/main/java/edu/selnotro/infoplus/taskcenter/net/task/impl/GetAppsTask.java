/*
 * Builds a GET on Global.getAppsUrl() whose reply is read as a Response envelope around AppPo;
 * APITask receives the method, the URL, that type and a final true flag.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.AppPo;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

/**
 * Lists the apps the user can open.
 */
public class GetAppsTask extends APITask<AppPo> {

    public GetAppsTask() {
        super(
            Request.Method.GET,
            Global.buildQueryUrl(Global.getAppsUrl(), null, true),
            new TypeToken<Response<AppPo>>() {
            }.getType(),
            true);
    }
}
