/*
 * Routes a WebPageRequest to a screen. URLs whose scheme does not start with "http" go out as
 * ACTION_VIEW intents. Others go to a Cordova activity, a WebView activity, or the home activity's
 * openPage. Any failure is logged and shown as a short toast, and the caller gets false.
 */
package edu.selnotro.infoplus.taskcenter.webmini

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct
import edu.selnotro.infoplus.taskcenter.act.HomeNewAct
import edu.selnotro.infoplus.taskcenter.act.WebViewAct
import edu.selnotro.infoplus.taskcenter.util.Global
import java.net.URI
import kotlin.jvm.JvmStatic

object WebPageLauncher {
    private const val TAG = "WebPageLauncher"

    @JvmStatic
    fun open(context: Context, request: WebPageRequest): Boolean {
        // A blank URL launches nothing and returns false.
        if (request.url.isBlank()) {
            return false
        }
        return try {
            // URI can throw URISyntaxException, which is caught below. A URL without a scheme
            // gives null and takes the http path, as does "https", since it starts with "http".
            val scheme = URI(request.url.trim()).scheme
            when {
                scheme != null && !scheme.startsWith("http") -> {
                    if (scheme.startsWith("taskcenter")) {
                        start(context, Global.getActivityContext(context), Intent(Intent.ACTION_VIEW, Uri.parse(request.url)))
                    } else {
                        start(context, Global.getActivityContext(context), Intent(Intent.ACTION_VIEW, Uri.parse(request.url)))
                    }
                    true
                }

                else -> openHttp(context, request)
            }
        } catch (throwable: Throwable) {
            // Catching Throwable also covers ActivityNotFoundException, which startActivity throws
            // when nothing handles the intent.
            Log.e(TAG, "open failed, url=${request.url}", throwable)
            Toast.makeText(context, "未找到对应的页面", Toast.LENGTH_SHORT).show()
            false
        }
    }

    /**
     * Order matters: a finance URL wins over the custom hidden-toolbar case, and that case wins
     * over HomeNewAct. So a custom page with a hidden toolbar gets its own WebViewAct even when
     * launched from HomeNewAct. Every branch returns true.
     */
    private fun openHttp(context: Context, request: WebPageRequest): Boolean {
        val activityContext = Global.getActivityContext(context)
        when {
            Global.isFinanceUrl(request.url) -> {
                start(context, activityContext, request.applyTo(Intent(context, CordovaViewAct::class.java)))
                return true
            }

            request.custom && request.hideToolbar -> {
                start(context, activityContext, request.applyTo(Intent(context, WebViewAct::class.java)))
                return true
            }

            activityContext is HomeNewAct -> {
                // No activity is started; the home activity's openPage gets no source page id and
                // no callback, and closeSelf is false.
                activityContext.openPage(null, request, null, false)
                return true
            }

            else -> {
                start(context, activityContext, request.applyTo(Intent(context, WebViewAct::class.java)))
                return true
            }
        }
    }

    /**
     * An activity context is preferred. Without one, Android requires FLAG_ACTIVITY_NEW_TASK to
     * start an activity from a non-activity context.
     */
    private fun start(context: Context, activity: Context?, intent: Intent) {
        if (activity != null) {
            activity.startActivity(intent)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
