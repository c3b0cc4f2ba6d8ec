/*
 * Holds one transfer record; only cardNo can be reassigned, and it still counts in equals and
 * hashCode.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class CardTransferInfo(
    val id: Long,
    var cardNo: String,
    val amount: Double,
    val status: RechargeStatus,
    val payTime: String,
    val rechargeTime: String,
    val refundTime: String,
)
