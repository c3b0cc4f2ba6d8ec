/*
 * Holds one account's values; only key and localVersion can change after construction.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class TotpInfo(
    val account: String,
    val version: String,
    val deviceModel: String?,
    var key: String,
    var localVersion: String
)
