/*
 * Data class holding a result string and a float distance value.
 */
package edu.selnotro.infoplus.taskcenter.net.entity

data class DeepFaceResponse(
    val result: String,
    val distance: Float
)
