/*
 * Sets up an API task aimed at the given preference's URL, whose reply is parsed as a Response
 * wrapping a Profile.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Profile;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

public class DelGreferenceTask extends APITask<Profile> {
    public DelGreferenceTask(String preference) {
        // The anonymous TypeToken subclass keeps the generic Response<Profile> type at runtime, so
        // Gson can parse into it.
        super(3, Global.buildQueryUrl(Global.putPreferenceUrl(preference), null, true), new TypeToken<Response<Profile>>(){}.getType());
    }
}
