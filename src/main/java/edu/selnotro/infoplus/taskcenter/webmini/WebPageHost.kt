/*
 * Declares host operations that each name the page they concern, from messaging and closing to
 * opening from a source page. Window policy is applied and cleared per page, and requestMinimize
 * reports its outcome as a Boolean.
 */
package edu.selnotro.infoplus.taskcenter.webmini

interface WebPageHost {
    fun sendMessage(pageId: String?, data: String?, notifyMode: Int)

    fun closePage(pageId: String?, callbackData: String? = null)

    fun openPage(sourcePageId: String?, request: WebPageRequest, callback: String? = null, closeSelf: Boolean = false)

    fun requestMinimize(pageId: String?): Boolean

    fun applyWindowPolicy(pageId: String?, secure: Boolean, keepScreenOn: Boolean)

    fun clearWindowPolicy(pageId: String?)

    /**
     * Unlike the bridge version, all three arguments are non-null here.
     */
    fun openSchedule(date: String, id: String, type: String)
}
