/*
 * Keeps an ordered list of open WebViewAct pages, oldest first, each keyed by its hashCode string
 * and held weakly, so a page can run a stored JavaScript callback on its parent or on every page
 * below it. Pages must be pushed in opening order, since parent lookup and sendMessage rely on
 * list position.
 */
package edu.selnotro.infoplus.taskcenter.util

import edu.selnotro.infoplus.taskcenter.act.WebViewAct
import java.lang.ref.WeakReference

/**
 * 页面管理，维护父子页面关系
 */
object PageStackManager {
    data class PageInfo(
        val activity: WeakReference<WebViewAct>,
        var callback: String?,
        val pageId: String
    )

    private val pageStack = mutableListOf<PageInfo>()

    /**登记*/
    fun push(activity: WebViewAct, callback: String?) {
        val pageId = activity.hashCode().toString()
        /**
         * Pushing a page that is already registered only replaces its callback and keeps its
         * position.
         */
        val index = pageStack.indexOfFirst { it.pageId == pageId }
        if (index >= 0) {
            pageStack[index].callback = callback
            return
        }

        val pageInfo = PageInfo(
            activity = WeakReference(activity),
            callback = callback,
            pageId = pageId
        )
        pageStack.add(pageInfo)
    }

    /**注销*/
    fun pop(activity: WebViewAct) {
        val pageId = activity.hashCode().toString()
        pageStack.removeAll { it.pageId == pageId }
    }

    /**页面回调JS*/
    fun getCallback(activity: WebViewAct): String? {
        val pageId = activity.hashCode().toString()
        val index = pageStack.indexOfFirst { it.pageId == pageId }
        return pageStack.getOrNull(index)?.callback
    }

    fun getParent(activity: WebViewAct): PageInfo? {
        val pageId = activity.hashCode().toString()
        val index = pageStack.indexOfFirst { it.pageId == pageId }
        // A first page gives index - 1 = -1 and an unregistered page gives -1 - 1 = -2, so
        // getOrNull returns null in both cases.
        return pageStack.getOrNull(index - 1)
    }

    /**
     * 发送消息给上级页面
     * notifyMode：0 - 父页面，其他 - 所有上级页面
     * */
    fun sendMessage(from: WebViewAct, data: String, notifyMode: Int) {
        val pageId = from.hashCode().toString()
        if (notifyMode == 0) {  //发送给父页面
            val parent = getParent(from)
            parent?.let { sendToPage(it, data) }
        } else {    //发送给所有上级页面
            val index = pageStack.indexOfFirst { it.pageId == pageId }
            // An unregistered sender gives index -1, so the range is empty and nothing is sent.
            for (i in 0 until index) {
                sendToPage(pageStack[i], data)
            }
        }
    }

    private fun sendToPage(pageInfo: PageInfo, data: String) {
        // Pages already garbage collected or with a null callback are skipped.
        pageInfo.activity.get()?.let { activity ->
            if (pageInfo.callback != null) {
                activity.runOnUiThread {
                    activity.evaluateJs(pageInfo.callback, data)
                }
            }
        }

    }

}
