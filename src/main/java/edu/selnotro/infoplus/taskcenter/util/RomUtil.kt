package edu.selnotro.infoplus.taskcenter.util

import android.os.Build
import java.util.Locale

object RomUtil {

    /**
     * The brand in lower case, e.g. "huawei", "xiaomi", "vivo"; sent to the push server as the
     * device type.
     */
    @JvmStatic
    fun getBrand(): String = (Build.BRAND ?: "").lowercase(Locale.getDefault())

    @JvmStatic
    fun isVivo(): Boolean = getBrand() == "vivo"

    /**
     * HarmonyOS reports itself through com.huawei.system.BuildEx.getOsBrand().
     */
    @JvmStatic
    fun isHarmonyOs(): Boolean = try {
        val buildEx = Class.forName("com.huawei.system.BuildEx")
        "harmony".equals(buildEx.getMethod("getOsBrand").invoke(buildEx)?.toString(), ignoreCase = true)
    } catch (e: Throwable) {
        false
    }
}
