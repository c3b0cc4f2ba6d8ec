package cn.com.belbenor.network.observer

import cn.com.belbenor.network.entity.ApiEmptyResponse
import cn.com.belbenor.network.entity.ApiErrorResponse
import cn.com.belbenor.network.entity.ApiFailedResponse
import cn.com.belbenor.network.entity.ApiResponse
import cn.com.belbenor.network.entity.ApiSuccessResponse

/**
 * Every callback defaults to a no-op, so callers set only the ones they handle.
 */
class ResultBuilder<T> {
    var onSuccess: (data: T) -> Unit = {}
    var onDataEmpty: () -> Unit = {}
    var onFailed: (errorCode: Int?, errorMsg: String?) -> Unit = { _, _ -> }
    var onError: (throwable: Throwable?, errorCode: Int?, errorMsg: String?) -> Unit =
    { _, _, _ -> }
    var onComplete: () -> Unit = {}

    // The DSL forms `onSuccess { }` etc.; the success block takes the data both as it and as this.
    fun onSuccess(block: T.(T) -> Unit) { onSuccess = { it.block(it) } }
    fun onFailed(block: (errorCode: Int?, errorMsg: String?) -> Unit) { onFailed = block }
    fun onError(block: (throwable: Throwable?, errorCode: Int?, errorMsg: String?) -> Unit) { onError = block }
    fun onComplete(block: () -> Unit) { onComplete = block }
}
/**
 * A fresh builder is filled on every call. At most one outcome callback runs, then onComplete runs
 * whichever branch matched. A success without data goes to onDataEmpty.
 */
internal fun <T> ApiResponse<T>.parseData(listenerBuilder: (ResultBuilder<T>) -> Unit) {
    val resultBuilder = ResultBuilder<T>()
    listenerBuilder(resultBuilder)
    when (this) {
        is ApiSuccessResponse -> if (response != null) resultBuilder.onSuccess(response) else resultBuilder.onDataEmpty()
        is ApiEmptyResponse -> resultBuilder.onDataEmpty()
        is ApiFailedResponse -> resultBuilder.onFailed(errno, error)
        is ApiErrorResponse -> resultBuilder.onError(throwable, errno, error)
    }
    resultBuilder.onComplete()
}
