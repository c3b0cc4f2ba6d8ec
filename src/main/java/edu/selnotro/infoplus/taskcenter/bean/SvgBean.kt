package edu.selnotro.infoplus.taskcenter.bean

/**
 * 贝塞尔曲线结构化
 */
data class SvgBean(
    val gradient: SvgLinearGradient,
    val g: SvgG
)
