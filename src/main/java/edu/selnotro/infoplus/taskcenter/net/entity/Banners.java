/*
 * Maps the configuration reply into three parts, each a static nested class: a list of BannersBean
 * entries, a list of Advertise entries and one UniCodeStatusBean. Every class in the tree is
 * Serializable, so a whole reply can be passed in an Intent or Bundle. Any part that is not set
 * stays null.
 */
package edu.selnotro.infoplus.taskcenter.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The mobile app.config reply (no envelope): home banners, splash adverts and the pay-code
 * maintenance state.
 */
public class Banners implements Serializable {
    private List<BannersBean> banners;
    private List<Advertise> advertising;
    private UniCodeStatusBean unicode;

    /**
     * One banner, holding its image, link url, color and title, all as strings.
     */
    public static class BannersBean implements Serializable {
        private String image;
        private String url;
        private String color;
        private String title;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One splash advert: a media url together with its type and its display time.
     */
    public static class Advertise implements Serializable {
        // png, jpg, gif or a video type
        private String type;
        private String url;
        // milliseconds the splash shows it
        private int duration;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Reads 0 when the value was never set, as for any int field.
         */
        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    /**
     * The pay-code maintenance flag and the message that goes with it.
     */
    public static class UniCodeStatusBean implements Serializable {
        /**
         * The getter keeps the field's name, isMaintenance(), while the setter is named
         * setMaintenance.
         */
        private boolean isMaintenance;
        private String msg;

        public boolean isMaintenance() {
            return isMaintenance;
        }

        public void setMaintenance(boolean isMaintenance) {
            this.isMaintenance = isMaintenance;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }


    /**
     * Returns the stored list itself, or null when it was never set.
     */
    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public List<Advertise> getAdvertising() {
        return advertising;
    }

    public void setAdvertising(List<Advertise> advertising) {
        this.advertising = advertising;
    }

    public UniCodeStatusBean getUnicode() {
        return unicode;
    }

    public void setUnicode(UniCodeStatusBean unicode) {
        this.unicode = unicode;
    }
}
