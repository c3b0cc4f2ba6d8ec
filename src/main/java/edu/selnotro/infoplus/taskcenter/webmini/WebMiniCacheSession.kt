/*
 * Holds one minimized web page entry as plain values; every field has a default, so an empty
 * record can be built without arguments.
 */
package edu.selnotro.infoplus.taskcenter.webmini

data class WebMiniCacheSession(
    val sessionId: String = "",
    val pageId: String = "",
    val title: String = "",
    val url: String = "",
    val request: WebPageRequest? = null,
    val aspectRatio: Float = 0f,
    val minimizedAtMs: Long = 0L,
    val detachedChild: Boolean = false,
    val returnSessionId: String? = null,
    val returnPageId: String? = null,
    val returnCallback: String? = null
)
