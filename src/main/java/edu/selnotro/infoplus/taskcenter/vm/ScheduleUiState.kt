package edu.selnotro.infoplus.taskcenter.vm

import cn.com.belbenor.utils.ktx.getLocalizedString

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarBase
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.EventDetail

/**
 * 日程表单的 UI 状态。
 */
data class ScheduleUiState(
    val isAILoading: Boolean = false,
    val detail: EventDetail = EventDetail(),
    val calendarList: List<CalendarBase>? = emptyList(),
    val selectedCalendar: CalendarBase? = null,
    val startTimeMillis: Long = System.currentTimeMillis(),
    val endTimeMillis: Long = System.currentTimeMillis() + 3600 * 1000,
    val remindText: String = getLocalizedString(R.string.min_15_ago),
    val repeatText: String = getLocalizedString(R.string.never),
    val repeatEndMillis: Long = 0L,
    val aiHighlights: Set<AiFieldType> = emptySet()
)
