/*
 * Keeps an in-memory registry of web sessions, each holding pages linked by parent ids, and drives
 * a weakly held host that adds, shows, hides, removes and animates those pages. A session moves
 * from ACTIVE to MINIMIZING while its snapshot is captured and the animation runs, then to
 * MINIMIZED, and back through RESTORING to ACTIVE; closing passes through CLOSING to DESTROYED.
 * activeOrder acts as a stack whose last entry is in the foreground, and minimizedOrder drives the
 * mini overlay and what persist writes to WebMiniCache. Most public calls need bindHost first and
 * return early without a host.
 */
package edu.selnotro.infoplus.taskcenter.webmini

import android.graphics.Bitmap
import android.graphics.RectF
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.jvm.JvmStatic

object WebPageSessionManager {
    /**
     * Keyed by session id; a copy of the keys is taken before iterating wherever closeSession may
     * remove entries.
     */
    private val sessions = linkedMapOf<String, WebSession>()
    /**
     * Maps every live page id to its owning session id and must change together with each
     * session's pages map, otherwise sessionForPage finds stale or missing sessions.
     */
    private val pageToSession = mutableMapOf<String, String>()
    /**
     * The last entry is the foreground session; entries can go stale, and showTopActiveOrNative
     * pops them until it finds an ACTIVE or RESTORING session.
     */
    private val activeOrder = mutableListOf<String>()
    /**
     * Order in which sessions were minimized; its size also counts toward the limit of three in
     * minimize.
     */
    private val minimizedOrder = mutableListOf<String>()
    /**
     * Held weakly so the manager does not keep the host alive after it is gone.
     */
    private var hostRef: WeakReference<HomeWebSessionHost>? = null

    @JvmStatic
    fun bindHost(host: HomeWebSessionHost) {
        hostRef = WeakReference(host)
        // Pushes the current list right away, so sessions rebuilt by restoreFromCache appear as
        // soon as a host binds.
        host.updateMiniOverlay(minimizedSessions())
    }

    @JvmStatic
    fun unbindHost(host: HomeWebSessionHost) {
        // Clears only when the same host unbinds, so a late unbind from an older host cannot
        // detach a newer one.
        if (hostRef?.get() === host) {
            hostRef = null
        }
    }

    @JvmStatic
    fun restoreFromCache() {
        // Runs only into an empty manager, so a second call cannot duplicate sessions.
        if (sessions.isNotEmpty()) return
        // Each cached entry becomes a one-page session with no parent link; entries with no
        // request or a blank session or page id are skipped.
        WebMiniCache.load().sessions.forEach { cached ->
            val request = cached.request ?: return@forEach
            if (cached.sessionId.isBlank() || cached.pageId.isBlank()) return@forEach
            val page = WebPageNode(cached.pageId, request)
            val session = WebSession(cached.sessionId, cached.pageId, cached.pageId)
            session.pages[cached.pageId] = page
            session.title = cached.title
            session.url = cached.url
            session.snapshotAspectRatio = cached.aspectRatio
            session.minimizedAtMs = cached.minimizedAtMs
            session.detachedChild = cached.detachedChild
            session.returnSessionId = cached.returnSessionId
            session.returnPageId = cached.returnPageId
            session.returnCallback = cached.returnCallback
            session.snapshot = WebMiniCache.loadSnapshot(cached.sessionId)
            // Restored sessions stay minimized; their page reaches the host only when restore is
            // called.
            session.state = WebSession.State.MINIMIZED
            sessions[cached.sessionId] = session
            pageToSession[cached.pageId] = cached.sessionId
            minimizedOrder.add(cached.sessionId)
        }
    }

    @JvmStatic
    fun openRoot(request: WebPageRequest) {
        val host = hostRef?.get() ?: return
        if (request.url.isBlank()) return
        // Hides the foreground session's top page before the new root is added on top of it.
        activeOrder.lastOrNull()?.let { sessions[it]?.topPageId?.let(host::hideWebPage) }
        val sessionId = UUID.randomUUID().toString()
        val pageId = UUID.randomUUID().toString()
        val page = WebPageNode(pageId, request)
        val session = WebSession(sessionId, pageId, pageId)
        session.pages[pageId] = page
        session.title = request.title ?: ""
        session.url = request.url
        sessions[sessionId] = session
        pageToSession[pageId] = sessionId
        activeOrder.add(sessionId)
        host.showWebContent()
        host.addWebPage(pageId, request)
    }

