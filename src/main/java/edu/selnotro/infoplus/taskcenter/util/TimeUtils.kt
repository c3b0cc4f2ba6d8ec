package edu.selnotro.infoplus.taskcenter.util

import com.lordeno.running.SportUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date and time helpers. Strings use DEFAULT_PATTERN unless a pattern is given; months passed as
 * year/month pairs are 1-based, as the calendar view gives them; day ranges are "yyyy-MM-dd".
 */
object TimeUtils {
    private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"
    private const val DAY_PATTERN = "yyyy-MM-dd"
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    private val CHINESE_WEEK = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    private val US_WEEK = arrayOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
    private val US_MONTH = arrayOf(
        "January", "February", "March", "April", "May", "June",
        "July", "August", "September", "October", "November", "December"
    )

    @JvmStatic
    fun getNowString(): String = millis2String(System.currentTimeMillis())

    @JvmStatic
    @JvmOverloads
    fun millis2String(millis: Long, pattern: String = DEFAULT_PATTERN): String =
        SportUtils.millis2String(millis, pattern)

    /**
     * -1 when the text is null or does not match the pattern.
     */
    @JvmStatic
    @JvmOverloads
    fun string2Millis(time: String?, pattern: String = DEFAULT_PATTERN): Long =
        string2Date(time, pattern)?.time ?: -1L

    @JvmStatic
    @JvmOverloads
    fun string2Date(time: String?, pattern: String = DEFAULT_PATTERN): Date? {
        if (time == null) return null
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(time)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Midnight at the start of today.
     */
    @JvmStatic
    fun getTodayMillis(): Long = getStartOfDay(Calendar.getInstance()).timeInMillis

    @JvmStatic
    fun isToday(millis: Long): Boolean {
        val today = getTodayMillis()
        return millis >= today && millis < today + DAY_MILLIS
    }

    @JvmStatic
    fun isSameDay(millis1: Long, millis2: Long): Boolean =
        isSameDay(calendarOf(millis1), calendarOf(millis2))

    @JvmStatic
    fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean =
        cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)

    /**
     * Whether two time strings in the same pattern fall on the same day; false if either fails
     * to parse.
     */
    @JvmStatic
    fun isSameDay(time1: String?, time2: String?, pattern: String): Boolean {
        val millis1 = string2Millis(time1, pattern)
        val millis2 = string2Millis(time2, pattern)
        return millis1 != -1L && millis2 != -1L && isSameDay(millis1, millis2)
    }

    /**
     * A copy of calendar set to 00:00:00.000 of its day.
     */
    @JvmStatic
    fun getStartOfDay(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * "周一" … "周日".
     */
    @JvmStatic
    fun getChineseWeek(millis: Long): String = CHINESE_WEEK[calendarOf(millis).get(Calendar.DAY_OF_WEEK) - 1]

    /**
     * "Monday" … "Sunday".
     */
    @JvmStatic
    fun getUSWeek(millis: Long): String = US_WEEK[calendarOf(millis).get(Calendar.DAY_OF_WEEK) - 1]

    /**
     * "2024年3月" or "March 2024".
     */
    @JvmStatic
    fun getYearMonthCnEn(isChinese: Boolean, year: Int, month: Int): String =
        if (isChinese) "${year}年${month}月" else "${US_MONTH[month - 1]} $year"

    /**
     * The first day of month (1-based) of year, moved by offset months.
     */
    @JvmStatic
    fun getCalendarOffset(year: Int, month: Int, offset: Int): Calendar = Calendar.getInstance().apply {
        clear()
        set(year, month - 1, 1)
        add(Calendar.MONTH, offset)
    }

    @JvmStatic
    fun getFirstDayOfMonth(year: Int, month: Int): String = getFirstDayOfMonthWithOffset(year, month, 0)

    @JvmStatic
    fun getLastDayOfMonth(year: Int, month: Int): String = getLastDayOfMonthWithOffset(year, month, 0)

    /**
     * The first day of the month offset months away from year/month.
     */
    @JvmStatic
    fun getFirstDayOfMonthWithOffset(year: Int, month: Int, offset: Int): String =
        dayString(getCalendarOffset(year, month, offset))

    /**
     * The last day of the month offset months away from year/month.
     */
    @JvmStatic
    fun getLastDayOfMonthWithOffset(year: Int, month: Int, offset: Int): String =
        dayString(getCalendarOffset(year, month, offset).apply {
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
        })

    /**
     * The first day of year/month moved by dayOffset days, e.g. -6 to cover the week the month starts in.
     */
    @JvmStatic
    fun getFirstDayOfMonthWithDayOffset(year: Int, month: Int, dayOffset: Int): String =
        dayString(getCalendarOffset(year, month, 0).apply { add(Calendar.DATE, dayOffset) })

    /**
     * The last day of year/month moved by dayOffset days.
     */
    @JvmStatic
    fun getLastDayOfMonthWithDayOffset(year: Int, month: Int, dayOffset: Int): String =
        dayString(getCalendarOffset(year, month, 0).apply {
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            add(Calendar.DATE, dayOffset)
        })

    /**
     * The given date (month 1-based) at the given time of day.
     */
    @JvmStatic
    fun getMillisWithCalendar(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): Long =
        Calendar.getInstance().apply {
            clear()
            set(year, month - 1, day, hour, minute, second)
        }.timeInMillis

    /**
     * The given date (month 1-based) at the current time of day.
     */
    @JvmStatic
    fun getMillisWithNowTime(year: Int, month: Int, day: Int): Long = Calendar.getInstance().apply {
        set(year, month - 1, day)
    }.timeInMillis

    private fun calendarOf(millis: Long): Calendar = Calendar.getInstance().apply { timeInMillis = millis }

    private fun dayString(calendar: Calendar): String =
        SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(calendar.time)
}
