/*
 * Submits feedback with PUT. Global.gson serializes the FeedbackBean to JSON as the request body,
 * Global.isBeta picks the beta or production feedback endpoint, and the access token goes in the
 * query.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.bean.CertInfo;
import edu.selnotro.infoplus.taskcenter.bean.FeedbackBean;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.HashMap;
import java.util.Map;

public class PutFeedbackTask extends APIJsonTask<Object> {

    public PutFeedbackTask(FeedbackBean feedbackBean) {
        super(
            Request.Method.PUT,
            Global.buildQueryUrl(Global.isBeta() ? "https://jwb.dev.campus.example/jwbMaintenance/app/feedback"
                    : "https://jwb.campus.example/jwbMaintenance/app/feedback", getQueryParams()),
                Global.gson.toJson(feedbackBean),
            new TypeToken<Response<CertInfo>>() {
            }.getType(),
            true);
    }

    private static Map<String, String> getQueryParams() {
        // 设置参数
        Map<String, String> params = new HashMap<>();
        // Read once here, so the query carries the token that is current when the task is built.
        params.put("access_token", Global.getAccessTokenJAccount());
        return params;
    }

}
