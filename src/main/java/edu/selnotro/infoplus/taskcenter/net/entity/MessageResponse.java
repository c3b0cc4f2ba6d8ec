/*
 * Holds the message server's notification list reply as plain fields that a mapper fills by name.
 * No field carries @SerializedName, so a field-based mapper such as Gson (used by RefreshToken)
 * needs JSON keys spelled exactly like these fields. EntityBean has no fields of its own and only
 * scopes ContentBean, which is the element type of entities. Each ContentBean holds one
 * notification with its texts, context values and links. Every nested type is Serializable, so a
 * whole reply can be written with Java serialization as long as its list objects are serializable
 * too.
 */
package edu.selnotro.infoplus.taskcenter.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The message server's reply: {errno: 0|200, message, entities: [...]}.
 */
public class MessageResponse implements Serializable {
    private int errno;
    private String message;
    /**
     * Stays null when the reply has no such key. getEntities returns this same list, not a copy,
     * so callers must check for null, and their edits show up here.
     */
    private List<EntityBean.ContentBean> entities;

    /**
     * Has no fields or methods; it only gives ContentBean its qualified name,
     * EntityBean.ContentBean.
     */
    public static class EntityBean implements Serializable {
        public static class ContentBean implements Serializable {
            private String notificationId;
            // "alert" messages pop up; the others list in the message centre
            private String type;
            private String pushTitle;
            private String description;
            /**
             * A list of single-value holders rather than a list of strings, so each item is read
             * through ContextBean.getValue.
             */
            private List<ContextBean> context;
            /**
             * urlList holds several links with their kinds beside the single url field below; this
             * class does not check either against the other.
             */
            private List<UrlListBean> urlList;
            private String url;
            /**
             * createTime and expireTime stay unparsed Strings; any comparison or formatting of
             * them happens outside this class.
             */
            private String createTime;
            private String expireTime;

            public static class ContextBean implements Serializable {
                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public static class UrlListBean implements Serializable {
                // "button", "cordova" or a plain link
                private String urlType;
                private String urlName;
                private String url;

                public String getUrlType() {
                    return urlType;
                }

                public void setUrlType(String urlType) {
                    this.urlType = urlType;
                }

                public String getUrlName() {
                    return urlName;
                }

                public void setUrlName(String urlName) {
                    this.urlName = urlName;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }


            public String getNotificationId() {
                return notificationId;
            }

            public void setNotificationId(String notificationId) {
                this.notificationId = notificationId;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPushTitle() {
                return pushTitle;
            }

            public void setPushTitle(String pushTitle) {
                this.pushTitle = pushTitle;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public List<ContextBean> getContext() {
                return context;
            }

            public void setContext(List<ContextBean> context) {
                this.context = context;
            }

            public List<UrlListBean> getUrlList() {
                return urlList;
            }

            public void setUrlList(List<UrlListBean> urlList) {
                this.urlList = urlList;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public void setExpireTime(String expireTime) {
                this.expireTime = expireTime;
            }
        }

    }

    @Override
    public String toString() {
        // Builds a one-line debug string. The entities part comes from List.toString, and
        // ContentBean has no toString of its own, so each element prints in Object's
        // class-name@hash form.
        return "MessageResponse{errno=" + errno + ", message='" + message + "', entities=" + entities + '}';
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

    public List<EntityBean.ContentBean> getEntities() {
        return entities;
    }

    public void setEntities(List<EntityBean.ContentBean> entities) {
        this.entities = entities;
    }
}
