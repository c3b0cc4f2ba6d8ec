package edu.selnotro.infoplus.taskcenter.webmini

import android.graphics.Bitmap
import android.graphics.RectF

/**
 * 首页管理 WebPage 的宿主接口。
 */
interface HomeWebSessionHost : WebPageHost {

    // ── WebPage 生命周期 ──────────────────────────────────────────

    /** 把页面加入宿主。 */
    fun addWebPage(pageId: String, request: WebPageRequest)

    /** 做最小化动画，完成后执行 onFinished。 */
    fun animateWebMinimize(pageId: String, onFinished: Runnable)

    /**
     * Takes the id of the page that stays behind the one being minimized, or null when none does.
     */
    fun prepareMinimizeBackdrop(behindPageId: String?)

    /**
     * Called with the same behind-page id that was given to prepareMinimizeBackdrop.
     */
    fun clearMinimizeBackdrop(behindPageId: String?)

    /** 从指定矩形做恢复动画；origin 为 null 时没有起始矩形。 */
    fun animateWebRestore(origin: RectF?)

    /**
     * The callback may receive null, so callers must cope with a missing snapshot.
     */
    fun capturePage(pageId: String, callback: (Bitmap?) -> Unit)

    // ── WebPage 显示 ────────────────────────────────────────

    /** 把 WebPage 显示到前台。 */
    fun showWebPage(pageId: String)

    /** 隐藏 WebPage。 */
    fun hideWebPage(pageId: String)

    // ── 回调 ────────────────────────────────────────────────────

    fun deliverCallback(pageId: String, callback: String, data: String)

    // ── 移除 ────────────────────────────────────────────────

    fun removeWebPage(pageId: String)

    // ── 首页显示控制 ──────────────────────────────────────────

    fun showNativeContent()

    fun showWebContent()

    // ── 悬浮球 ────────────────────────────────────────────────────

    fun updateMiniOverlay(sessions: List<WebSession>)

    fun showWebMiniLimitToast(limit: Int)
}
