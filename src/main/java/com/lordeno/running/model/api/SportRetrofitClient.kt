/*
 * Holds one production and one beta RunningService, each built on first access and reused after,
 * with the base client defaults left as they are.
 */
package com.lordeno.running.model.api

import okhttp3.OkHttpClient

object SportRetrofitClient : BaseRetrofitClient() {
    val service: RunningService by lazy { getService(RunningService::class.java, RunningService.BASE_URL) }
    val betaService: RunningService by lazy { getService(RunningService::class.java, RunningService.BASE_URL_BETA) }
    override fun handleBuilder(builder: OkHttpClient.Builder) {}
}
