/*
 * Groups stateless helpers for a running app: turning coordinates into strings, formatting times,
 * adding up track distances and durations, finishing a sport record before it is scored, and small
 * Android tasks for windows, battery settings, fonts and preferences. Distances come from the map
 * library's straight-line distance between consecutive points. fillRecord builds on
 * getPointsDistance and getTotalTime to fill in each track and set the record's pace and state.
 * Two preference files are used: "Running" for boolean flags and "RunningResult" for string data
 * that clearRunResultSp wipes.
 */
package com.lordeno.running

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.res.Resources
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.lordeno.running.model.bean.CheckPoint
import com.lordeno.running.model.bean.Point
import com.lordeno.running.model.bean.SportRecord
import com.lordeno.running.model.bean.Track
import java.text.SimpleDateFormat
import java.util.Date

object SportUtils {
    fun latLngToString(location: LatLng): String {
        return java.lang.StringBuffer().append(location.latitude).append(",")
            .append(location.longitude).toString()
    }

    /**
     * Joins each point as "lat,lng" with ";" between points, so two points give
     * "lat1,lng1;lat2,lng2"; an empty list gives an empty string.
     */
    fun getLatLngPathLineString(list: MutableList<LatLng>): String {
        if (list.isEmpty()) {
            return ""
        }
        val sb: StringBuffer = StringBuffer()
        for (i in 0 until list.size) {
            sb.append(latLngToString(list[i]))
            sb.append(";")
        }
        val temp: String = sb.toString()
        // Drops the trailing ";" added after the last point.
        return temp.substring(0, (temp.length - 1))
    }

    fun stringToLatLng(s: String): LatLng {
        val point: List<String> = s.split(",")
        return LatLng(
            point[1].trim().toDouble(),
            point[0].trim().toDouble()
        )
    }

    /**
     * Pads each field to two digits, so 3725 gives "01:02:05"; hours above 99 print with all their
     * digits.
     */
    fun formatSeconds(seconds: Int): String {
        var sb: String?
        val hour: Int = seconds / 3600
        sb = if (hour > 9) hour.toString() + "" else "0" + hour
        val minute: Int = seconds % 3600 / 60
        sb += if (minute > 9) ":" + minute.toString() else ":0" + minute
        val sec: Int = seconds % 3600 % 60
        sb += if (sec > 9) ":" + sec.toString() else ":0" + sec
        return sb
    }

    /**
     * Sums last-minus-first point time for "normal" tracks that have at least two points; point
     * times are in milliseconds, as fillRecord divides them by 1000 to get seconds.
     */
    fun getTotalTime(tracks: List<Track>?): Long {
        var time: Long = 0
        if (tracks != null) {
            for (item: Track in tracks) {
                if ("normal" == item.status && item.points.size > 1) {
                    time += item.points.last().time - item.points.first().time
                }
            }
        }
        return time
    }

    fun getTotalValidTrackDistance(tracks: List<Track>): Float {
        // Like the other sums here, this starts at 0.01 rather than 0, so the result is never zero
        // and an empty input returns 0.01.
        var distance = 0.01f
        tracks.forEach { track: Track ->
            if (track.status == "normal" && track.tstate == 0) {
                distance += getPointsDistance(track.points)
            }
        }
        return distance
    }

    /**
     * Counts every track whose status is not "stop", while getTotalValidTrackDistance also
     * requires status "normal" and tstate 0.
     */
    fun getTotalTrackDistance(tracks: List<Track>): Float {
        var distance = 0.01f
        tracks.forEach { track: Track ->
            if (track.status != "stop") {
                distance += getPointsDistance(track.points)
            }
        }
        return distance
    }

    fun getPointsDistance(points: List<Point>?): Float {
        var distance = 0.01f
        if (points != null && points.isNotEmpty()) {
            // Adds the distance between each pair of neighbouring points, so n points give n-1
            // segments and a single point adds nothing.
            for (i in 0 until points.size - 1) {
                distance += AMapUtils.calculateLineDistance(points[i].latLng, points[i + 1].latLng)
            }
        }
        return distance
    }

    fun getTotalDistance(listList: List<List<LatLng>>?): Float {
        var distance = 0.01f
        if (listList != null) {
            listList.forEach { list: List<LatLng> ->
                distance += getDistance(list)
            }
        }
        return distance
    }

    fun getDistance(list: List<LatLng>?): Float {
        var distance = 0.01f
        if (list != null && list.isNotEmpty()) {
            for (i in 0 until list.size - 1) {
                distance += AMapUtils.calculateLineDistance(list[i], list[i + 1])
            }
        }
        return distance
    }

