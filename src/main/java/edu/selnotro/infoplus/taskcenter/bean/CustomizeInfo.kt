/*
 * Immutable record holding an id, name, nameEn, index, displayType, url, and precedingStd as both
 * a boolean and a string.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class CustomizeInfo(
        val id: Int,
        val name: String,
        val nameEn: String,
        val index: Int,
        val displayType: String,
        val url: String,
        val precedingStd: Boolean,
        val precedingStdStr: String
)
