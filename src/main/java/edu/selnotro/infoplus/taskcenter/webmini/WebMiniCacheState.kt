/*
 * Bundles a version, a side flag, a vertical ratio defaulting to midway, and saved sessions.
 */
package edu.selnotro.infoplus.taskcenter.webmini

data class WebMiniCacheState(
    val version: Int = 1,
    val right: Boolean = true,
    val yRatio: Float = 0.5f,
    val sessions: List<WebMiniCacheSession> = emptyList()
)
