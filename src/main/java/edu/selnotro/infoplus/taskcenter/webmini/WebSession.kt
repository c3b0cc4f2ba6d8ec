/*
 * Holds the mutable state of one web session: its page nodes, root and top page ids, a lifecycle
 * state, an optional snapshot bitmap with its aspect ratio and generation, and the session and
 * page to return to.
 */
package edu.selnotro.infoplus.taskcenter.webmini

import android.graphics.Bitmap

import java.util.LinkedHashMap

class WebSession(
    val sessionId: String,
    var rootPageId: String,
    var topPageId: String,
    val pages: LinkedHashMap<String, WebPageNode> = linkedMapOf()
) {
    var state: State = State.ACTIVE
    var title: String = ""
    var url: String = ""
    var snapshot: Bitmap? = null
    var snapshotAspectRatio: Float = 0f
    var snapshotGeneration: Long = 0L
    var detachedChild: Boolean = false
    /** Session to return to. */
    var returnSessionId: String? = null
    /** Page to return to within [returnSessionId]. */
    var returnPageId: String? = null
    var returnCallback: String? = null
    var minimizedAtMs: Long = 0L
    var restoredFromMini: Boolean = false

    /**
     * Nothing in this class enforces transitions between these states; callers set them.
     */
    enum class State {
        ACTIVE,
        MINIMIZING,
        MINIMIZED,
        RESTORING,
        CLOSING,
        DESTROYED
    }
}
