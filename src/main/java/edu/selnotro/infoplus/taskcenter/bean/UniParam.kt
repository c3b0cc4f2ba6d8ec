/*
 * Open, mutable holder of an availability flag, an index and a name, each with a default.
 */
package edu.selnotro.infoplus.taskcenter.bean

open class UniParam (
    var available : Boolean = false,
    var index : Int =0,
    var name : String=""
)
