/*
 * Wraps a server reply of code, message and payload, with suspend extensions that treat code -1 as
 * failure and every other code as success. executeResponse turns the reply into a Result after
 * running the matching optional hook. doSuccess and doError each return the same response, so they
 * can be chained.
 */
package com.lordeno.running.model.bean

import com.lordeno.running.model.Result
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

data class SportResponse<out T>(val code: Int, val msg: String, val data: T)

suspend fun <T : Any> SportResponse<T>.executeResponse(
    successBlock: (suspend CoroutineScope.() -> Unit)? = null,
    errorBlock: (suspend CoroutineScope.() -> Unit)? = null
): Result<out T> {
    return coroutineScope {
        // Only -1 counts as an error, so codes such as 0 or 500 still give Success carrying data.
        if (code != -1) {
            successBlock?.let { it() }
            Result.Success(data)
        } else {
            errorBlock?.let { it() }
            Result.Error(IOException(msg))
        }
    }
}

suspend fun <T : Any> SportResponse<T>.doSuccess(successBlock: (suspend CoroutineScope.(T) -> Unit)? = null):
        SportResponse<T> {
    return coroutineScope {
        if (code != -1) {
            data?.let { successBlock?.invoke(this, it) }
        }
        this@doSuccess
    }
}

suspend fun <T : Any> SportResponse<T>.doError(errorBlock: (suspend CoroutineScope.(String) -> Unit)? = null):
        SportResponse<T> {
    return coroutineScope {
        if (code == -1) {
            errorBlock?.invoke(this, msg)
        }
        this@doError
    }
}
