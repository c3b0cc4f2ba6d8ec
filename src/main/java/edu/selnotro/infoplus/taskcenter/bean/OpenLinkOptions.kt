/*
 * Carries options for opening a url; title, color, certId and callback have no defaults, so each
 * must be passed, even as null.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class OpenLinkOptions(
        var url: String,
        var fullScreen: Boolean = false,
        var back: Boolean = false,
        var title: String?,
        var color: String?,
        var certId: String?,
        var closeSelf: Boolean = false,
        var callback: String?,
        var notifyMode: Int = 0
)
