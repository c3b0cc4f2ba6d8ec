/*
 * Creates Retrofit services over one lazily built OkHttpClient, which logs each call at BASIC
 * level and has a 5-second connect timeout. Subclasses adjust that client in handleBuilder, which
 * runs once, just before build(). getService then creates a Retrofit with Gson conversion for the
 * given base URL.
 */
package cn.com.belbenor.network.base

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseRetrofitClient {
    private val httpLoggingInterceptor: HttpLoggingInterceptor
        get() {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            return loggingInterceptor
        }

    // You can add fields in implemented methods using Builder
    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    // You can change client setting after implementation
    private val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor)
            .connectTimeout(CLIENT.TIME_OUT.toLong(), TimeUnit.SECONDS)
        handleBuilder(builder)
        builder.build()
    }
    open fun <Service> getService(serviceClass: Class<Service>, baseUrl: String): Service {
        // Sets the shared dispatcher's per-host request limit on every call, so it applies to all
        // services built from this client.
        client.dispatcher.maxRequestsPerHost = 20
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl).build()
            .create(serviceClass)
    }

    companion object CLIENT {
        private const val TIME_OUT = 5
    }
}
