package cn.com.belbenor.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cn.com.belbenor.network.entity.ApiErrorResponse
import cn.com.belbenor.network.entity.ApiResponse
import cn.com.belbenor.network.observer.ResultBuilder
import cn.com.belbenor.network.observer.parseData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Runs action in the lifecycleScope of context (the receiver unless given), so it is cancelled
 * with that lifecycle, and hands the response to builder the way observeState does: at most one
 * outcome callback, then onComplete. An action that throws ends in onError.
 */
fun <T> LifecycleOwner.launchAndCollect(
    action: suspend () -> ApiResponse<T>,
    context: LifecycleOwner = this,
    builder: ResultBuilder<T>.() -> Unit
) {
    context.lifecycleScope.launch {
        val response = try {
            action()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ApiErrorResponse<T>(e)
        }
        response.parseData(builder)
    }
}
