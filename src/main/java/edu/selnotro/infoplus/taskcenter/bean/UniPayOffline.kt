/*
 * Mutable result of a code, a Long expiry and an optional nullable message.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class UniPayOffline(
        var code:String,
        var expire:Long,
        var message:String?
)
