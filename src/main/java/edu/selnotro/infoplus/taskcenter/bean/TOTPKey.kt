/*
 * Same pair as TOTPDelete plus a version string; all fields non-null.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class TOTPKey(
    val jaccount: String,
    val key: String,
    val version: String
)