    @JvmStatic
    fun openChild(sourcePageId: String, request: WebPageRequest, callback: String?, closeSelf: Boolean) {
        val host = hostRef?.get() ?: return
        if (request.url.isBlank()) return
        val session = sessionForPage(sourcePageId) ?: return
        if (session.state != WebSession.State.ACTIVE) return
        val source = session.pages[sourcePageId] ?: return
        val childPageId = UUID.randomUUID().toString()
        // With closeSelf the child replaces the source in the chain: for A -> B, opening C from B
        // gives A -> C with B removed; if B was the root, C becomes the new root.
        val parentPageId = if (closeSelf) source.parentPageId else sourcePageId
        if (closeSelf) {
            host.removeWebPage(sourcePageId)
            session.pages.remove(sourcePageId)
            pageToSession.remove(sourcePageId)
            // Sessions that returned to the removed source page lose their return link.
            clearReturnTargets(session.sessionId, sourcePageId)
            parentPageId?.let(host::hideWebPage)
            if (parentPageId == null) session.rootPageId = childPageId
        } else {
            host.hideWebPage(sourcePageId)
        }
        // The callback is kept only when the source page stays open.
        session.pages[childPageId] = WebPageNode(childPageId, request, parentPageId, if (closeSelf) null else callback)
        pageToSession[childPageId] = session.sessionId
        session.topPageId = childPageId
        host.addWebPage(childPageId, request)
    }

    @JvmStatic
    fun closePage(pageId: String, callbackData: String?) {
        val host = hostRef?.get() ?: return
        val session = sessionForPage(pageId) ?: return
        val page = session.pages[pageId] ?: return
        val parentPageId = page.parentPageId
        // Closing a root page closes the whole session and drops its cached snapshot and entry.
        if (parentPageId == null) {
            closeSession(session.sessionId, "root_closed", callbackData)
            dropCached(session.sessionId)
            return
        }
        clearReturnTargets(session.sessionId, pageId)
        host.removeWebPage(pageId)
        session.pages.remove(pageId)
        pageToSession.remove(pageId)
        session.topPageId = parentPageId
        host.showWebPage(parentPageId)
        // A non-empty callback goes to the parent with callbackData, or with the envelope
        // {"type":"close"} when no data was given.
        page.callback?.takeIf { it.isNotEmpty() }?.let { callback ->
            host.deliverCallback(parentPageId, callback, callbackData ?: closeEnvelope(null))
        }
    }

    @JvmStatic
    fun minimize(pageId: String): Boolean {
        val host = hostRef?.get() ?: return false
        val session = sessionForPage(pageId) ?: return false
        // Only the top page of an ACTIVE session with no blocking native operation can be
        // minimized.
        if (session.topPageId != pageId || session.state != WebSession.State.ACTIVE) return false
        if (NativeOperationTracker.hasBlockingOperation(pageId)) return false
        // Despite its name, this counts sessions that are still mid-minimize.
        val activeCountIncludingMinimizing = sessions.values.count { it.state == WebSession.State.MINIMIZING }
        val currentPage = session.pages[pageId]
        // A page with a parent is split off into its own minimized session, leaving the source
        // session active.
        val willAddSession = currentPage?.parentPageId != null
        // Counts restored ACTIVE sessions, each of which may be minimized again; the session being
        // minimized is excluded unless a split will add a new one. Example: one minimized, one
        // minimizing and one other restored session total 3, so the call is refused.
        val pendingSplitCount = sessions.values.count {
            it.state == WebSession.State.ACTIVE &&
                it.restoredFromMini &&
                (willAddSession || it.sessionId != session.sessionId)
        }
        // At most three sessions may be minimized at once.
        if (minimizedOrder.size + activeCountIncludingMinimizing + pendingSplitCount >= 3) {
            host.showWebMiniLimitToast(3)
            return false
        }
        session.state = WebSession.State.MINIMIZING
        // Capture and animation callbacks compare this generation; closeSession also bumps it, so
        // work from a closed or superseded attempt does nothing.
        session.snapshotGeneration += 1
        val generation = session.snapshotGeneration
        host.capturePage(pageId) capture@{ bitmap ->
            val current = sessions[session.sessionId]
            if (current !== session ||
                session.state != WebSession.State.MINIMIZING ||
                session.snapshotGeneration != generation
            ) {
                // A late bitmap is recycled so it is not leaked.
                recycleSafely(bitmap)
                return@capture
            }
            // Frees the previous snapshot unless it is the same bitmap just delivered.
            recycleIfDifferent(session.snapshot, bitmap)
            session.snapshot = bitmap
            bitmap?.takeIf { !it.isRecycled }?.let {
                // coerceAtLeast(1) avoids dividing by zero; a 1080 by 1920 bitmap gives 0.5625.
                session.snapshotAspectRatio = it.width.toFloat() / it.height.coerceAtLeast(1).toFloat()
            }
            val backdropPageId = backdropPageIdFor(session, pageId)
            host.prepareMinimizeBackdrop(backdropPageId)
            host.animateWebMinimize(pageId) {
            // Checked again after the animation, since the session may have been closed or
            // replaced while it ran.
            if (sessions[session.sessionId] !== session ||
                session.state != WebSession.State.MINIMIZING ||
                session.snapshotGeneration != generation
            ) {
                host.clearMinimizeBackdrop(backdropPageId)
                return@animateWebMinimize
            }
            session.minimizedAtMs = System.currentTimeMillis()
            val pageNode = session.pages[pageId]
            if (pageNode?.parentPageId != null) {
                splitChildIntoMinimizedSession(host, session, pageId)
            } else {
                session.state = WebSession.State.MINIMIZED
                activeOrder.remove(session.sessionId)
                // Removing before adding moves the id to the end without leaving a duplicate.
                minimizedOrder.remove(session.sessionId)
                minimizedOrder.add(session.sessionId)
                WebMiniCache.writeSnapshot(session.sessionId, session.snapshot)
                host.hideWebPage(pageId)
                showReturnTargetOrTopActiveOrNative(host, session)
            }
            host.updateMiniOverlay(minimizedSessions())
            // Saves the minimized list after every completed minimize so it can be rebuilt by
            // restoreFromCache.
            persist()
            }
        }
        return true
    }

