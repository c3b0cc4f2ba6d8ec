/*
 * Carries a required integer status plus a nullable message, colors and action URL.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class UniAd(
    val status: Int,
    val message: String?,
    val messageColor: String?,
    val messageBackground: String?,
    val actionUrl: String?
)
