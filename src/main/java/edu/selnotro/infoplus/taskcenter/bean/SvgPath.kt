package edu.selnotro.infoplus.taskcenter.bean

/**
 * svg中的path标签
 */
data class SvgPath(
    val d: String,
    val stroke: String?,
    val stroke_width: String?,
    val fill: String,
    val fill_rule: String?
)
