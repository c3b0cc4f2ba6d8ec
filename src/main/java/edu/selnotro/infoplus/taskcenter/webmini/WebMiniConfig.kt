package edu.selnotro.infoplus.taskcenter.webmini

/**
 * Compile-time constants: a cap of three minimized entries, millisecond timeouts and a snapshot
 * scale factor.
 */
internal object WebMiniConfig {
    const val MAX_MINIMIZED = 3
    const val SNAPSHOT_TIMEOUT_MS = 500L
    const val SNAPSHOT_SCALE = 0.25f
    const val RESTORE_START_TIMEOUT_MS = 5000L
    const val RESTORE_VISUAL_STATE_TIMEOUT_MS = 1000L
}
