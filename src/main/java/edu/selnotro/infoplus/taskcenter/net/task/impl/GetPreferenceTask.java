/*
 * Deprecated GET to Global's preference URL. It passes no query parameters to buildQueryUrl, uses
 * the four-argument base constructor and parses the reply as Response<Profile>.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Profile;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

@Deprecated
public class GetPreferenceTask extends APITask<Profile> {

    public GetPreferenceTask() {
        super(
            com.android.volley.Request.Method.GET,
            Global.buildQueryUrl(Global.getPreferenceUrl(), null, true),
            new TypeToken<Response<Profile>>() {
            }.getType());
    }

}
