package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

/**
 * The text (and the day it was said on) that the calendar server turns into an event.
 */
public class AIEventInput {
    private String content;
    private String date;
    public AIEventInput() {
    }

    public AIEventInput(String content, String date) {
        this.content = content;
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
