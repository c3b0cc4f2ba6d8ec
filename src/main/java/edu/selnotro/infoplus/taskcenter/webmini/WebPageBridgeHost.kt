/*
 * Declares the calls a host offers to one page, with no page id argument, unlike WebPageHost.
 * Seven members have no body and must be implemented: messaging, closing and opening pages, the
 * title, the toolbar and the two window flags. Every member from showHintDialog onward has a
 * default body that does nothing, so implementers override only the features they support.
 */
package edu.selnotro.infoplus.taskcenter.webmini

interface WebPageBridgeHost {
    fun sendMessage(data: String?, notifyMode: Int)

    fun closePage(callbackData: String? = null)

    fun openPage(request: WebPageRequest, callback: String? = null, closeSelf: Boolean = false)

    fun setPageTitle(title: String?)

    fun showHintDialog(title: String, message: String) = Unit

    fun hideToolbar()

    fun setSecureWindow(enabled: Boolean)

    fun setKeepScreenOn(enabled: Boolean)

    fun identify(token: String?) = Unit

    fun logout() = Unit

    fun refreshProfile() = Unit

    fun getLocation(callback: String?) = Unit

    fun startAssistantLocation() = Unit

    /**
     * The default does nothing and returns 0.
     */
    fun startRecording(): Int = 0

    fun endRecording(callback: String?) = Unit

    fun register(certId: String?, flowId: String?, stepId: String?) = Unit

    fun openCordova(url: String?) = Unit

    fun openNative(url: String?) = Unit

    fun showSpeech(callback: String?, title: String?, hint: String?, autoStart: Boolean) = Unit

    fun downloadBase64(base64: String?, mimeType: String?) = Unit

    fun goRunning(uid: String?, type: String?, rule: String?) = Unit

    fun closeAndGoRunning(uid: String?, type: String?, rule: String?) = Unit

    fun openScan() = Unit

    fun openSchedule(date: String?, id: String?, type: String?) = Unit

    fun openScanner(callback: String?) = Unit

    fun readClipboard(callback: String?) = Unit
}
