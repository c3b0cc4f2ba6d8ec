/*
 * Mutable record keying param and pay-list strings by jaccount and uniId, plus last-update time.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class UniParamCache (
    var jaccount : String,
    var uniId : String,
    var uniParam: String,
    var payList: String,
    var lastUpdate: Long
)
