/*
 * Builds a PUT request to the URL that Global.putPreferenceUrl forms from the given preference
 * string, with no query parameters, and reads the reply as a Response wrapping a Profile.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Profile;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

@Deprecated
public class putGreferenceTask extends APITask<Profile> {

    public putGreferenceTask(String preference) {
        super(Request.Method.PUT, Global.buildQueryUrl(Global.putPreferenceUrl(preference), null, true),
                new TypeToken<Response<Profile>>() {
                }.getType());
    }

}
