/*
 * Location helpers: they check whether system location is on and whether a location permission is
 * granted, turn AMap error codes into the code and text a web page receives, and open a point in
 * an installed map app. Opening a map goes through startMap, which targets one package, so callers
 * check hasMapApp for that package before openBaiduMap or openGdMap.
 */
package edu.selnotro.infoplus.taskcenter.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat

object LocationUtil {

    /**
     * Whether location is switched on in the system settings.
     */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        // getSystemService can return null; the nullable cast then yields false instead of
        // throwing.
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        // From Android 9 the single system switch is read; older versions count location as on
        // when either the GPS or the network provider is enabled.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) lm.isLocationEnabled
        else lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Either permission is enough, so a coarse-only grant counts as true.
     */
    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * The code the web page gets for an AMap location error code, in the W3C
     * GeolocationPositionError sense: 0 success, 1 permission denied (AMap 12), 2 position
     * unavailable (every other failure; the GPS-off case sends 2 as well).
     */
    @JvmStatic
    fun getAMapErrorCode(aMapErrorCode: Int): Int = when (aMapErrorCode) {
        // Only 0 and 12 have their own values; for example, code 13 reaches else and yields 2.
        0 -> 0
        12 -> 1
        else -> 2
    }

    /**
     * The text for an AMap location error code.
     */
    @JvmStatic
    fun getAMapLocateInfo(aMapErrorCode: Int): String = when (aMapErrorCode) {
        // Codes without a case here, such as 16 or 17, fall to the last branch, which appends the
        // number to a generic failure text.
        0 -> "定位成功"
        1 -> "定位失败，重要参数为空"
        2 -> "定位失败，仅扫描到单个WIFI且没有基站信息"
        3 -> "定位失败，获取到的请求参数为空"
        4 -> "定位失败，网络连接异常，请检查网络"
        5 -> "定位失败，定位结果解析失败"
        6 -> "定位失败，定位服务返回定位失败"
        7 -> "定位失败，KEY鉴权失败"
        8 -> "定位失败，Android exception常规错误"
        9 -> "定位失败，定位初始化时出现异常"
        10 -> "定位失败，定位客户端启动失败"
        11 -> "定位失败，基站信息错误"
        12 -> "定位失败，缺少定位权限，请在设置中开启定位权限"
        13 -> "定位失败，未获得WIFI列表和基站信息，且GPS当前不可用"
        14 -> "定位失败，GPS状态差，请到开阔地带重试"
        15 -> "定位失败，定位结果被模拟"
        18 -> "定位失败，WIFI已关闭且处于飞行模式"
        19 -> "定位失败，未插SIM卡且WIFI已关闭"
        else -> "定位失败，错误码：$aMapErrorCode"
    }

    @JvmStatic
    fun hasMapApp(context: Context, packageName: String): Boolean = try {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // becomes false.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Shows the point in the Baidu map app; lat/lng are GCJ-02 as AMap gives them.
     */
    @JvmStatic
    fun openBaiduMap(context: Context, lat: String?, lng: String?, label: String?) {
        // The builder URL-encodes each value; coord_type tells the Baidu app the point is GCJ-02,
        // and a null label becomes an empty title and content.
        val uri = Uri.parse("baidumap://map/marker").buildUpon()
            .appendQueryParameter("location", "$lat,$lng")
            .appendQueryParameter("title", label ?: "")
            .appendQueryParameter("content", label ?: "")
            .appendQueryParameter("coord_type", "gcj02")
            .appendQueryParameter("src", context.packageName)
            .build()
        startMap(context, uri, "com.baidu.BaiduMap")
    }

    /**
     * Shows the point in the AMap (Gaode) app.
     */
    @JvmStatic
    fun openGdMap(context: Context, lat: String?, lng: String?, label: String?) {
        val uri = Uri.parse("androidamap://viewMap").buildUpon()
            .appendQueryParameter("sourceApplication", context.packageName)
            .appendQueryParameter("poiname", label ?: "")
            .appendQueryParameter("lat", lat ?: "")
            .appendQueryParameter("lon", lng ?: "")
            .appendQueryParameter("dev", "0")
            .build()
        startMap(context, uri, "com.autonavi.minimap")
    }

    private fun startMap(context: Context, uri: Uri, packageName: String) {
        // setPackage limits the intent to that one app, so startActivity throws when it is
        // missing; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
