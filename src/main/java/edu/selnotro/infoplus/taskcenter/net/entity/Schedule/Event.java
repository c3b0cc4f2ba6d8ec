/*
 * Mixes server data with row state for the schedule list. The server part names the event, its
 * calendar, times and flags; the row part stays at null, 0 or false until the app sets it. Nothing
 * here derives one part from the other.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

import java.io.Serializable;

/**
 * An event of a day in the schedule list ("yyyy-MM-dd HH:mm" times). date, timeMillis,
 * calendarName, color and conflict are filled in by the app for its rows.
 */
public class Event implements Serializable {
    private String eventId;
    /**
     * The only link to a calendar stored here; calendarName and color are kept as separate fields
     * beside it.
     */
    private String calendarId;
    private String title;
    private String location;
    /**
     * Zero-padded "yyyy-MM-dd HH:mm" text puts larger units first, so when compared as strings
     * "... 09:30" sorts before "... 10:00", as their times do.
     */
    private String startTime;
    private String endTime;
    private boolean allDay;
    /**
     * Comes from the server; nothing here checks it before a setter runs, so setters change a
     * read-only event's local object as well.
     */
    private boolean canEdit;
    private String calendarName;
    private String color;
    /**
     * False until set, so an event with no computed overlap reads as not conflicting.
     */
    private boolean conflict;
    private String date;
    /**
     * A long that stays 0 until set; it is not derived from startTime here, so the two can
     * disagree.
     */
    private long timeMillis;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public String getCalendarName() {
        return calendarName;
    }

    public void setCalendarName(String calendarName) {
        this.calendarName = calendarName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isConflict() {
        return conflict;
    }

    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
