package cn.com.belbenor.network.observer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import cn.com.belbenor.network.entity.ApiResponse

fun <T> MutableLiveData<ApiResponse<T>>.observeState(
    owner: LifecycleOwner,
    listenerBuilder: (ResultBuilder<T>.() -> Unit)
) {
    // The block runs once here on a throwaway builder, so its side effects happen at registration
    // and again for every emitted value.
    listenerBuilder(ResultBuilder())
    observe(owner, Observer { apiResponse ->
        apiResponse.parseData(listenerBuilder)
    })
}

fun <T> LiveData<ApiResponse<T>>.observeState(
    owner: LifecycleOwner,
    listenerBuilder: (ResultBuilder<T>.() -> Unit)
) {
    // Same as above: parseData builds a new ResultBuilder per emission.
    listenerBuilder(ResultBuilder())
    observe(owner, {
        it.parseData(listenerBuilder)
    })
}

// The call form observeState(liveData, owner) { } used by some screens; same as the extension.
@JvmName("observeStateOf") // the extension on LiveData has the same JVM signature
fun <T> observeState(
    liveData: LiveData<ApiResponse<T>>,
    owner: LifecycleOwner,
    listenerBuilder: (ResultBuilder<T>.() -> Unit)
) = liveData.observeState(owner, listenerBuilder)
