/*
 * Base for view models that run a suspend request in viewModelScope and post a loading flag on the
 * LiveEventBus channel "loading_state" around it. The request is wrapped in a one-value flow, so
 * onStart posts true before it runs and onCompletion posts false whether it returned, threw or was
 * cancelled.
 */
package cn.com.belbenor.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.belbenor.network.entity.ApiResponse
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    /**
     * 显示加载中的状态
     */
    protected fun showLoading() {
        LiveEventBus.get<Boolean>("loading_state").post(true)
    }

    /**
     * 隐藏加载中的状态
     */
    protected fun stopLoading() {
        LiveEventBus.get<Boolean>("loading_state").post(false)
    }
    /**
     * 执行带有加载状态的网络请求。
     *
     * @param requestBlock 执行网络请求的函数。
     * @param resultCallback 用于处理请求结果的回调函数。
     */
    protected fun <T> launchWithLoading(requestBlock: suspend () -> ApiResponse<T?>, resultCallback: (ApiResponse<T?>) -> Unit) {
        // Cancelled when the view model is cleared; onCompletion still runs then, so the loading
        // flag is reset.
        viewModelScope.launch {
            flow {
                // If this throws, nothing is emitted, the callback is skipped and the exception
                // leaves launch after loading is hidden.
                val result = requestBlock()
                emit(result)
            }.onStart {
                showLoading() // 开始网络请求时显示加载状态
            }.onCompletion {
                stopLoading() // 网络请求完成或错误时隐藏加载状态
            }.collect { response ->
                resultCallback(response) // 回调函数处理请求结果
            }
        }
    }

}
