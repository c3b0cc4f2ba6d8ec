/*
 * Wraps one non-null uniId string; data class equality compares that value.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class UniId4Cache(
    val uniId: String
)
