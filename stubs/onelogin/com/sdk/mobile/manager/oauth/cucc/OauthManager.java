// Stand-in for the carrier one-click login SDK (com.sdk.mobile), written for this app. The carrier's
// gateway is a service not rebuilt here: with the SDK initialised and a mobile data network, a request
// answers with an access code made on this device (kept until ToolUtils.clearCache), valid for ten
// minutes, and the operator read from the SIM; otherwise it fails.
package com.sdk.mobile.manager.oauth.cucc;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sdk.base.api.CallBack;
import com.sdk.base.module.manager.SDKManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OauthManager {
    private static final long VALIDITY_MS = 10 * 60 * 1000L;
    private final Context context;

    private OauthManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static OauthManager getInstance(Context context) {
        return new OauthManager(context);
    }

    @SuppressWarnings("unchecked")
    public <T> void getAuthoriseCode(int timeout, CallBack<T> callBack) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String sim = telephony == null ? null : telephony.getSimOperator();
        int operator = operator(sim);
        if (!SDKManager.isInitialised()) {
            callBack.onFailed(1, operator, "SDK未初始化", "0");
            return;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected() || network.getType() != ConnectivityManager.TYPE_MOBILE) {
            callBack.onFailed(2, operator, "未检测到移动数据网络", "0");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("onelogin_standin", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        String code = prefs.getString("access_code", null);
        long exp = prefs.getLong("exp", 0);
        if (code == null || exp <= now) {
            code = UUID.randomUUID().toString().replace("-", "");
            exp = now + VALIDITY_MS;
            prefs.edit().putString("access_code", code).putLong("exp", exp).apply();
        }
        JSONObject data = new JSONObject();
        try {
            data.put("accessCode", code);
            data.put("exp", exp);
            data.put("operator", OPERATORS[operator]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callBack.onSuccess(0, "成功", operator, (T) data.toString(), "1");
    }

    private static final String[] OPERATORS = {"UNKNOWN", "CMCC", "CUCC", "CTCC"};

    /** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other (by the SIM's MCC+MNC). */
    private static int operator(String sim) {
        if (sim == null) {
            return 0;
        }
        switch (sim) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
