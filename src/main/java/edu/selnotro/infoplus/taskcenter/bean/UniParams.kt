/*
 * Aggregates the named parameter groups and wallet deserialized with Gson.
 */
package edu.selnotro.infoplus.taskcenter.bean

import com.google.gson.annotations.SerializedName

data class UniParams(
        val synjones: SynjonesParam,
        val boc: BocParam,
        val weixiao: WeixiaoParam,
        val wallet: Wallet,
        val alipay: AlipayParam?,
        @SerializedName("*") val others: UniOthers
)
