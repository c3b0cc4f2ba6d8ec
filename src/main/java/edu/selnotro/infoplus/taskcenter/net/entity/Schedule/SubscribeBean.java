/*
 * Describes one subscribable calendar source: a source key, an icon, display and calendar names
 * each in a plain and an En form, and a boolean status. Every field starts null or false, so a new
 * instance reports status false.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

/**
 * A calendar source the user can subscribe to.
 */
public class SubscribeBean {
    private String source;
    private String icon;
    private String displayName;
    /**
     * English counterpart of displayName. The two are separate fields, so a view that picks by
     * locale reads one or the other and may find either null.
     */
    private String displayNameEn;
    private String calendar;
    private String calendarEn;
    private boolean status;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayNameEn() {
        return displayNameEn;
    }

    public void setDisplayNameEn(String displayNameEn) {
        this.displayNameEn = displayNameEn;
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public String getCalendarEn() {
        return calendarEn;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
