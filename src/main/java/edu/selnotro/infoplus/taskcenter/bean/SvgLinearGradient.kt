package edu.selnotro.infoplus.taskcenter.bean

/**
 * svg中的linearGradient标签
 */
data class SvgLinearGradient(
    val id: String,
    val x1: String,
    val y1: String,
    val x2: String,
    val y2: String,
    var stops: ArrayList<SvgStop> = ArrayList()
)
