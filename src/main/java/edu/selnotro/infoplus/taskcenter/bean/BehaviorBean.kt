/*
 * Holds one recorded action as five strings; as a data class, its equality compares all five.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class BehaviorBean (
    val entranceCode: String,
    val targetType: String,
    val targetId: String,
    val targetData: String,
    val operateTime: String,
)
