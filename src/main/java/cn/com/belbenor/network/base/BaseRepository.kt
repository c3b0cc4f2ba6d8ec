/*
 * Wraps suspend network calls so that failures come back as return values instead of thrown
 * errors. execute returns the block's result, or null after passing any non-cancellation failure
 * to handlingExceptions. executeHttp turns a thrown error into an ApiErrorResponse through
 * handleHttpError, and turns a returned ApiResponse into a success or failure wrapper through
 * handleHttpOk. Subclasses may override both handlers.
 */
package cn.com.belbenor.network.base

import cn.com.belbenor.network.entity.ApiEmptyResponse
import cn.com.belbenor.network.entity.ApiErrorResponse
import cn.com.belbenor.network.entity.ApiFailedResponse
import cn.com.belbenor.network.entity.ApiResponse
import cn.com.belbenor.network.entity.ApiSuccessResponse
import cn.com.belbenor.network.entity.handlingApiExceptions
import cn.com.belbenor.network.entity.handlingExceptions

import com.google.gson.Gson

import kotlin.coroutines.cancellation.CancellationException

import retrofit2.HttpException

open class BaseRepository {

    /**
     * 统一执行 网络接口请求响应 以及 发生的 catch 异常处理
     * @param block 响应回调
     */
    suspend fun <T : Any> execute(block: suspend () -> T): T? {
        try {
            return block.invoke()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine is cancelled rather than being treated as
            // a failed request.
            throw e
        } catch (e: Throwable) {
            e.handlingExceptions()
        }
        // Reached only when the block threw a non-cancellation error.
        return null
    }

    /**
     * 执行请求并处理 Api 异常 以及 发生的 catch 异常处理
     * @param block 响应回调
     */
    suspend fun <T> executeHttp(block: suspend () -> ApiResponse<T>): ApiResponse<T> {
        val response = try {
            block.invoke()
        } catch (e: Throwable) {
            // Any throwable from the block ends the call here, and its error wrapper is returned
            // without reaching handleHttpOk.
            return handleHttpError(e)
        }
        return handleHttpOk(response)
    }

    /**
     * 处理 服务器不同状态
     */
    open fun <T> handleHttpOk(data: ApiResponse<T>): ApiResponse<T> {
        // Only errno 0 counts as success. For example, errno 10007 toasts the expired-token text
        // and returns ApiFailedResponse(10007, error).
        return if (data.isSuccess()) {
            ApiSuccessResponse(data.entities)
        } else {
            handlingApiExceptions(data.errno, data.error)
            ApiFailedResponse(data.errno, data.error)
        }
    }

    /**
     * 处理 HTTP 异常部分
     */
    open fun <T> handleHttpError(e: Throwable): ApiErrorResponse<T> {
        if (e is HttpException) {
            e.response()?.errorBody().let {
                if (it != null) {
                    try {
                        val gson = Gson()
                        // Tries to read the HTTP error body as ApiResponse JSON so its errno and
                        // error reach the caller. A read or parse failure, or a null result, falls
                        // through to the plain wrapper below.
                        val result: ApiResponse<*>? = gson.fromJson(it.string(), ApiResponse::class.java)
                        if(result != null) {

                            return ApiErrorResponse(e, result.errno, result.error)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
        // Used for non-HTTP errors, HTTP errors without a body, and bodies that could not be
        // parsed.
        return ApiErrorResponse(e)
    }

    /**
     * 处理 服务器返回数据为空 以及 正常返回可预期值的情况
     */
    private fun <T : Any> getHttpSuccessResponse(response: ApiResponse<T>): ApiResponse<T> {
        val responseData = response.entities
        return if (responseData == null) {
            ApiEmptyResponse()
        } else if (responseData is List<*> && responseData.isEmpty()) {
            ApiEmptyResponse()
        } else {
            ApiSuccessResponse(responseData)
        }
    }
}
