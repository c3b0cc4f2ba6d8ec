/*
 * Holds one app entry as plain fields with getter and setter pairs. Because it is Serializable, an
 * instance can be put into an Intent or Bundle extra. Every field starts as null, 0 or false until
 * a setter or a deserializer fills it.
 */
package edu.selnotro.infoplus.taskcenter.net.entity;

import java.io.Serializable;

/**
 * An app of the apps list. tags is a comma list whose first entry is the category; recommend is
 * the popularity used for sorting.
 */
public class AppPo implements Serializable {
    private String id;
    private String name;
    private String code;
    private String uri;
    private String icon;
    /**
     * A value such as "Study,Tools" names Study as the category; nothing in this class splits the
     * string or copies it into category.
     */
    private String tags;
    private String category;
    private String palette;
    private int recommend;
    /**
     * visible and ready both stay false unless they are set.
     */
    private boolean visible;
    private boolean ready;
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPalette() {
        return palette;
    }

    public void setPalette(String palette) {
        this.palette = palette;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
