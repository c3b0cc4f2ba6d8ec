/*
 * Posts an OADocResult as JSON to a form URL chosen by Global.isBeta, replacing every {id} in that
 * URL with the given id. The object is serialized once in the constructor.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.oa.OADocResult;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.nio.charset.StandardCharsets;

public class SubmitOADocFormTask extends APITask {
    private String result;

    public SubmitOADocFormTask(String id, OADocResult result) {
        super(Request.Method.POST, (Global.isBeta() ? Global.OADOC_FORM_URL_BETA : Global.OADOC_FORM_URL).replace("{id}", id), new TypeToken<Response>() {
        }.getType(), true);
        this.result = Global.gson.toJson(result);
    }

    /**
     * Returns the cached JSON as UTF-8 bytes, which matches the charset declared by
     * getBodyContentType.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        return result.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
