/*
 * Pairs a jaccount with a key; equality compares both fields.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class TOTPDelete(
    val jaccount: String,
    val key: String
)