    /**
     * Chooses the page visible behind the minimize animation: the parent of a child page, or else
     * the return page when its session is ACTIVE and still holds it.
     */
    private fun backdropPageIdFor(session: WebSession, pageId: String): String? {
        if (session.pages[pageId]?.parentPageId != null) {
            return session.pages[pageId]?.parentPageId
        }
        val returnSessionId = session.returnSessionId ?: return null
        val returnPageId = session.returnPageId ?: return null
        val returnSession = sessions[returnSessionId] ?: return null
        return returnPageId.takeIf {
            returnSession.state == WebSession.State.ACTIVE && returnSession.pages.containsKey(it)
        }
    }

    @JvmStatic
    fun restore(sessionId: String, origin: RectF? = null) {
        val host = hostRef?.get() ?: return
        val session = sessions[sessionId] ?: return
        // Only MINIMIZED sessions are restored; the snapshot is freed and the session moved to the
        // end of activeOrder.
        if (session.state != WebSession.State.MINIMIZED) return
        session.state = WebSession.State.RESTORING
        minimizedOrder.remove(sessionId)
        recycleSafely(session.snapshot)
        session.snapshot = null
        session.minimizedAtMs = 0L
        activeOrder.lastOrNull()?.let { sessions[it]?.topPageId?.let(host::hideWebPage) }
        activeOrder.remove(sessionId)
        activeOrder.add(sessionId)
        host.showWebContent()
        // Re-adds the top page, which for sessions rebuilt by restoreFromCache is the first time
        // the host receives it.
        session.topPageId?.let(session.pages::get)?.let { host.addWebPage(it.pageId, it.request) }
        host.showWebPage(session.topPageId)
        // Marks the session so a later minimize counts it in pendingSplitCount.
        session.restoredFromMini = true
        session.state = WebSession.State.ACTIVE
        host.animateWebRestore(origin)
        host.updateMiniOverlay(minimizedSessions())
    }

    @JvmStatic
    fun updatePage(pageId: String, title: String?, url: String?) {
        val session = sessionForPage(pageId) ?: return
        // Only the top page may change the session's title and url, and blank values are ignored.
        if (session.topPageId != pageId) return
        if (!title.isNullOrBlank()) session.title = title
        if (!url.isNullOrBlank()) session.url = url
    }

    @JvmStatic
    fun sessionForPage(pageId: String): WebSession? = pageToSession[pageId]?.let(sessions::get)

    @JvmStatic
    fun currentTopPageId(): String? = activeOrder.lastOrNull()
        ?.let(sessions::get)
        ?.takeIf { it.state == WebSession.State.ACTIVE }
        ?.topPageId

