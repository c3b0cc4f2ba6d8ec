/*
 * Home item keyed by id and index; type defaults to "app" and canManage to true when omitted.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class HomeItemBean(val id: Int, val index: Int, val type: String = "app", val canManage: Boolean = true)
