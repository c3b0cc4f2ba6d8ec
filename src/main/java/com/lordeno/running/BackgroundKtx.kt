package com.lordeno.running

import java.util.concurrent.Executors

private val bgCache = Executors.newCachedThreadPool()

/**
 * Runs [block] on the receiver on a cached background thread (the database is not read on the main thread).
 */
fun <T> T.ktxRunOnBgCache(block: T.() -> Unit) {
    bgCache.execute { block() }
}
