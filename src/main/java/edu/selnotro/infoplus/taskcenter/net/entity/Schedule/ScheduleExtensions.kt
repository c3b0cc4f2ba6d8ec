/*
 * Gives EventDetail, its RecurrenceInfo and CalendarSharedStatus copy functions in the style of
 * data classes. Each builds a new instance with the no-arg constructor, assigns every parameter to
 * it and returns it. Each parameter defaults to the receiver's value, so a caller names only the
 * fields to change and the receiver is left untouched. EventDetail.copy calls RecurrenceInfo.copy
 * for its default recurrence, so the copy gets its own recurrence object, while attendee gets no
 * copy call here.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.Schedule

fun EventDetail.copy(
    id: String? = this.id,
    calendarId: String? = this.calendarId,
    startTime: String? = this.startTime,
    endTime: String? = this.endTime,
    title: String? = this.title,
    body: String? = this.body,
    importance: String? = this.importance,
    allDay: Boolean = this.isAllDay,
    all: Boolean = this.isAll,
    creatorName: String? = this.creatorName,
    reminderOn: Boolean = this.isReminderOn,
    reminderMinutes: Int = this.reminderMinutes,
    location: String? = this.location,
    recurrence: EventDetail.RecurrenceInfo? = this.recurrence?.copy(),
    oaRecurrenceDesc: String? = this.oaRecurrenceDesc,
    role: String? = this.role,
    share: Boolean = this.isShare,
    canEdit: Boolean = this.isCanEdit,
    src: String? = this.src,
    source: String? = this.source,
    extremity: Boolean = this.isExtremity,
    type: Int = this.type,
    claim: String? = this.claim,
    attendee: List<EventDetail.AttendeeBean>? = this.attendee
): EventDetail {
    // Any EventDetail property not assigned below keeps what the no-arg constructor gives it, not
    // the receiver's value.
    return EventDetail().apply {
        this.id = id
        this.calendarId = calendarId
        this.startTime = startTime
        this.endTime = endTime
        this.title = title
        this.body = body
        this.importance = importance
        // Boolean parameters drop the is prefix of the property they fill; for example, allDay
        // sets isAllDay.
        this.isAllDay = allDay
        this.isAll = all
        this.creatorName = creatorName
        this.isReminderOn = reminderOn
        this.reminderMinutes = reminderMinutes
        this.location = location
        // A recurrence passed by the caller is stored as given, and a null receiver recurrence
        // stays null.
        this.recurrence = recurrence
        this.oaRecurrenceDesc = oaRecurrenceDesc
        this.role = role
        this.isShare = share
        this.isCanEdit = canEdit
        this.src = src
        this.source = source
        this.isExtremity = extremity
        this.type = type
        this.claim = claim
        this.attendee = attendee
    }
}

fun EventDetail.RecurrenceInfo.copy(
    patternType: String = this.patternType,
    rangeType: String = this.rangeType,
    startDate: String = this.startDate,
    endDate: String = this.endDate,
    numberOfOccurrences: Int = this.numberOfOccurrences,
    daysOfWeek: String? = this.daysOfWeek,
    intervalNumber: Int = this.intervalNumber
): EventDetail.RecurrenceInfo {
    return EventDetail.RecurrenceInfo().apply {
        this.patternType = patternType
        this.rangeType = rangeType
        this.startDate = startDate
        this.endDate = endDate
        this.numberOfOccurrences = numberOfOccurrences
        this.daysOfWeek = daysOfWeek
        this.intervalNumber = intervalNumber
    }
}


fun CalendarSharedStatus.copy(
    isShared: Boolean = this.isShared,
    tips: String? = this.tips
): CalendarSharedStatus {
    return CalendarSharedStatus().apply {
        this.isShared = isShared
        this.tips = tips
    }
}