    /**
     * 完善记录的信息
     */
    fun fillRecord(
        record: SportRecord,
        minDistance: Int,
        minSeconds: Int,
        isScore: Boolean
    ) {
        var invalidTotalDistance = 0.01f
        var invalidTotalTime = 0
        //去除为空的轨迹
        val iterator = record.tracks.iterator()
        // Empty tracks must go first, because the next loop calls first() on the following track's
        // points, and that would throw on an empty list.
        while (iterator.hasNext()) {
            if (iterator.next().points.isNullOrEmpty()) {
                iterator.remove()
            }
        }
        //完善记录信息
        for (i in 0 until record.tracks.size) {
            val track : Track = record.tracks[i]
            // Every track except the last gets the next track's first point, so the gap between
            // two tracks counts toward this track's duration and distance.
            if (i < record.tracks.size - 1) {
                track.points.add(record.tracks[i + 1].points.first())
            }
            if (track.points.isNotEmpty()) {
                track.duration = ((track.points.last().time - track.points.first().time) / 1000).toInt()
                track.distance = getPointsDistance(track.points)
                track.counts = track.points.size
                // Tracks with status "stop" still get their own fields filled but are left out of
                // the record totals.
                if (track.status != "stop") {
                    invalidTotalDistance += track.distance
                    invalidTotalTime += track.duration
                }
            }
        }
        // Gives seconds per kilometre; for example, 600 s over 2000.01 m gives 600 / 2.00001,
        // which truncates to 299. The 0.01 start value keeps the divisor above zero.
        record.spavg = (invalidTotalTime / (invalidTotalDistance / 1000)).toInt()
        if (isScore) {
            // Passing needs both a large enough distance and enough "normal" track time in
            // seconds; "0" means passed, "1" means failed, and an empty string means the record is
            // not scored.
            record.state = if (invalidTotalDistance >= minDistance && getTotalTime(record.tracks) / 1000 >= minSeconds) "0" else "1"
        } else {
            record.state = ""
        }
    }

