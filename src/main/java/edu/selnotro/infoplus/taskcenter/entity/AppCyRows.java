/*
 * Holds one app entry as plain fields with getters and setters, and its flag can be read through
 * two methods, getisChangyong and isChangyong, which both return the same field.
 */
package edu.selnotro.infoplus.taskcenter.entity;

/**
 * An app of a "common apps" sub-category, and whether it is among the user's common apps.
 */
public class AppCyRows {
    private String id;
    private String name;
    private String uri;
    private String icon;
    /**
     * Starts false and changes only through setChangyong.
     */
    private boolean isChangyong;
    /**
     * Second reader of the same flag, which gives it a separate property name to name-based
     * mappers.
     */
    public boolean getisChangyong() {
        return isChangyong;
    }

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

    public boolean isChangyong() {
        return isChangyong;
    }

    public void setChangyong(boolean isChangyong) {
        this.isChangyong = isChangyong;
    }
}
