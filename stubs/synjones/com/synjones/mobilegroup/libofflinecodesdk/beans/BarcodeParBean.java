// Stand-in for the Synjones campus-card offline-code SDK (com.synjones.mobilegroup.libofflinecodesdk),
// written for this app: the parameters of one pay code (its payment account id and text).
package com.synjones.mobilegroup.libofflinecodesdk.beans;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeParBean {
    private final int payId;
    private final String code;

    public BarcodeParBean(int payId, String code) {
        this.payId = payId;
        this.code = code;
    }

    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("payId", payId).put("code", code);
    }
}
