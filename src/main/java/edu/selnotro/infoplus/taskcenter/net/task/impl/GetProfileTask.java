/*
 * Requests the profile with GET and parses it as Response<ProfilePo>. The access token is read
 * from Global once, when the constructor builds the URL, so an instance made before a token
 * refresh still sends the older token.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.HashMap;
import java.util.Map;

public class GetProfileTask extends APITask<ProfilePo> {

    public GetProfileTask() {
        super(
            Request.Method.GET,
            Global.buildQueryUrl(Global.getProfileUrl(), getQueryParams()),
            new TypeToken<Response<ProfilePo>>() {
            }.getType(),
            true);
    }

    private static Map<String, String> getQueryParams() {
        // 设置参数
        Map<String, String> params = new HashMap<>();
        params.put("access_token", Global.getAccessTokenJAccount());
        return params;
    }

}
