package edu.selnotro.infoplus.taskcenter.bean

/**
 * svg中的g标签
 */
data class SvgG(
    val id: String,
    var paths: ArrayList<SvgPath> = ArrayList()
)
