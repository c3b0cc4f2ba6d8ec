/*
 * Builds a GET on the tech-cert endpoint with certId as its only query parameter. It picks the
 * development host when Global.isBeta() is true and the production host otherwise. APITask gets
 * the URL and the Response type around CertInfo.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.bean.CertInfo;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the technical certificate (who runs a web app) by id; no token is needed.
 */
public class GetCertInfoTask extends APITask<CertInfo> {

    public GetCertInfoTask(String certId) {
        super(
            Request.Method.GET,
            Global.buildQueryUrl(Global.isBeta() ? "https://jwb.dev.university.example/jwbMaintenance/app/techCert"
                    : "https://jwb.university.example/jwbMaintenance/app/techCert", getQueryParams(certId)),
            new TypeToken<Response<CertInfo>>() {
            }.getType());
    }

    /**
     * A fresh one-entry map per call, e.g. certId "A7" gives certId=A7.
     */
    private static Map<String, String> getQueryParams(String certId) {
        Map<String, String> params = new HashMap<>();
        params.put("certId", certId);
        return params;
    }
}
