/*
 * Holds one event suggestion from the calendar server's AI transform; AIEventResponse carries a
 * list of these as its choices.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

/**
 * An event the calendar server read out of a text.
 */
public class AIEventChoice {
    private String title;
    /**
     * startTime and endTime stay as the server's text, unparsed, so ordering or formatting them is
     * done elsewhere.
     */
    private String startTime;
    private String endTime;
    private String location;
    /**
     * Read by isAllDay() and set by setAllDay(); a field-based mapper uses the key "isAllDay".
     */
    private boolean isAllDay;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isAllDay() {
        return isAllDay;
    }

    public void setAllDay(boolean isAllDay) {
        this.isAllDay = isAllDay;
    }
}
