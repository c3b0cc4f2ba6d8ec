/*
 * Builds POST requests to the message service whose data travels only as URL query parameters,
 * with the host chosen by Global.isBeta. The three constructors share one parameter builder. Two
 * of them target /user/jt/update and the third targets /user/jt/pushdetail. Each passes null for
 * the values it does not send, and only the full constructor adds Global.getVersion.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.HashMap;
import java.util.Map;

public class UpdatePushInfoTask extends APITask {
    public UpdatePushInfoTask(String accountNo, String alias, String isAllowMessage, String isPushDetail,
                              String curDeviceType, String curDeviceName) {
        super(Request.Method.POST,
                Global.buildQueryUrl((Global.isBeta() ? "https://message.dev.selnotro.edu.cn" : "https://message.selnotro.edu.cn").concat("/user/jt/update"),
                        getQueryParams(accountNo, alias, isAllowMessage, isPushDetail, curDeviceType, curDeviceName, Global.getVersion())),
                new TypeToken<Response>() {
                }.getType(), true);
    }

    /**
     * Sends an update without the message flags or version. For example, accountNo "a1", alias "x"
     * and a non-empty device type and name produce exactly the keys accountNo, alias,
     * curDeviceType and curDeviceName.
     */
    public UpdatePushInfoTask(String accountNo, String alias, String curDeviceType, String curDeviceName) {
        super(Request.Method.POST,
                Global.buildQueryUrl((Global.isBeta() ? "https://message.dev.selnotro.edu.cn" : "https://message.selnotro.edu.cn").concat("/user/jt/update"),
                        getQueryParams(accountNo, alias, null, null, curDeviceType, curDeviceName, null)),
                new TypeToken<Response>() {
                }.getType(), true);
    }

    /**
     * Only accountNo, isAllowMessage and isPushDetail can appear, and they go to the pushdetail
     * path rather than update.
     */
    public UpdatePushInfoTask(String accountNo, String isAllowMessage, String isPushDetail) {
        super(Request.Method.POST, Global.buildQueryUrl((Global.isBeta() ? "https://message.dev.selnotro.edu.cn" :
                "https://message.selnotro.edu.cn").concat("/user/jt/pushdetail"), getQueryParams(accountNo, null, isAllowMessage, isPushDetail, null, null, null)),
                new TypeToken<Response>() {
                }.getType(), true);
    }

    private static Map<String, String> getQueryParams(String accountNo, String alias, String isAllowMessage, String isPushDetail,
                                                      String curDeviceType, String curDeviceName, String version) {
        Map<String, String> paramsMap = new HashMap<>();
        // accountNo is always put, even when it is null or empty, because HashMap accepts null
        // values. Every other key is added only when TextUtils.isEmpty reports text, so both null
        // and "" leave that key out.
        paramsMap.put("accountNo", accountNo);
        if (!TextUtils.isEmpty(alias))
            paramsMap.put("alias", alias);
        if (!TextUtils.isEmpty(isAllowMessage))
            paramsMap.put("isAllowMessage", isAllowMessage);
        if (!TextUtils.isEmpty(isPushDetail))
            paramsMap.put("isPushDetail", isPushDetail);
        if (!TextUtils.isEmpty(curDeviceType))
            paramsMap.put("curDeviceType", curDeviceType);
        if (!TextUtils.isEmpty(curDeviceName))
            paramsMap.put("curDeviceName", curDeviceName);
        if (!TextUtils.isEmpty(version))
            paramsMap.put("version", version);
        return paramsMap;
    }
}
