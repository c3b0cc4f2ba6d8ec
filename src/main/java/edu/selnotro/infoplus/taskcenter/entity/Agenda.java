package edu.selnotro.infoplus.taskcenter.entity;

/**
 * One event as the timetable draws it. Start and end are hours of the shown day (e.g. 9.5 for
 * 09:30); -1 means it began on an earlier day and 25 that it ends on a later one.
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

    public float getEnd() {
        return end;
    }

    public int getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    public String getEventId() {
        return eventId;
    }

    public String getCalendarId() {
        return calendarId;
    }
}
