/*
 * Receives WeChat SDK callbacks after the user comes back from WeChat, and reports the outcome to
 * the current Cordova callback context held by the Wechat plugin. Both onCreate and onNewIntent
 * hand the incoming intent to the SDK, which then calls onResp or onReq on this activity. onResp
 * maps the response error code to a success or error result. Successful login responses go through
 * auth, which returns the authorization code as JSON. When the plugin has no API object or no
 * pending callback, the app's own launcher activity is started instead.
 */
package edu.selnotro.infoplus.taskcenter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

import xu.li.cordova.wechat.Wechat;

/**
 * 授权完成之后微信将跳转到此页面
 */
public class EntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an SDK instance the intent cannot be parsed, so the app is brought to the front
        // instead.
        IWXAPI wxAPI = Wechat.getWxAPI(this);
        if (wxAPI == null) {
            startMainActivity();
        } else {
            wxAPI.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it rather than the intent that
        // first created the activity.
        setIntent(intent);
        IWXAPI wxAPI = Wechat.getWxAPI(this);
        if (wxAPI == null) {
            startMainActivity();
        } else {
            wxAPI.handleIntent(intent, this);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("Cordova.Plugin.Wechat", resp.toString());
        CallbackContext currentCallbackContext = Wechat.getCurrentCallbackContext();
        // With no pending JavaScript callback, the app is relaunched and the method returns
        // without calling finish.
        if (currentCallbackContext == null) {
            startMainActivity();
            return;
        }

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only login responses carry a code to return; share and other response types just
                // report success.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    auth(resp);
                } else {
                    currentCallbackContext.success();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                currentCallbackContext.error("用户点击取消并返回");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                currentCallbackContext.error("普通错误");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                currentCallbackContext.error("授权失败");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                currentCallbackContext.error("发送失败");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                currentCallbackContext.error("微信不支持");
                break;
            default:
                currentCallbackContext.error("未知错误");
                break;
        }
        // Closes this pass-through screen once the result has been delivered.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    protected void startMainActivity() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().startActivity(intent);
    }

    /**
     * 登录授权完成并返回code
     */
    protected void auth(BaseResp resp) {
        // The cast holds because onResp calls this only for COMMAND_SENDAUTH responses.
        SendAuth.Resp r = (SendAuth.Resp) resp;
        Log.d("Cordova.Plugin.Wechat", r.toString());
        CallbackContext currentCallbackContext = Wechat.getCurrentCallbackContext();
        if (currentCallbackContext == null) {
            return;
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", r.code);
            ret.put("state", r.state);
            ret.put("country", r.country);
            ret.put("lang", r.lang);
        } catch (JSONException e) {
            // A failed put is only logged; the callback still receives whatever fields were added
            // before it.
            Log.e("Cordova.Plugin.Wechat", e.getMessage());
        }
        currentCallbackContext.success(ret);
    }
}
