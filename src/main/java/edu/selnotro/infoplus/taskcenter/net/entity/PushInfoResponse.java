/*
 * Holds the account's push-settings reply: an errno, a message and one EntityBean whose two flags
 * are kept as strings, not booleans.
 */
package edu.selnotro.infoplus.taskcenter.net.entity;

import java.io.Serializable;

/**
 * The push settings of the account on the message server: {errno: 0|9999, message, entity}.
 */
public class PushInfoResponse implements Serializable {
    private int errno;
    private String message;
    private EntityBean entity;

    public static class EntityBean implements Serializable {
        // "Y" or "N"
        private String isAllowMessage;
        /**
         * A String like isAllowMessage; no conversion to boolean happens here, so callers compare
         * the text themselves.
         */
        private String isPushDetail;

        public String getIsAllowMessage() {
            return isAllowMessage;
        }

        public void setIsAllowMessage(String isAllowMessage) {
            this.isAllowMessage = isAllowMessage;
        }

        public String getIsPushDetail() {
            return isPushDetail;
        }

        public void setIsPushDetail(String isPushDetail) {
            this.isPushDetail = isPushDetail;
        }
    }

    @Override
    public String toString() {
        // Leaves entity out, so a logged reply shows only errno and message, not the two flags.
        return "PushInfoResponse{errno=" + errno + ", message='" + message + "'}";
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }
}
