/*
 * Immutable pairing of one parameter string with a Long last-update value.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class UniParam4Cache (
    val uniParam : String,
    val lastUpdate : Long
)
