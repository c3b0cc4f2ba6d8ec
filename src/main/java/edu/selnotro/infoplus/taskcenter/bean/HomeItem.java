/*
 * A plain serializable data holder for one app tile, category or front-page entry. It carries
 * identifiers, Chinese and English titles, display and category settings, and nested lists of
 * further items. Every accessor only reads or writes its field, with no checks, copies or derived
 * values. A caller therefore sees exactly what was last set or deserialized. Because items can
 * hold other items in apps and subs, one instance can stand for a whole tree of categories and
 * tiles.
 */
package edu.selnotro.infoplus.taskcenter.bean;

import android.graphics.Bitmap;
import java.io.Serializable;
import java.util.List;

/**
 * An app tile, a category (level > 0, with its apps and subs) or a front-page entry (url, imgUrl,
 * displayType "app", "organizeZone" or "customized"). iconId names the app's SVG icon; bitmap is
 * the decoded icon for shortcuts and is not sent.
 */
public class HomeItem implements Serializable {
    /**
     * A primitive int, so an id that was never set or deserialized reads as 0 rather than null.
     * The other int fields such as level, categoryId and parentId default to 0 the same way.
     */
    private int id;
    private String infoplus_client_id;
    private String code;
    private String title;
    private String titleEn;
    private String uri;
    private String url;
    private String imgUrl;
    private String type;
    private String displayType;
    private int iconId;
    private String certId;
    private int index;
    /**
     * The only boxed number in the class, so unlike the int fields it is null when no value was
     * given. Code that unboxes it into an int must check for null first, or it throws a
     * NullPointerException.
     */
    private Integer customizedId;
    /**
     * A primitive boolean, false by default, so an item whose data omitted this flag reads as not
     * manageable.
     */
    private boolean canManage;
    private int level;
    private String category;
    private int categoryId;
    private String categoryName;
    private int categoryOrder;
    private int categoryColumns;
    private String tag;
    private String tags;
    private int recommend;
    private boolean visible;
    private String palette;
    private boolean header;
    /**
     * Both lists hold further HomeItem objects, letting a category carry its apps and its
     * sub-categories to any depth. Each stays null, not empty, until set, so iterating code needs
     * a null check.
     */
    private List<HomeItem> apps;
    private List<HomeItem> subs;
    private int weight;
    private String subCategory;
    private int parentId;
    private String parentName;
    private String device;
    private boolean collect;
    private String remark;
    private String data;
    /**
     * Marked transient, so Java serialization leaves it out. A copy read back from a serialized
     * stream has a null bitmap even when the sent item had one.
     */
    private transient Bitmap bitmap;

    public int getId() {
        return id;
    }

    /**
     * No range or uniqueness check is made here; any int, including 0 or a negative value, is
     * stored as given.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getInfoplus_client_id() {
        return infoplus_client_id;
    }

    public void setInfoplus_client_id(String infoplus_client_id) {
        this.infoplus_client_id = infoplus_client_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Integer getCustomizedId() {
        return customizedId;
    }

    public void setCustomizedId(Integer customizedId) {
        this.customizedId = customizedId;
    }

    /**
     * Both isCanManage and getCanManage read the same field, so either name yields the same value.
     * Keep them in step if the field changes.
     */
    public boolean isCanManage() {
        return canManage;
    }

    public boolean getCanManage() {
        return canManage;
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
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

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    /**
     * As with canManage, the is and get forms return one shared field.
     */
    public boolean isVisible() {
        return visible;
    }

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
     * getHeader mirrors isHeader and reads the same field.
     */
    public boolean getHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this item's apps directly.
     */
    public List<HomeItem> getApps() {
        return apps;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up in
     * this item.
     */
    public void setApps(List<HomeItem> apps) {
        this.apps = apps;
    }

    public List<HomeItem> getSubs() {
        return subs;
    }

    public void setSubs(List<HomeItem> subs) {
        this.subs = subs;
    }

    /**
     * Null until setBitmap is called, and again after the item has been serialized and read back,
     * since the field is transient.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public boolean isCollect() {
        return collect;
    }

    /**
     * getCollect mirrors isCollect and reads the same field.
     */
    public boolean getCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored string as it is; it is null when no value was ever placed in the field.
     */
    public String getData() {
        return data;
    }
}
