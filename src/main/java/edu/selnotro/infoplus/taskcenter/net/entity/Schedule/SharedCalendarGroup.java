/*
 * Serializable holder that names a group of shared calendars by id, display name and url, and
 * carries its calendars in list. Java serialization of an instance also needs each CalendarBase
 * element and the list implementation to be serializable.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

import java.io.Serializable;
import java.util.List;

/**
 * A group of calendars shared with the user, e.g. by a department.
 */
public class SharedCalendarGroup implements Serializable {
    private String shareGroupId;
    private String displayName;
    private String url;
    /**
     * Null until set; it is never defaulted to an empty list.
     */
    private List<CalendarBase> list;

    public String getShareGroupId() {
        return shareGroupId;
    }

    public void setShareGroupId(String shareGroupId) {
        this.shareGroupId = shareGroupId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<CalendarBase> getList() {
        return list;
    }

    public void setList(List<CalendarBase> list) {
        this.list = list;
    }
}
