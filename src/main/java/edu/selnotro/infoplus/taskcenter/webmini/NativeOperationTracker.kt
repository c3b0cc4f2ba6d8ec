/*
 * Keeps, per session id, the set of operation ids begun but not yet ended; a session counts as
 * blocked while that set is non-empty.
 */
package edu.selnotro.infoplus.taskcenter.webmini

/**
 * 跟踪每个会话正在执行的阻塞型原生操作。
 */
object NativeOperationTracker {

    private val operations = mutableMapOf<String, MutableSet<String>>()

    @Synchronized
    fun begin(sessionId: String, operationId: String) {
        operations.getOrPut(sessionId) { mutableSetOf() }.add(operationId)
    }

    @Synchronized
    fun end(sessionId: String, operationId: String) {
        val set = operations[sessionId] ?: return
        set.remove(operationId)
        // Dropping emptied sets keeps the map holding only blocked sessions.
        if (set.isEmpty()) operations.remove(sessionId)
    }

    @Synchronized
    fun hasBlockingOperation(sessionId: String): Boolean =
        operations[sessionId]?.isNotEmpty() == true

    @Synchronized
    fun cancelAll(sessionId: String) {
        operations.remove(sessionId)
    }
}