    /**
     * 修改标记点的icon文件
     */
    fun changeMarkerImg(
        resources: Resources,
        marker: Marker,
        id: Int
    ) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, id)))
    }

    /**
     * 判断打卡集散点是否符合积分要求
     */
    fun checkSignPoints(points: List<CheckPoint>): Boolean {
        // Returns true only when at least one required point ("isneed" Y) is signed and at least
        // two optional points are signed; for example, one required plus one optional signed gives
        // false.
        var has_needed_point = false
        var unneed_point_num = 0
        points.forEach { point: CheckPoint ->
            if (point.isneed == "Y" && point.issign == "Y") {
                has_needed_point = true
            }
            if (point.isneed == "N" && point.issign == "Y") {
                unneed_point_num++
            }
        }
        return has_needed_point && unneed_point_num >= 2
    }

    /**
     * 判断是有待上传的跑步记录
     */
    fun hasUnUpload(
        records: List<SportRecord>?,
        sid: String?
    ): Boolean {
        // With a non-empty list and no sid to compare against, every record counts as pending.
        if (!records.isNullOrEmpty()) {
            if (sid.isNullOrEmpty()) {
                return true
            }
            records.forEach { item: SportRecord ->
                if (item.sid != sid) {
                    // forEach is inline, so this return exits hasUnUpload itself as soon as one
                    // record's sid differs.
                    return true
                }
            }
        }
        return false
    }

    fun getLatLngBounds(record: SportRecord): LatLngBounds {
        val builder: LatLngBounds.Builder = LatLngBounds.builder()
        record.tracks.forEach { track : Track ->
            track.points.forEach { point: Point ->
                builder.include(point.latLng)
            }
        }
        return builder.build()
    }

    fun millis2String(
        millis: Long,
        pattern: String
    ): String {
        return SimpleDateFormat(pattern).format(Date(millis))
    }

    fun setBrightness(
        context: Context,
        paramFloat: Float,
        keepScreenOn: Boolean
    ) {
        // The change applies only to a window, so a context that is not, or does not wrap, an
        // Activity is ignored.
        val activity: Context? = getActivityContext(context)
        if (activity == null) {
            return
        }
        val window: Window = (activity as Activity).window
        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.screenBrightness = paramFloat
        // The changed attributes must be assigned back to the window, or the new brightness does
        // not take effect.
        window.attributes = layoutParams
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun getActivityContext(context: Context?): Context? {
        if (context == null) {
            return null
        }
        if (context is Activity) {
            return context
        }
        // 沿着 ContextWrapper 链向下查找 Activity
        var current: Context? = context
        // Each ContextWrapper is unwrapped through baseContext until an Activity is found;
        // reaching a context that is not a wrapper ends the search with null.
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    fun getScreenBrightness(context: Context): Int {
        var value = -1
        try {
            val cr: ContentResolver = context.contentResolver
            // Reads the system brightness setting, falling back to 125 if it is missing; -1 is
            // returned only if the read throws.
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 125)
        } catch (e: Exception) {
        }
        return value
    }

    fun shareBitmap(bitmap: Bitmap) {
    }


    /**
     * Below API 23 there are no battery optimizations, so hasIgnored stays true and no settings
     * screen is opened.
     */
    fun ignoreBatteryOptimization(activity: Activity) {
        val powerManager: PowerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        var hasIgnored: Boolean = true
        if (Build.VERSION.SDK_INT >= 23) {
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.packageName)
        }
        //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
        if (!hasIgnored) {
            val intent: Intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            // The request screen needs a "package:" URI that names this app.
            intent.setData(Uri.parse("package:" + activity.packageName))
            activity.startActivity(intent)
        }
    }

    /**
     * Returns the result of isIgnoringBatteryOptimizations on API 23 and above, and false below
     * API 23.
     */
    fun isBatteryOptimized(activity: Activity): Boolean {
        val powerManager: PowerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        var isBatteryOptimized: Boolean = false
        if (Build.VERSION.SDK_INT >= 23) {
            isBatteryOptimized = powerManager.isIgnoringBatteryOptimizations(activity.packageName)
        }
        return isBatteryOptimized
    }

    fun dp2px(dpValue: Float): Int {
        val scale: Float = Resources.getSystem().displayMetrics.density
        // Adding 0.5 before truncation rounds to the nearest pixel; at density 1.5, 7dp gives 10.5
        // + 0.5, which is 11.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun sp2px(spValue: Float): Int {
        // Uses scaledDensity, so the user's font-size setting is included as well as screen
        // density.
        val fontScale: Float = Resources.getSystem().displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    /**
     * 设置数字的字体
     */
    fun setTvFont(context: Context, tv: TextView) {
        // Loads the typeface from assets again on every call; the vararg overload loads it once
        // and shares it across all the views.
        val typeface: Typeface = Typeface.createFromAsset(context.assets, "Impact.ttf")
        tv.typeface = typeface
    }

    /**
     * 设置数字的字体
     */
    fun setTvFont(
        context: Context,
        vararg tvs: TextView
    ) {
        val typeface: Typeface = Typeface.createFromAsset(context.assets, "Impact.ttf")
        tvs.forEach { tv: TextView -> tv.typeface = typeface }
    }

    /**
     * 获取标识
     */
    fun getBoolean(context: Context, strKey: String, strDefault: Boolean?): Boolean {
        // Boolean flags live in the "Running" file, which clearRunResultSp does not touch; a null
        // default reads as false.
        return context.getSharedPreferences(
            "Running",
            Context.MODE_PRIVATE
        )
            .getBoolean(strKey, strDefault ?: false)
    }

    /**
     * 存放标识
     */
    fun putBoolean(context: Context, strKey: String, strData: Boolean) {
        val sp: SharedPreferences = context.getSharedPreferences(
            "Running",
            Context.MODE_PRIVATE
        )
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putBoolean(strKey, strData)
        // commit writes to disk before returning, so a value saved here can be read right away.
        editor.commit()
    }

    /**
     * 获取数据
     */
    fun getSpString(context: Context, strKey: String, strDefault: String?): String? {
        return context.getSharedPreferences(
            "RunningResult",
            Context.MODE_PRIVATE
        )
            .getString(strKey, strDefault)
    }

    /**
     * 存放数据
     */
    fun putSpString(context: Context, strKey: String, strData: String) {
        val sp: SharedPreferences = context.getSharedPreferences(
            "RunningResult",
            Context.MODE_PRIVATE
        )
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putString(strKey, strData)
        editor.commit()
    }

    /**
     * 清除跑步结果界面需要的数据
     */
    fun clearRunResultSp(context: Context) {
        val sp: SharedPreferences = context.getSharedPreferences(
            "RunningResult",
            Context.MODE_PRIVATE
        )
        val editor: SharedPreferences.Editor = sp.edit()
        // Removes only the "RunningResult" entries and leaves the flags in "Running" as they are.
        editor.clear()
        editor.commit()
    }
}
