/*
 * Requests the content of an OA document with GET. It fills formId into each {id} of the beta or
 * production template and parses the reply as Response<String>.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

public class GetOADocPdfTask extends APITask<String> {

    public GetOADocPdfTask(String formId) {
        super(com.android.volley.Request.Method.GET,
                Global.isBeta() ? Global.OADOC_CONTENT_URL_BETA.replace("{id}", formId)
                        : Global.OADOC_CONTENT_URL.replace("{id}", formId),
                new TypeToken<Response<String>>() {
                }.getType(), true);
    }

}
