/*
 * Posts an identity apply request as a Volley JsonObjectRequest and turns the JSON reply into an
 * IdentityResponse for a TaskCallback. The listeners given to Volley are null. The overridden
 * deliverResponse and deliverError forward to the callback stored by execute, so execute is the
 * way to queue this task.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.identities;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import edu.selnotro.infoplus.taskcenter.net.entity.Identities.IdentityResponse;
import edu.selnotro.infoplus.taskcenter.net.task.Task;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.VolleyRequestExecutor;

import org.json.JSONObject;

public class ApplyIdentityTask extends JsonObjectRequest implements Task<IdentityResponse> {
    protected TaskCallback<IdentityResponse> callback;

    public ApplyIdentityTask(ApplyRequest body) {
        super(Method.POST,
                "https://stu-verify.selnotro.edu.cn/api/sdk/identities".concat("/apply"),
                Global.jsonObject(Global.gson.toJson(body)), null, null);
    }

    @Override
    public void execute(TaskCallback<IdentityResponse> callback) {
        // The callback is set before the request enters the queue, so either delivery method finds
        // it when Volley calls back.
        this.callback = callback;
        VolleyRequestExecutor.add(this);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        IdentityResponse identityResponse = Global.gson.fromJson(response.toString(), IdentityResponse.class);
        Log.d((String) getTag(), identityResponse.toString());
        // A reply succeeds only when its code is the string "200" and isSuccess is true. Any other
        // reply reaches the callback as a VolleyError carrying the server message. Putting the
        // constant first stops a null code from throwing.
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

    public static class ApplyRequest {

        private String authInfo;
        private String token;

        public ApplyRequest(String authInfo, String token) {
            this.authInfo = authInfo;
            this.token = token;
        }

        public String getAuthInfo() {
            return authInfo;
        }

        public void setAuthInfo(String authInfo) {
            this.authInfo = authInfo;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
