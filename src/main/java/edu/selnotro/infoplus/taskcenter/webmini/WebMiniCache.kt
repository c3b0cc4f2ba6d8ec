/*
 * Holds cached state, including the side and vertical ratio of a position, in memory and persists
 * it as JSON in a per-user database record; it also stores per-session PNG snapshots under the app
 * cache directory. The record is read at most once, because save and clear also mark state as
 * loaded. Memory is updated before persisting, so a failed write never changes what load returns.
 */
package edu.selnotro.infoplus.taskcenter.webmini

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.db.handler.RecordHandler
import edu.selnotro.infoplus.taskcenter.util.Global
import java.io.File
import java.io.FileOutputStream

object WebMiniCache {

    private const val DIR = "webmini"
    private const val VERSION = 1

    private var loaded = false
    private var state: WebMiniCacheState? = null

    fun load(): WebMiniCacheState {
        if (!loaded) {
            state = read()
            loaded = true
        }
        // A missing or rejected record gives a new default state on each call, which is not
        // stored.
        return state ?: WebMiniCacheState()
    }

    fun save(value: WebMiniCacheState) {
        state = value
        // Marking loaded stops a later load from replacing this value with a database read.
        loaded = true
        try {
            val content = Global.gson.toJson(value)
            RecordHandler
                .getInstance(BaseApp.getInstance())
                .updateOneRecord("DB_WEBMINI_CACHE", content, Global.getUserId())
        } catch (_: Throwable) {
            // 持久化失败时忽略，内存中的状态仍然有效。
        }
    }

    val positionRight: Boolean get() = load().right

    val positionYRatio: Float get() = load().yRatio

    fun savePosition(right: Boolean, yRatio: Float) {
        save(load().copy(right = right, yRatio = yRatio))
    }

    fun writeSnapshot(sessionId: String, bitmap: Bitmap?) {
        if (bitmap == null || bitmap.isRecycled) return
        try {
            // Overwrites any earlier snapshot for the session; PNG ignores the quality argument.
            FileOutputStream(snapshotFile(sessionId)).use { output ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
            }
        } catch (_: Throwable) {
            // 缺少快照是可接受的。
        }
    }

    fun loadSnapshot(sessionId: String): Bitmap? = try {
        // Returns null when the file is missing or cannot be decoded.
        BitmapFactory.decodeFile(snapshotFile(sessionId).absolutePath)
    } catch (_: Throwable) {
        null
    }

    fun deleteSnapshot(sessionId: String) {
        try {
            snapshotFile(sessionId).delete()
        } catch (_: Throwable) {
            // 快照清理属于最佳努力。
        }
    }

    fun clear() {
        state = null
        // Loaded stays true, so load returns defaults instead of rereading the emptied record.
        loaded = true
        try {
            RecordHandler
                .getInstance(BaseApp.getInstance())
                .updateOneRecord("DB_WEBMINI_CACHE", null, Global.getUserId())
            // Removes every session's snapshot along with the state.
            File(BaseApp.getInstance().cacheDir, DIR).deleteRecursively()
        } catch (_: Throwable) {
            // 缓存重置必须不会导致崩溃。
        }
    }

    private fun snapshotFile(sessionId: String): File =
        File(BaseApp.getInstance().cacheDir, DIR).apply {
            // The directory is created on each lookup, so writes still work after clear has
            // deleted it.
            mkdirs()
        }.resolve("$sessionId.png")

    private fun read(): WebMiniCacheState? {
        val payload = try {
            RecordHandler
                .getInstance(BaseApp.getInstance())
                .readOneRecord("DB_WEBMINI_CACHE", Global.getUserId())
                ?.content
        } catch (_: Throwable) {
            null
        }

        if (payload.isNullOrBlank()) return null
        return try {
            // A record from another VERSION is discarded, which makes load fall back to defaults.
            Global.gson.fromJson(payload, WebMiniCacheState::class.java)
                ?.takeIf { it.version == VERSION }
        } catch (_: Throwable) {
            null
        }
    }
}
