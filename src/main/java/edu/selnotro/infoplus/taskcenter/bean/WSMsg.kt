/*
 * Holds a message type and payload, with nullable mutable error and msg.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class WSMsg(
    val type: String,
    var error: Int? = null,
    var msg: String? = null,
    val payload: PayLoad
)
