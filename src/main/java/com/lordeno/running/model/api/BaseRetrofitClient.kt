/*
 * Builds Retrofit service proxies on a fresh OkHttp client that logs each call at basic level and
 * stops trying to connect after five seconds. getService builds this client through getClient,
 * which runs the subclass hook handleBuilder last, so the hook can add to or override those
 * defaults. The client is then joined with a Gson converter and the given base URL.
 */
package com.lordeno.running.model.api

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseRetrofitClient {

    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        builder.addInterceptor(interceptor)
            .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)

        handleBuilder(builder)

        return builder.build()
    }

    /**
     * Each call builds a new client and Retrofit instance, so services from separate calls share
     * nothing.
     */
    fun <S> getService(serviceClass: Class<S>, baseUrl: String): S {
        return Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
            .create(serviceClass)
    }

    // Lets subclasses customize the OkHttp client before it is built.
    protected abstract fun handleBuilder(builder: OkHttpClient.Builder)

    companion object {
        // In seconds. It applies only to connecting, so read and write timeouts stay at OkHttp
        // defaults unless handleBuilder sets them.
        private const val TIME_OUT = 5
    }
}
