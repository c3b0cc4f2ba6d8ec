// Stand-in for the Synjones campus-card offline-code SDK (com.synjones.mobilegroup.libofflinecodesdk),
// written for this app: the payment accounts a pay code can draw on.
package com.synjones.mobilegroup.libofflinecodesdk.beans;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeBarPayInfoBean {

    /** One payment account: its id (the payId of a code) and account number. */
    public static class DataBean {
        private final int id;
        private final String account;

        public DataBean(int id, String account) {
            this.id = id;
            this.account = account;
        }

        public int getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }

        public JSONObject toJsonObject() throws JSONException {
            return new JSONObject().put("id", id).put("account", account);
        }
    }
}
