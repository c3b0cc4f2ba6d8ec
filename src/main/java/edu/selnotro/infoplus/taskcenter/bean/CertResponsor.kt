/*
 * Holds a required organizeId, with name and contact optional as nullable strings.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class CertResponsor(
    val organizeId: String,
    val organizeName: String?,
    val contact: String?,
)
