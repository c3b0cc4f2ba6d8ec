/*
 * Token-managed GET request whose reply is parsed as a Response envelope around a UniIdCode.
 */
package edu.selnotro.infoplus.taskcenter.net.task;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.bean.UniIdCode;
import edu.selnotro.infoplus.taskcenter.net.task.impl.APITask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

/**
 * Fetches the user's pay-code identity (the Volley twin of ApiService.getUniIdentity).
 */
public class GetIdentityTask extends APITask<UniIdCode> {

    public GetIdentityTask() {
        super(
            Request.Method.GET,
            Global.buildQueryUrl(Global.getUniIdentityUrl(), null, true),
            new TypeToken<Response<UniIdCode>>() {
            }.getType(),
            true);
    }
}
