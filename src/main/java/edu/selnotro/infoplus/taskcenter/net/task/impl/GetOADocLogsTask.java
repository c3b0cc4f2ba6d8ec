/*
 * Requests the log entries of an OA document with GET. Global.isBeta picks the beta or production
 * template, each {id} in it is replaced with formId, and the reply is parsed as
 * Response<OADocLog>.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.oa.OADocLog;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

public class GetOADocLogsTask extends APITask<OADocLog> {

    public GetOADocLogsTask(String formId) {
        super(com.android.volley.Request.Method.GET,
                Global.isBeta() ? Global.OADOC_LOGS_URL_BETA.replace("{id}", formId)
                        : Global.OADOC_LOGS_URL.replace("{id}", formId),
                new TypeToken<Response<OADocLog>>() {
                }.getType(), true);
    }

}
