/*
 * Holds one app entry as plain mutable fields with getters and setters, and implements
 * Serializable so whole items can go through Java serialization; visible and header each have both
 * an is- and a get- reader returning the same field, while the other booleans have only an is-
 * reader.
 */
package edu.selnotro.infoplus.taskcenter.entity;

import java.io.Serializable;

/**
 * An app of the "common apps" lists: tag is its category, tags its search keywords joined by "$";
 * collect tells whether it is among the user's favourites.
 */
public class AppItem implements Serializable {
    private String id;
    private String name;
    private String code;
    private String uri;
    /**
     * Defaults to 0 until set, and no range is checked.
     */
    private int recommend;
    private boolean visible;
    /**
     * Stored as a raw string, and no colour parsing happens here.
     */
    private String palette;
    private boolean header;
    private String tag;
    /**
     * Kept as one joined string, and nothing in this class splits it into keywords.
     */
    private String tags;
    private String categoryName;
    /**
     * Order and column count both default to 0 when never set.
     */
    private int categoryOrder;
    private int categoryColumns;
    /**
     * False until setCollect is called.
     */
    private boolean collect;
    /**
     * canDelete and delete are separate flags, each false until set, and setting one never changes
     * the other.
     */
    private boolean canDelete;
    private boolean delete;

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

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Reads the same field as isVisible, so the two always agree.
     */
    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getPalette() {
        return palette;
    }

    public void setPalette(String palette) {
        this.palette = palette;
    }

    public boolean isHeader() {
        return header;
    }

    /**
     * Reads the same field as isHeader, so the two always agree.
     */
    public boolean getHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryOrder() {
        return categoryOrder;
    }

    public void setCategoryOrder(int categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    public int getCategoryColumns() {
        return categoryColumns;
    }

    public void setCategoryColumns(int categoryColumns) {
        this.categoryColumns = categoryColumns;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
