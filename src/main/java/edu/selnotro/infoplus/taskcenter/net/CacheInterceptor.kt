/*
 * Rewrites requests made while offline so that OkHttp answers them from its cache. Requests that
 * set their own Cache-Control, and every request while online, pass through unchanged. An
 * only-if-cached request with no usable entry gets OkHttp's 504 response instead of a network
 * attempt.
 */
package edu.selnotro.infoplus.taskcenter.net

import cn.com.belbenor.utils.ktx.isNetworkAvailable

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CacheInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request
        // A Cache-Control header that is present but empty counts as absent, so it is replaced
        // too.
        if (!isNetworkAvailable()) {
            // 无网络且请求未自带 Cache-Control 时，只读取缓存（最多接受 30 天的过期缓存）
            if (chain.request().header("Cache-Control").isNullOrEmpty()) {
                request = chain.request()
                    .newBuilder()
                    .cacheControl(
                        CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(30,TimeUnit.DAYS)
                            .build()
                    ).build()
            } else {
                request = chain.request()
            }
        } else {
            request = chain.request()
        }
        val response = chain.proceed(request)
        return response

    }
}
