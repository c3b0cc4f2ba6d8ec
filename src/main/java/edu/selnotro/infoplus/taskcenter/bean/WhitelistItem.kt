/*
 * A whitelist entry whose fields all default to null, so any of them may be absent.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class WhitelistItem(
    val id: Int? = null,
    val dnsName: String? = null,
    val remark: String? = null
)
