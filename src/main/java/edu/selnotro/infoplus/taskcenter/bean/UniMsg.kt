/*
 * Holds popup message fields plus a last-ignore time, the only var among them.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class UniMsg(
    val popupMessageId: String?,
    val popupMessage: String?,
    val popupAction: String?,
    val popupActionUrl: String?,
    val popupIgnoreHours: Int?,
    var popupLastIgnoreTime: Long
)
