/*
 * Builds a POST request that sends a code and user type as a JSON body to the
 * Global.getSetDefaultProfileUrl endpoint. The JAccount access token goes in the query string, and
 * the reply is read as a Response wrapping a ProfilePo.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.HashMap;
import java.util.Map;

public class SetDefaultIdentityTask extends APIJsonTask<Response<ProfilePo>> {
    public SetDefaultIdentityTask(String code, String userType) {
        super(Request.Method.POST, Global.buildQueryUrl(Global.getSetDefaultProfileUrl(),
                getQueryParams()), Global.gson.toJson(new UserSwitchBean(code, userType)), new TypeToken<Response<ProfilePo>>() {
        }.getType(), true);
    }

    /**
     * This runs while the constructor is building its arguments, so the task sends the token that
     * was current at creation; a later token change does not reach a task that already exists.
     */
    private static Map<String, String> getQueryParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("access_token", Global.getAccessTokenJAccount());
        return paramsMap;
    }

    public static class UserSwitchBean {
        private String code;
        private String userType;

        public UserSwitchBean(String code, String userType) {
            this.code = code;
            this.userType = userType;
        }
    }
}
