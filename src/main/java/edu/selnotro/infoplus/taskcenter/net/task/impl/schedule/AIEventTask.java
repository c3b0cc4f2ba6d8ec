/*
 * Sends an event input to the aiTransform endpoint as a JSON POST and hands the Gson-parsed
 * AIEventResponse to a callback. The constructor fixes the URL and the body. execute stores the
 * callback, sets a retry policy and queues the request. Volley then calls deliverResponse or
 * deliverError, and both read the callback that execute stored.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.AIEventInput;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.AIEventResponse;
import edu.selnotro.infoplus.taskcenter.net.task.Task;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.VolleyRequestExecutor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AIEventTask extends JsonObjectRequest implements Task<AIEventResponse> {
    private TaskCallback<AIEventResponse> callback;

    public AIEventTask(AIEventInput data) {
        // The host follows Global.isBeta(), and the access token is read once, here, and sent in
        // the query string. Both listeners are null because the two deliver methods are
        // overridden.
        super(
                Method.POST,
                ((Global.isBeta() ? "http://203.0.113.10:8086" : "https://calendar.campus.example")+
                        "/api/app/jt/event/aiTransform" + "?access_token=" + Global.getAccessTokenJAccount()),
                Global.jsonObject(Global.gson.toJson(data)),
                null,
                null
        );
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        return headers;
    }

    @Override
    public void execute(TaskCallback<AIEventResponse> callback) {
        this.callback = callback;
        // 10000 ms timeout, 0 retries and backoff multiplier 1 give a single attempt of at most
        // ten seconds.
        setRetryPolicy((new DefaultRetryPolicy(10000, 0, 1F)));
        VolleyRequestExecutor.add(this);
    }

    @Override
    protected void deliverResponse(JSONObject json) {
        AIEventResponse response = Global.gson.fromJson(json.toString(), AIEventResponse.class);
        callback.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        callback.deliverError(error);
    }
}
