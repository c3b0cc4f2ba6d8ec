package edu.selnotro.infoplus.taskcenter.bean

/**
 * stop标签
 */
data class SvgStop(
    val stop_color: String,
    val offset: String
)