    @JvmStatic
    fun sendMessage(pageId: String, data: String, notifyMode: Int) {
        val host = hostRef?.get() ?: return
        val session = sessionForPage(pageId) ?: return
        val page = session.pages[pageId] ?: return
        // A child page messages its parent through its own callback; a root page uses the
        // session's return link, which split-off sessions carry. Without a target or callback the
        // message is dropped.
        val target = page.parentPageId ?: session.returnPageId ?: return
        val callback = (if (page.parentPageId != null) page.callback else session.returnCallback) ?: return
        host.deliverCallback(target, callback, data)
    }

    @JvmStatic
    fun close(sessionId: String, reason: String) {
        closeSession(sessionId, reason, null)
        dropCached(sessionId)
    }

    private fun closeSession(sessionId: String, reason: String, callbackData: String?) {
        val host = hostRef?.get()
        val session = sessions[sessionId] ?: return
        val returnSessionId = session.returnSessionId
        val returnPageId = session.returnPageId
        // The session leaves the map before its pages are torn down, so pending capture or
        // animation callbacks see it as gone.
        sessions.remove(sessionId)
        val removedFromActiveOrder = activeOrder.remove(sessionId)
        session.state = WebSession.State.CLOSING
        session.snapshotGeneration += 1
        // Pages are removed in reverse key order of the map, with pending native operations
        // cancelled for each.
        session.pages.keys.toList().asReversed().forEach { pageId ->
            NativeOperationTracker.cancelAll(pageId)
            pageToSession.remove(pageId)
            host?.removeWebPage(pageId)
        }
        session.pages.clear()
        recycleSafely(session.snapshot)
        session.snapshot = null
        session.state = WebSession.State.DESTROYED
        minimizedOrder.remove(sessionId)
        clearReturnTargets(sessionId, null)
        if (host != null) {
            // Only root_closed and overlay_close bring back the return page, and only then is
            // returnCallback delivered to it.
            val returned = (reason == "root_closed" || reason == "overlay_close") &&
                    showReturnTarget(host, returnSessionId, returnPageId)
            if (returned) {
                session.returnCallback?.takeIf { it.isNotEmpty() }?.let { callback ->
                    returnPageId?.let {
                        host.deliverCallback(it, callback, callbackData ?: closeEnvelope(null))
                    }
                }
            } else if (removedFromActiveOrder) {
                showTopActiveOrNative(host)
            }
        }
        host?.updateMiniOverlay(minimizedSessions())
    }

    @JvmStatic
    fun closeAll(reason: String) {
        // Iterates over a copy because closeSession removes entries from sessions.
        sessions.keys.toList().forEach { closeSession(it, reason, null) }
    }

    @JvmStatic
    fun resetAfterLogout() {
        // Ids are captured before closeAll empties the map; persist then saves an empty list
        // because minimizedOrder is already cleared.
        val cachedIds = sessions.keys.toList()
        closeAll("logout")
        cachedIds.forEach { WebMiniCache.deleteSnapshot(it) }
        persist()
        sessions.clear()
        pageToSession.clear()
        activeOrder.clear()
        minimizedOrder.clear()
        hostRef = null
    }

    @JvmStatic
    fun minimizedSessions(): List<WebSession> {
        return minimizedOrder.mapNotNull(sessions::get)
            .filter { it.state == WebSession.State.MINIMIZED }
    }

