// Stand-in for the BJCA CTID identity SDK (cn.org.bjca.identifycore), written for this app. Face
// verification is a device and vendor service not rebuilt here: initialCtidIdentify gives the
// request data made on this device, actionCtidIdentify asks the user in a plain dialog to confirm
// the person the app passed in (the stand-in for the face check) and answers through the callback,
// with the data made from what the app passed in; finalizeCtidIdentify ends the session.
package cn.org.bjca.identifycore.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import cn.org.bjca.identifycore.callback.IdentifyCallBack;
import cn.org.bjca.identifycore.enums.CtidActionType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.params.BJCAAuthModel;
import cn.org.bjca.identifycore.params.CtidReturnParams;

public class BJCAIdentifyAPI {
    private static final String SUCCESS = "0x0000";
    private static final String CANCELLED = "0x0001";
    private static final String BAD_INPUT = "0x0002";

    private static String session;

    public static CtidReturnParams initialCtidIdentify(Context context, CtidModelEnum model, CtidActionType action) {
        session = UUID.randomUUID().toString();
        JSONObject data = new JSONObject();
        try {
            data.put("model", model.name());
            data.put("action", action.name());
            data.put("device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            data.put("session", session);
            data.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new CtidReturnParams(SUCCESS, "", encode(data));
    }

    public static void actionCtidIdentify(Activity activity, String authResultInfo, CtidModelEnum model,
            CtidActionType action, BJCAAuthModel person, boolean autoAuth, IdentifyCallBack callBack) {
        callBack.onPreExecute();
        if (authResultInfo == null || authResultInfo.isEmpty() || person == null
                || person.getName() == null || person.getIdNumber() == null) {
            callBack.onIdentifyCallBack(new CtidReturnParams(BAD_INPUT, "认证信息不完整", null));
            return;
        }
        String id = person.getIdNumber();
        String shown = id.length() > 8 ? id.substring(0, 4) + "**********".substring(0, id.length() - 8)
                + id.substring(id.length() - 4) : id;
        new AlertDialog.Builder(activity)
                .setTitle("身份核验")
                .setMessage("请确认本人身份\n" + person.getName() + "\n" + shown)
                .setCancelable(false)
                .setPositiveButton("确认", (dialog, which) -> {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("authResultInfo", authResultInfo);
                        data.put("name", person.getName());
                        data.put("idNumber", person.getIdNumber());
                        data.put("model", model.name());
                        data.put("action", action.name());
                        data.put("autoAuth", autoAuth);
                        data.put("session", session);
                        data.put("time", System.currentTimeMillis());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    callBack.onIdentifyCallBack(new CtidReturnParams(SUCCESS, "", encode(data)));
                })
                .setNegativeButton("取消", (dialog, which) ->
                        callBack.onIdentifyCallBack(new CtidReturnParams(CANCELLED, "已取消", null)))
                .show();
    }

    public static void finalizeCtidIdentify(Activity activity, String authResultInfo) {
        session = null;
    }

    private static String encode(JSONObject data) {
        return Base64.encodeToString(data.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
