package edu.selnotro.infoplus.taskcenter.util

import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.flattener.Flattener2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One log line as "yyyy-MM-dd HH:mm:ss.SSS L/TAG: message", like xlog's classic format. It never
 * throws: a null tag or message is written as "null", and the date format is per thread.
 */
class ClassicSafeFlattener : Flattener2 {

    private val dateFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    }

    override fun flatten(timeMillis: Long, logLevel: Int, tag: String?, message: String?): CharSequence {
        val time = try {
            dateFormat.get()!!.format(Date(timeMillis))
        } catch (e: Exception) {
            timeMillis.toString()
        }
        val level = try {
            LogLevel.getShortLevelName(logLevel)
        } catch (e: Exception) {
            logLevel.toString()
        }
        return "$time $level/$tag: $message"
    }
}
