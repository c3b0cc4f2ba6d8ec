package edu.selnotro.infoplus.taskcenter.entity;

/**
 * An event as the day timetable draws it: start and end in hours from midnight (-1 before the
 * day, 25 after it), colour and title, and the ids to open it.
 */
public class Agenda {
    private float start;
    private float end;
    private int color;
    private String title;
    private String eventId;
    private String calendarId;
    public Agenda(float start, float end, int color, String title, String eventId, String calendarId) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.title = title;
        this.eventId = eventId;
        this.calendarId = calendarId;
    }

    public float getStart() {
        return start;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public float getEnd() {
        return end;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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
}
