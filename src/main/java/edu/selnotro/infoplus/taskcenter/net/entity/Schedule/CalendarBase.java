/*
 * Describes one calendar by its display names, colour, access role and notification switches.
 * CalendarList holds a list of these as the user's own calendars. Values are stored as given and
 * nothing is derived.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

import java.io.Serializable;

/**
 * A calendar of the user (or of a shared group). role "Read" means read-only.
 */
public class CalendarBase implements Serializable {
    private String id;
    private String name;
    /**
     * An English name kept beside name; this class does not choose between them.
     */
    private String nameEn;
    private String color;
    /**
     * Kept as text; nothing here turns it into an enum, so callers compare the string.
     */
    private String role;
    /**
     * inUse, noticeApp and noticeEmail all default to false when missing from a reply.
     */
    private boolean inUse;
    private boolean noticeApp;
    private boolean noticeEmail;
    /**
     * Sits beside noticeEmail; nothing here requires one when the other is set.
     */
    private String email;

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

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    public boolean isNoticeApp() {
        return noticeApp;
    }

    public void setNoticeApp(boolean noticeApp) {
        this.noticeApp = noticeApp;
    }

    public boolean isNoticeEmail() {
        return noticeEmail;
    }

    public void setNoticeEmail(boolean noticeEmail) {
        this.noticeEmail = noticeEmail;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
