/*
 * Turns network calls into Result values. safeApiCall runs a call and converts any exception other
 * than cancellation into Result.Error, wrapping an IOException whose text comes from
 * describeError. executeResponse maps a SportResponse to Success when code is 0 and to Error
 * otherwise, and runs the matching optional hook first.
 */
package com.lordeno.running.model.api

import com.lordeno.running.model.Result
import com.lordeno.running.model.bean.SportResponse
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import retrofit2.HttpException

open class BaseRepository {
    suspend fun <T> apiCall(call: suspend () -> SportResponse<T>): SportResponse<T> = call()

    suspend fun <T : Any> safeApiCall(
        call: suspend () -> Result<T>,
        errorMessage: String,
    ): Result<T> =
        try {
            call()
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being reported as an
            // Error.
            throw e
        } catch (e: Exception) {
            Result.Error(IOException(if (errorMessage.isBlank()) describeError(e) else "$errorMessage（${describeError(e)}）", e))
        }

    private fun describeError(e: Throwable): String {
        val name = when (e) {
            is HttpException -> "HTTP ${e.code()}"
            else -> e.javaClass.simpleName
        }
        val msg = e.message?.trim().orEmpty()
        if (msg.isBlank()) return name
        // A 250-character message shows its first 200 characters followed by "…".
        val shown = if (msg.length > 200) msg.take(200) + "…" else msg
        return "$name：$shown"
    }

    suspend fun <T : Any> executeResponse(
        response: SportResponse<T>,
        successBlock: (suspend CoroutineScope.() -> Unit)? = null,
        errorBlock: (suspend CoroutineScope.() -> Unit)? = null,
    ): Result<T?> = coroutineScope {
        if (response.code == 0) {
            successBlock?.invoke(this)
            Result.Success(response.data)
        } else {
            errorBlock?.invoke(this)
            // 透传服务端返回的 msg，便于定位
            val tail = response.msg.trim().takeIf { it.isNotEmpty() }?.let { "：$it" } ?: ""
            Result.Error(IOException("服务端返回 code=${response.code}$tail"))
        }
    }
}
