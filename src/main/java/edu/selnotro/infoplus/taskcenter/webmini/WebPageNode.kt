/*
 * Records one opened page with its request, optional parent page id and callback.
 */
package edu.selnotro.infoplus.taskcenter.webmini

data class WebPageNode(
    val pageId: String,
    val request: WebPageRequest,
    val parentPageId: String? = null,
    val callback: String? = null,
)
