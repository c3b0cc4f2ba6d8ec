/*
 * Serialises SDK barcode beans into JSON strings keyed by their map keys, and builds a fixed-shape
 * result JSON by string formatting.
 */
package util;

import android.text.TextUtils;

import com.synjones.mobilegroup.libofflinecodesdk.beans.BarcodeParBean;
import com.synjones.mobilegroup.libofflinecodesdk.beans.CodeBarPayInfoBean;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Each value's own toJsonObject output is nested under its key; an empty map yields "{}".
     */
    public static String barcodeParsToJson(Map<String, BarcodeParBean> parMap) throws JSONException {
        JSONObject json = new JSONObject();

        Set<Map.Entry<String, BarcodeParBean>> entrySet = parMap.entrySet();
        if (!entrySet.isEmpty()) {
            for (Map.Entry<String, BarcodeParBean> entry : entrySet) {
                String tran = entry.getKey();
                BarcodeParBean barcodeInfo = entry.getValue();
                json.put(tran, barcodeInfo.toJsonObject());
            }
        }

        return json.toString();
    }

    /**
     * Same mapping as barcodeParsToJson, applied to payment info entries.
     */
    public static String codeBarPayInfoToJson(Map<String, CodeBarPayInfoBean.DataBean> payInfo) throws JSONException {
        JSONObject json = new JSONObject();
        Set<Map.Entry<String, CodeBarPayInfoBean.DataBean>> entries = payInfo.entrySet();
        for (Map.Entry<String, CodeBarPayInfoBean.DataBean> entry : entries) {
            String tran = entry.getKey();
            CodeBarPayInfoBean.DataBean barcodeInfo = entry.getValue();
            json.put(tran, barcodeInfo.toJsonObject());
        }
        return json.toString();
    }

    /**
     * Produces an object with code as a number and msg, text and onlineCode as strings, in that
     * order.
     */
    public static String buildResultJson(int code, String msg, String text, String onLineCode) {
        return String.format("{\"code\":%d,\"msg\":\"%s\",\"text\":\"%s\",\"onlineCode\":\"%s\"}", code, msg, text, onLineCode);
    }

    /**
     * Both null and empty input come back as an empty string, so callers never receive null.
     */
    public static String emptyIfNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
