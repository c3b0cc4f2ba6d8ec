/*
 * Holds the identity-verification reply as its envelope fields plus two nested objects. DataBean
 * carries the authentication result and a transaction id; ExtraBean carries the name, the ID card
 * number and a transaction id. Fields are read through getters and setters and stay null or false
 * until set.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.Identities;

/**
 * The identity-verification server's reply: {code: "200", success, message, data, extra}.
 */
public class IdentityResponse {
    /**
     * A string, so checks compare it as text rather than as a number.
     */
    private String code;
    /**
     * Defaults to false, so a reply that leaves it out reads as unsuccessful.
     */
    private boolean success;
    private String message;
    private DataBean data;
    private ExtraBean extra;

    public static class DataBean {
        private String authResultInfo;
        private String transId;

        public String getAuthResultInfo() {
            return authResultInfo;
        }

        public void setAuthResultInfo(String authResultInfo) {
            this.authResultInfo = authResultInfo;
        }

        public String getTransId() {
            return transId;
        }

        public void setTransId(String transId) {
            this.transId = transId;
        }
    }

    public static class ExtraBean {
        private String name;
        private String idCard;
        /**
         * transId appears in both DataBean and ExtraBean, and nothing here keeps the two values
         * equal.
         */
        private String transId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getTransId() {
            return transId;
        }

        public void setTransId(String transId) {
            this.transId = transId;
        }
    }

    /**
     * Prints only code, success and message; data and extra, which carry the name and ID card
     * number, never appear in the string.
     */
    @Override
    public String toString() {
        return "IdentityResponse{code='" + code + "', success=" + success + ", message='" + message + "'}";
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }
}
