/*
 * Posts an IdResultRequest holding authInfo and transId to the /mode0x42 path of the identities
 * endpoint and turns the JSON reply into an IdentityResponse for a TaskCallback. Volley's own
 * listeners are null, and the overridden delivery methods forward to the callback that execute
 * stores before queuing.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.identities;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import edu.selnotro.infoplus.taskcenter.net.entity.Identities.IdentityResponse;
import edu.selnotro.infoplus.taskcenter.net.task.Task;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.VolleyRequestExecutor;

import org.json.JSONObject;

public class IdentityResultTask extends JsonObjectRequest implements Task<IdentityResponse> {
    protected TaskCallback<IdentityResponse> callback;

    /**
     * The body is Gson's JSON of the request's two fields, converted by Global.jsonObject.
     */
    public IdentityResultTask(IdResultRequest body) {
        super(Method.POST,
                "https://stu-verify.selnotro.edu.cn/api/sdk/identities".concat("/mode0x42"),
                Global.jsonObject(Global.gson.toJson(body)), null, null);
    }

    @Override
    public void execute(TaskCallback<IdentityResponse> callback) {
        this.callback = callback;
        // The timeout is 10000 ms with zero retries, so Volley makes one attempt and sends a
        // timeout after ten seconds straight to deliverError.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        VolleyRequestExecutor.add(this);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        IdentityResponse identityResponse = Global.gson.fromJson(response.toString(), IdentityResponse.class);
        Log.d((String) getTag(), identityResponse.toString());
        // Success needs the code string "200" and isSuccess true together. For example, code "200"
        // with isSuccess false still reaches the callback as an error carrying getMessage.
        if ("200".equals(identityResponse.getCode()) && identityResponse.isSuccess()) {
            callback.deliverResponse(identityResponse);
        } else {
            callback.deliverError(new VolleyError(identityResponse.getMessage()));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        callback.deliverError(error);
    }

    public static class IdResultRequest {

        private String authInfo;
        private String transId;

        public IdResultRequest(String authInfo, String transId) {
            this.authInfo = authInfo;
            this.transId = transId;
        }

        public String getAuthInfo() {
            return authInfo;
        }

        public void setAuthInfo(String authInfo) {
            this.authInfo = authInfo;
        }

        public String getTransId() {
            return transId;
        }

        public void setTransId(String transId) {
            this.transId = transId;
        }
    }

}
