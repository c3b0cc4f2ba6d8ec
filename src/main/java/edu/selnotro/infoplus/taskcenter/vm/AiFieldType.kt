package edu.selnotro.infoplus.taskcenter.vm

/**
 * 标记由 AI 分析填入的 UI 表单字段
 */
enum class AiFieldType {
    /**
     * Kept in ScheduleUiState.aiHighlights, a set, so each field is marked at most once.
     */
    TITLE,
    CONTENT,
    LOCATION,
    START_TIME,
    END_TIME,
    REMIND
}
