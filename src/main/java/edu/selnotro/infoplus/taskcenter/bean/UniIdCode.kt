/*
 * Holds one code record: its status, display text and colours for normal, slow and popup cases,
 * offline codes with an expiry value, and cache timing.
 */
package edu.selnotro.infoplus.taskcenter.bean

/**
 * Only status, code, the messages, popup ignore hours, offline data and cache fields are var;
 * isFromCache is false unless given.
 */
data class UniIdCode(
    var status: Int,
    var code: String,
    val icon: String?,
    var message: String?,
    var newMessage: String?,
    val messageColor: String?,
    val messageBackground: String?,
    val action: String?,
    val actionColor: String?,
    val actionUrl: String?,
    val suppliers: List<String>?,
    val backgroundColor: String?,
    val ec: String?,
    val showIcon: Boolean?,
    val slowIcon: String?,
    val slowMessage: String?,
    val slowMessageColor: String?,
    val slowMessageBackground: String?,
    val popupMessageId: String?,
    val popupMessage: String?,
    val popupAction: String?,
    val popupActionUrl: String?,
    var popupIgnoreHours: Int?,
    var offlineCodes: List<String>?,
    var offlineCodesExp: Long,

    var lastCacheTime: Long,
    var isFromCache: Boolean = false
)
