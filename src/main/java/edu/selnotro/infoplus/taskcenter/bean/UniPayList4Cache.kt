/*
 * Immutable wrapper holding a single pay-list string.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class UniPayList4Cache (
    val payList: String
)
