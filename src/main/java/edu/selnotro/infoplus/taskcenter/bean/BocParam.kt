/*
 * Adds one card management URL to UniParam, calling the UniParam constructor with no arguments.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class BocParam(
    val cardManageUrl: String
) : UniParam()
