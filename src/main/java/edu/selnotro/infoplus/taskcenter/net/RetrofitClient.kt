package edu.selnotro.infoplus.taskcenter.net

import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.network.base.BaseRetrofitClient
import edu.selnotro.infoplus.taskcenter.util.Global
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File

/**
 * The Retrofit client of ApiService. Relative paths resolve against the API host; while the beta
 * switch is on, calls go to the beta servers (BetaUrlInterceptor). Responses are cached on disk
 * so that CacheInterceptor can answer from the cache when offline. Calls to the calendar server
 * carry the user's token in the Authorization header.
 */
object RetrofitClient : BaseRetrofitClient() {

    private const val API_HOST = "api.university.example"
    private const val API_HOST_BETA = "api.dev.university.example"
    private const val BASE_URL = "https://$API_HOST/"
    private const val CACHE_SIZE = 10L * 1024 * 1024

    val service: ApiService by lazy { getService(ApiService::class.java, BASE_URL) }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cache(Cache(File(BaseApp.instance.cacheDir, "http"), CACHE_SIZE))
            .addInterceptor(CacheInterceptor())
            .addInterceptor(BetaUrlInterceptor(API_HOST, API_HOST_BETA))
            .addInterceptor(TimeoutHeaderInterceptor())
            // The calendar server knows the user by the Bearer token, as the app's Volley
            // calendar tasks send it; its calls here take no access_token.
            .addInterceptor { chain ->
                val request = chain.request()
                chain.proceed(if (!request.url.host.startsWith("calendar.")) request else request.newBuilder()
                    .header("Authorization", "Bearer " + Global.getAccessTokenJAccount()).build())
            }
    }
}
