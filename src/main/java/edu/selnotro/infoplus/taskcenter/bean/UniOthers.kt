/*
 * Immutable pair of string lists, one of order statuses and one of order channels.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class UniOthers(
    val orderStatus: List<String>,
    val orderChannels: List<String>
)
