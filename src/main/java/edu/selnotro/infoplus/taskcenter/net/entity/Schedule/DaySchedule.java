/*
 * Holds one day of the schedule list, pairing calendar events with personal TaskBean items from
 * the app's bean package, so that one day row can show both. Unlike Event it does not implement
 * Serializable.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

import edu.selnotro.infoplus.taskcenter.bean.TaskBean;
import java.util.List;

/**
 * One day of the schedule list: date "yyyy-MM-dd", its weekday, holiday and lunar date, the
 * events and the personal tasks.
 */
public class DaySchedule {
    private String date;
    /**
     * The En fields hold English forms next to the default texts; this class does not choose
     * between them.
     */
    private String dateEn;
    private String week;
    private String weekEn;
    /**
     * holiday, holidayEn and lunar stay null on days the reply gives none.
     */
    private String holiday;
    private String holidayEn;
    private String lunar;
    /**
     * events and tasks are separate lists; they are neither merged nor sorted here, and either may
     * be null.
     */
    private List<Event> events;
    private List<TaskBean> tasks;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateEn() {
        return dateEn;
    }

    public void setDateEn(String dateEn) {
        this.dateEn = dateEn;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWeekEn() {
        return weekEn;
    }

    public void setWeekEn(String weekEn) {
        this.weekEn = weekEn;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public String getHolidayEn() {
        return holidayEn;
    }

    public void setHolidayEn(String holidayEn) {
        this.holidayEn = holidayEn;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public List<TaskBean> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskBean> tasks) {
        this.tasks = tasks;
    }
}
