/*
 * Static helpers for Java callers. They read an application meta-data value, cast what
 * SportUtils.getActivityContext returns to an Activity, and tell whether the active network uses
 * Wi-Fi.
 */
package edu.selnotro.infoplus.taskcenter.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.lordeno.running.SportUtils

object ChannelUtil {

    /**
     * A &lt;meta-data&gt; value of the application, e.g. CHANNEL_NAME; null if absent.
     */
    @JvmStatic
    fun getMetaData(context: Context, key: String): String? = try {
        // Non-string values come back through toString, e.g. an integer 3 as "3"; with no
        // meta-data block at all the result is null.
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)?.toString()
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /**
     * The Activity behind context, unwrapping ContextWrappers; null for other contexts.
     */
    @JvmStatic
    fun findActivity(context: Context?): Activity? = SportUtils.getActivityContext(context) as? Activity

    @JvmStatic
    fun isWifi(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives false.
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
