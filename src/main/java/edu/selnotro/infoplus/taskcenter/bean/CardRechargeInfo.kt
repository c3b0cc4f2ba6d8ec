/*
 * Holds one recharge record as read-only values: amounts are whole numbers, and every time is kept
 * as a string.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class CardRechargeInfo(
    val id: Long,
    val cardNo: String,
    val applyAmount: Int,
    val applyTime: String,
    val expireTime: String,
    val rechargeAmount: Int,
    val payTime: String,
    val serialNo: String,
    val postUrl: String,
    val postData: RechargePostData,
    val status: RechargeStatus,
    val failedReason: String,
)
