package edu.selnotro.infoplus.taskcenter.net

import edu.selnotro.infoplus.taskcenter.util.Global
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Sends a call to its beta server while Global.isBeta(). A call that names its beta URL in a
 * "BETA" header goes there, with the {name} path values taken from the release URL and its query
 * kept; a call without one that goes to the release API host goes to the beta API host. The
 * header never leaves the app.
 */
class BetaUrlInterceptor(
    private val releaseHost: String,
    private val betaHost: String,
    private val isBeta: () -> Boolean = { Global.isBeta() }
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val betaHeader = request.header(HEADER_BETA)
        val builder = request.newBuilder().removeHeader(HEADER_BETA)
        if (isBeta()) {
            val betaUrl = if (betaHeader != null) {
                fillTemplate(betaHeader, request.url)
            } else if (request.url.host == releaseHost) {
                request.url.newBuilder().host(betaHost).build()
            } else {
                null
            }
            if (betaUrl != null) builder.url(betaUrl)
        }
        return chain.proceed(builder.build())
    }

    /**
     * Segments of the template written {name} take the segment at the same place, counted from
     * the end, of the release path.
     */
    private fun fillTemplate(template: String, original: HttpUrl): HttpUrl? {
        val url = template.replace("{", "%7B").replace("}", "%7D").toHttpUrlOrNull() ?: return null
        val segments = url.pathSegments
        val originalSegments = original.pathSegments
        val builder = url.newBuilder()
        for (i in segments.indices) {
            val segment = segments[i]
            if (segment.startsWith("{") && segment.endsWith("}")) {
                val j = originalSegments.size - (segments.size - i)
                if (j >= 0) builder.setPathSegment(i, originalSegments[j])
            }
        }
        builder.encodedQuery(original.encodedQuery)
        return builder.build()
    }

    companion object {
        const val HEADER_BETA = "BETA"
    }
}

/**
 * Applies the "CONNECT_TIMEOUT" and "READ_TIMEOUT" headers (milliseconds) to their call only,
 * and keeps them off the wire.
 */
class TimeoutHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var next = chain
        request.header(HEADER_CONNECT_TIMEOUT)?.toIntOrNull()?.let {
            next = next.withConnectTimeout(it, TimeUnit.MILLISECONDS)
        }
        request.header(HEADER_READ_TIMEOUT)?.toIntOrNull()?.let {
            next = next.withReadTimeout(it, TimeUnit.MILLISECONDS)
        }
        request = request.newBuilder()
            .removeHeader(HEADER_CONNECT_TIMEOUT)
            .removeHeader(HEADER_READ_TIMEOUT)
            .build()
        return next.proceed(request)
    }

    companion object {
        const val HEADER_CONNECT_TIMEOUT = "CONNECT_TIMEOUT"
        const val HEADER_READ_TIMEOUT = "READ_TIMEOUT"
    }
}
