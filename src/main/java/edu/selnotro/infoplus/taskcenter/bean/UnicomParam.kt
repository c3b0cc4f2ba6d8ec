/*
 * Carries a login flag, an integer timeout and a callback string.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class UnicomParam(val login: Boolean, val timeout: Int, val callback: String)
