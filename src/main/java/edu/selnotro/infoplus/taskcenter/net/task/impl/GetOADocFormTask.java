/*
 * Requests an OA document form by id with GET. Global.isBeta picks the beta or production URL
 * template, every {id} in it is replaced with formId, and the reply is parsed as
 * Response<OADocForm>.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.oa.OADocForm;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

public class GetOADocFormTask extends APITask<OADocForm> {

    public GetOADocFormTask(String formId) {
        super(com.android.volley.Request.Method.GET,
                Global.isBeta() ? Global.OADOC_FORM_URL_BETA.replace("{id}", formId)
                        : Global.OADOC_FORM_URL.replace("{id}", formId),
                new TypeToken<Response<OADocForm>>() {
                }.getType(), true);
    }

}
