/*
 * Holds one page of day-grouped events plus the page count. Until they are set, eventList is null
 * and totalPages is 0.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

import java.util.List;

/**
 * One page of an event search, grouped by day.
 */
public class SearchResult {
    private List<DaySchedule> eventList;
    private int totalPages;

    public List<DaySchedule> getEventList() {
        return eventList;
    }

    public void setEventList(List<DaySchedule> eventList) {
        this.eventList = eventList;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
