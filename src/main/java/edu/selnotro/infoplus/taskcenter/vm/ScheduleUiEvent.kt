/*
 * Closed set of one-off commands for the schedule page; cases without data are singletons, and the
 * others carry a message, URL or enable flag.
 */
package edu.selnotro.infoplus.taskcenter.vm

/**
 * 日程页 UI 事件（Toast、页面跳转、确认弹窗等）。
 */
sealed class ScheduleUiEvent {
    data class ShowToast(val msg: String) : ScheduleUiEvent()
    object FinishPage : ScheduleUiEvent()
    object ShowDeleteConfirm : ScheduleUiEvent()
    object ShowDiscardConfirm : ScheduleUiEvent()
    data class NavigateToWeb(val url: String) : ScheduleUiEvent()
    data class SetDoneButtonEnable(val enabled: Boolean) : ScheduleUiEvent()
}
