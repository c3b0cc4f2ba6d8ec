package edu.selnotro.infoplus.taskcenter.bean

import java.io.Serializable

/**
 * The state of a card recharge or transfer: code is "RECHARGE_PENDING", "RECHARGING", ... and name
 * the text to show.
 */
data class RechargeStatus(
    val code: String,
    val name: String? = null
) : Serializable