    @JvmStatic
    fun onTrimMemory(level: Int) {
        val host = hostRef?.get()
        // Only at TRIM_MEMORY_COMPLETE or above are minimized sessions closed; dropCached is not
        // called, so their cached entries stay.
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            minimizedOrder.toList().forEach { closeSession(it, "trim_complete", null) }
        }
    }

    private fun dropCached(sessionId: String) {
        WebMiniCache.deleteSnapshot(sessionId)
        persist()
    }

    private fun persist() {
        // Writes one entry per minimized session, in minimized order, from its top page; the
        // overlay position is carried over from WebMiniCache.
        val cached = minimizedOrder.mapNotNull { sessionId ->
            val session = sessions[sessionId] ?: return@mapNotNull null
            val pageId = session.topPageId ?: return@mapNotNull null
            val page = session.pages[pageId] ?: return@mapNotNull null
            WebMiniCacheSession(
                sessionId = session.sessionId,
                pageId = pageId,
                title = session.title,
                url = session.url,
                request = page.request,
                aspectRatio = session.snapshotAspectRatio,
                minimizedAtMs = session.minimizedAtMs,
                detachedChild = session.detachedChild,
                returnSessionId = session.returnSessionId,
                returnPageId = session.returnPageId,
                returnCallback = session.returnCallback
            )
        }
        WebMiniCache.save(WebMiniCacheState(right = WebMiniCache.positionRight, yRatio = WebMiniCache.positionYRatio, sessions = cached))
    }

    private fun showTopActiveOrNative(host: HomeWebSessionHost) {
        // Pops stale or inactive entries off the top until one can be shown, falling back to
        // native content.
        while (activeOrder.isNotEmpty()) {
            val candidate = sessions[activeOrder.last()]
            if (candidate != null &&
                (candidate.state == WebSession.State.ACTIVE || candidate.state == WebSession.State.RESTORING)
            ) {
                host.showWebContent()
                host.showWebPage(candidate.topPageId)
                return
            }
            activeOrder.removeAt(activeOrder.lastIndex)
        }
        host.showNativeContent()
    }

    /**
     * Moves a child page into a new MINIMIZED session as its root, with no parent or callback; the
     * return link points to the former parent page and keeps the child's callback, so sendMessage
     * and closing can still reach it. The source session goes ACTIVE again with the parent page on
     * top.
     */
    private fun splitChildIntoMinimizedSession(host: HomeWebSessionHost, parent: WebSession, pageId: String) {
        val child = parent.pages.remove(pageId) ?: return
        val parentPageId = child.parentPageId ?: return
        pageToSession.remove(pageId)
        parent.topPageId = parentPageId
        parent.state = WebSession.State.ACTIVE
        val childSessionId = UUID.randomUUID().toString()
        val childSession = WebSession(childSessionId, pageId, pageId)
        childSession.pages[pageId] = child.copy(parentPageId = null, callback = null)
        childSession.title = child.request.title ?: ""
        childSession.url = child.request.url
        // The snapshot is handed over and cleared on the parent, so recycling in the parent cannot
        // free the child's bitmap.
        childSession.snapshot = parent.snapshot
        childSession.snapshotAspectRatio = parent.snapshotAspectRatio
        childSession.minimizedAtMs = parent.minimizedAtMs
        childSession.detachedChild = true
        childSession.returnSessionId = parent.sessionId
        childSession.returnPageId = parentPageId
        childSession.returnCallback = child.callback
        childSession.state = WebSession.State.MINIMIZED
        sessions[childSessionId] = childSession
        pageToSession[pageId] = childSessionId
        parent.snapshot = null
        activeOrder.remove(parent.sessionId)
        activeOrder.add(parent.sessionId)
        minimizedOrder.add(childSessionId)
        WebMiniCache.writeSnapshot(childSessionId, childSession.snapshot)
        host.hideWebPage(pageId)
        showReturnTargetOrTopActiveOrNative(host, childSession)
    }

    private fun showReturnTargetOrTopActiveOrNative(host: HomeWebSessionHost, session: WebSession) {
        if (!showReturnTarget(host, session.returnSessionId, session.returnPageId)) {
            showTopActiveOrNative(host)
        }
    }

    private fun showReturnTarget(host: HomeWebSessionHost, sessionId: String?, pageId: String?): Boolean {
        val returnSessionId = sessionId ?: return false
        val returnPageId = pageId ?: return false
        val parent = sessions[returnSessionId] ?: return false
        // Returns false unless the return page still exists in an ACTIVE session; on success that
        // session becomes the foreground.
        if (!parent.pages.containsKey(returnPageId)) return false
        if (parent.state != WebSession.State.ACTIVE) return false
        activeOrder.remove(returnSessionId)
        activeOrder.add(returnSessionId)
        parent.topPageId = returnPageId
        host.showWebContent()
        host.showWebPage(returnPageId)
        return true
    }

    private fun clearReturnTargets(sessionId: String, pageId: String?) {
        sessions.values.forEach { candidate ->
            if (candidate.returnSessionId == sessionId && (pageId == null || candidate.returnPageId == pageId)) {
                candidate.returnSessionId = null
                candidate.returnPageId = null
                candidate.returnCallback = null
            }
        }
    }

    private fun recycleSafely(bitmap: Bitmap?) {
        if (bitmap == null || bitmap.isRecycled) return
        bitmap.recycle()
    }

    private fun recycleIfDifferent(bitmap: Bitmap?, next: Bitmap?) {
        // Skips recycling when both are the same object, which would free the new snapshot.
        if (bitmap == null || bitmap === next || bitmap.isRecycled) return
        bitmap.recycle()
    }

    private fun closeEnvelope(data: String?): String {
        // The data is inserted as is, so it must already be valid JSON.
        return if (data == null) "{\"type\":\"close\"}" else "{\"type\":\"close\",\"data\":$data}"
    }
}
