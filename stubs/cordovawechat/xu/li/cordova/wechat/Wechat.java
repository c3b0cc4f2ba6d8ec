// Stand-in for the Cordova WeChat plugin (xu.li.cordova.wechat, cordova-plugin-wechat), written for
// this app: a plain plugin (the Cordova config names it as a feature) with only the two static
// members the app's WeChat callback screen uses. The API is the served
// WeChat OpenSDK's, made for the app id in the Cordova config's WECHATAPPID preference (none: null).
// The pending JavaScript callback is set by the plugin's JavaScript actions, which this stand-in does
// not carry, so there is none.
package xu.li.cordova.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaPlugin;

public class Wechat extends CordovaPlugin {
    private static IWXAPI wxAPI;
    private static CallbackContext currentCallbackContext;

    public static synchronized IWXAPI getWxAPI(Context context) {
        if (wxAPI == null) {
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(context);
            String appId = parser.getPreferences().getString("WECHATAPPID", null);
            if (appId != null && !appId.isEmpty()) {
                wxAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
                wxAPI.registerApp(appId);
            }
        }
        return wxAPI;
    }

    public static CallbackContext getCurrentCallbackContext() {
        return currentCallbackContext;
    }
}
