/*
 * Carries one calendar event in full for the detail, create and edit calls, with an optional
 * RecurrenceInfo for repeats and a list of AttendeeBean for invited people. It and its nested
 * types are Serializable, so a detail can be written with Java serialization as one object when
 * its list is serializable. Values are stored as given: times stay as text, numbers and flags are
 * not checked against each other, and every getter returns the held reference.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

import java.io.Serializable;
import java.util.List;

/**
 * One calendar event as the event detail/create/edit calls carry it. Times are
 * "yyyy-MM-dd HH:mm".
 */
public class EventDetail implements Serializable {
    private String id;
    private String calendarId;
    private String startTime;
    private String endTime;
    private String title;
    private String body;
    private String importance;
    /**
     * isAllDay and isAll are separate flags with their own accessors, isAllDay()/setAllDay and
     * isAll()/setAll; neither is set from the other.
     */
    private boolean isAllDay;
    private boolean isAll;
    private String creatorName;
    /**
     * Boolean fields keep their "is" prefix, so a field-based mapper reads keys such as
     * "isReminderOn", while the accessors drop it, as in setReminderOn.
     */
    private boolean isReminderOn;
    /**
     * An int that stays 0 when absent, so 0 can mean "not sent" as well as a zero-minute lead. It
     * is kept even when isReminderOn is false.
     */
    private int reminderMinutes;
    private String location;
    /**
     * Null for a single event; readers must check it before reaching patternType or the dates.
     */
    private RecurrenceInfo recurrence;
    /**
     * A separate text beside recurrence; the two are not kept in step here.
     */
    private String oaRecurrenceDesc;
    private String role;
    private boolean isShare;
    /**
     * isCanEdit and role come from the reply; nothing here blocks setters when editing is not
     * allowed.
     */
    private boolean isCanEdit;
    /**
     * src and source are two distinct String fields; this class does not relate them.
     */
    private String src;
    private String source;
    private boolean isExtremity;
    /**
     * type is an int and claim a String; both pass through unchanged.
     */
    private int type;
    private String claim;
    /**
     * Null when the reply lists no attendees.
     */
    private List<AttendeeBean> attendee;

    /**
     * Describes how an event repeats. patternType and rangeType are text codes that this class
     * does not check.
     */
    public static class RecurrenceInfo implements Serializable {
        private String patternType;
        private String rangeType;
        private String startDate;
        private String endDate;
        /**
         * numberOfOccurrences and intervalNumber default to 0 when absent, so readers must tell 0
         * apart from a real count.
         */
        private int numberOfOccurrences;
        /**
         * A single String, not a list, so any split into separate days happens outside.
         */
        private String daysOfWeek;
        private int intervalNumber;

        public String getPatternType() {
            return patternType;
        }

        public void setPatternType(String patternType) {
            this.patternType = patternType;
        }

        public String getRangeType() {
            return rangeType;
        }

        public void setRangeType(String rangeType) {
            this.rangeType = rangeType;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public int getNumberOfOccurrences() {
            return numberOfOccurrences;
        }

        public void setNumberOfOccurrences(int numberOfOccurrences) {
            this.numberOfOccurrences = numberOfOccurrences;
        }

        public String getDaysOfWeek() {
            return daysOfWeek;
        }

        public void setDaysOfWeek(String daysOfWeek) {
            this.daysOfWeek = daysOfWeek;
        }

        public int getIntervalNumber() {
            return intervalNumber;
        }

        public void setIntervalNumber(int intervalNumber) {
            this.intervalNumber = intervalNumber;
        }
    }

    /**
     * One invited person, with account, name and email stored as given; this class requires none
     * of them.
     */
    public static class AttendeeBean implements Serializable {
        private String account;
        private String name;
        private String email;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public boolean isAllDay() {
        return isAllDay;
    }

    public void setAllDay(boolean isAllDay) {
        this.isAllDay = isAllDay;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean isAll) {
        this.isAll = isAll;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public boolean isReminderOn() {
        return isReminderOn;
    }

    public void setReminderOn(boolean isReminderOn) {
        this.isReminderOn = isReminderOn;
    }

    public int getReminderMinutes() {
        return reminderMinutes;
    }

    public void setReminderMinutes(int reminderMinutes) {
        this.reminderMinutes = reminderMinutes;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public RecurrenceInfo getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(RecurrenceInfo recurrence) {
        this.recurrence = recurrence;
    }

    public String getOaRecurrenceDesc() {
        return oaRecurrenceDesc;
    }

    public void setOaRecurrenceDesc(String oaRecurrenceDesc) {
        this.oaRecurrenceDesc = oaRecurrenceDesc;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }

    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setCanEdit(boolean isCanEdit) {
        this.isCanEdit = isCanEdit;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isExtremity() {
        return isExtremity;
    }

    public void setExtremity(boolean isExtremity) {
        this.isExtremity = isExtremity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getClaim() {
        return claim;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    public List<AttendeeBean> getAttendee() {
        return attendee;
    }

    public void setAttendee(List<AttendeeBean> attendee) {
        this.attendee = attendee;
    }
}
