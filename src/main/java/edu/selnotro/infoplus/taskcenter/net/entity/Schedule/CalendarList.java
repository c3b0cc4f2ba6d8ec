/*
 * Splits the calendar list reply into the user's own calendars and the shared groups. Either list
 * is null when its key is absent from the reply.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

import java.util.List;

/**
 * The user's own calendars and the shared groups.
 */
public class CalendarList {
    private List<CalendarBase> my;
    private List<SharedCalendarGroup> share;

    public List<CalendarBase> getMy() {
        return my;
    }

    public void setMy(List<CalendarBase> my) {
        this.my = my;
    }

    public List<SharedCalendarGroup> getShare() {
        return share;
    }

    public void setShare(List<SharedCalendarGroup> share) {
        this.share = share;
    }
}
