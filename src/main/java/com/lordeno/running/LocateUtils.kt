/*
 * Offers two location checks: a blocking one-shot fix from the AMap client, returned as text, and
 * a scan of installed packages against a fixed map of location-altering tools. The two methods are
 * independent and share no state.
 */
package com.lordeno.running

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import java.util.concurrent.CountDownLatch

object LocateUtils {
    /** Blocks until a single location fix arrives; returns "longitude,latitude" or "" on failure. */
    @Throws(Exception::class)
    fun locateOnce(context: Context): String {
        // Stays empty unless the listener sees error code 0, so any failed fix yields an empty
        // string.
        var br = ""
        // A count of one, released by the listener only after it has stored the result.
        val latch = CountDownLatch(1)
        val locationClient = AMapLocationClient(context.applicationContext)
        val option = AMapLocationClientOption()
            .setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
            .setNeedAddress(false)
            .setMockEnable(false)
            .setSensorEnable(true)
            .setLocationCacheEnable(false)
            .setOnceLocation(true)
            .setOnceLocationLatest(true)
        locationClient.setLocationOption(option)
        locationClient.setLocationListener { aMapLocation ->
            locationClient.stopLocation()
            // Each call creates its own client, and the callback stops and destroys it before
            // handing the result back.
            locationClient.onDestroy()
            if (aMapLocation.errorCode == 0) {
                // For longitude 116.4 and latitude 39.9 this gives "116.4,39.9".
                br = aMapLocation.longitude.toString() + "," + aMapLocation.latitude
            }
            latch.countDown()
        }
        locationClient.startLocation()
        try {
            // The caller's thread blocks here until countDown, and the latch makes the listener's
            // write to br visible once await returns.
            latch.await()
        } catch (_: Exception) {
        }
        return br
    }

    /**
     * Returns the display names of installed packages found in the map, joined by ", " in the
     * order the package manager lists them, or an empty string when none match.
     */
    fun isInstallVirtual(context: Context): String {
        val virtualPackageNames = getVirtualPackageNames()
        val packageManager = context.packageManager
        val packageInfos = packageManager.getInstalledPackages(0)

        val installsVirtual = StringBuilder()
        for (packageInfo in packageInfos) {
            val appName = virtualPackageNames[packageInfo.packageName]
            // Packages absent from the map give null and are skipped.
            if (!appName.isNullOrBlank()) {
                // A separator goes only before the second and later names, so matches A then B
                // give "A, B".
                if (installsVirtual.isNotBlank()) {
                    installsVirtual.append(", ")
                }
                installsVirtual.append(appName)
            }
        }
        return installsVirtual.toString()
    }

    // Package names of known location-spoofing tools mapped to their display names
    private fun getVirtualPackageNames(): MutableMap<String, String> {
        val packageNames = HashMap<String, String>()
        packageNames["com.lerist.fakelocation"] = "Fake Location"
        packageNames["top.a1024bytes.mockloc.ca.pro"] = "天下任我行"
        packageNames["com.qgwapp.shadowside"] = "任我行免ROOT"
        packageNames["net.superal"] = "超级神行者"
        packageNames["com.deniu.daniu"] = " 大牛"
        packageNames["com.deniu.multi"] = "大牛助手"
        packageNames["com.txy.anywhere"] = "天下游"
        packageNames["de.robv.android.xposed.installer"] = "Xposed"
        packageNames["github.tornaco.xposedmoduletest"] = "Xposed应用管理"
        packageNames["com.lexa.fakegps"] = "Fake GPS location"
        packageNames["location.changer.fake.gps.spoof.emulator"] = "Fake GPS Location Change Spoof"
        packageNames["com.locationchanger"] = "Location Changer"
        return packageNames
    }
}
