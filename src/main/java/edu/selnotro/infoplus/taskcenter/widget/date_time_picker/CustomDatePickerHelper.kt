/*
 * Shows two date-picker dialogs built on CardDatePickerDialog. showCustomDatePicker feeds a single
 * custom day wheel from prepareTimePickerData and takes only the hour and minute from the dialog's
 * own columns. showAllDayPicker feeds a month wheel and a dependent day wheel from
 * prepareAllDayData, which groups the same day range by month label. Both range builders span the
 * default time minus 18 months to plus 30 months, one entry per day. Labels such as today and
 * tomorrow always refer to the real current day. In both dialogs the wheels are looked up inside
 * the dialog listener and read back in the confirm callback, so that listener must have run before
 * a choice is delivered.
 */
package edu.selnotro.infoplus.taskcenter.widget.date_time_picker

import android.content.Context
import androidx.core.content.ContextCompat
import cn.com.belbenor.utils.getString
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.util.TimeUtils
import edu.selnotro.infoplus.taskcenter.widget.date_time_picker.dialog.CardDatePickerDialog
import edu.selnotro.infoplus.taskcenter.widget.date_time_picker.number_picker.NumberPicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object CustomDatePickerHelper {
    /**
     * Language codes accepted by the builders; any other string is treated as LANG_ZH.
     */
    const val LANG_ZH = "zh"
    const val LANG_EN = "en"

    /**
     * The delivered time takes its date from the custom wheel's index into calendarList and its
     * hour and minute from the millisecond value the dialog reports.
     */
    fun showCustomDatePicker(
        context: Context,
        titleId: Int,
        displayType: List<Int>,
        defaultTimeMillis: Long,
        language: String = LANG_ZH,
        minuteInterval: Int = 5,
        onDateSelectListener: OnDateSelectedListener
    ) {
        val data = prepareTimePickerData(defaultTimeMillis, language)
        val calendarList = data.calendarList
        val displayValues = data.displayValues
        val defaultIndex = data.defaultIndex
        // Captured by both lambdas and null until the dialog listener binds it; if it is still
        // null on confirm, the choice is dropped without calling the listener.
        var myDatePicker: NumberPicker? = null

        CardDatePickerDialog.Builder(context).apply {
            setTitle(context.getString(titleId))
            setPickerLayout(R.layout.custom_date_picker)
            setBackGroundModel(2)
            setThemeColor(ContextCompat.getColor(context, R.color.darkblue))
            showFocusDateInfo(false)
            showBackNow(false)
            this.setDisplayType(displayType)

            // Year, month, day and second labels are fixed Chinese text, while hour and minute
            // labels come from resources.
            setLabelText("年", "月", "日", getString(R.string.hour_label), getString(R.string.minute_label), "秒")
            setDefaultTime(defaultTimeMillis)
            setMinuteInterval(minuteInterval)

            setOnDialogListener { dialog ->
                myDatePicker = dialog.findViewById(R.id.my_date_scroller)
                myDatePicker?.apply {
                    minValue = 0
                    // Indices 0..size-1 line up one-to-one with calendarList, so the wheel value
                    // can index it directly.
                    maxValue = displayValues.size - 1
                    this.displayedValues = displayValues
                    value = defaultIndex
                    wrapSelectorWheel = false
                }
            }

            setOnCancel(getString(R.string.cancel))
            setOnChoose(getString(R.string.confirm)) { millisecond ->
                val calendar = Calendar.getInstance().apply { timeInMillis = millisecond }
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)

                val selectedIndex = myDatePicker?.value ?: return@setOnChoose
                // Cloned so confirming never alters the stored list entry. Seconds and
                // milliseconds stay those of the list entry, which carries the default time's
                // clock fields. For example, a default of 10:30:15 with the next day chosen and
                // 14:05 picked gives the next day at 14:05:15.
                val baseDate = (calendarList[selectedIndex].clone() as Calendar).apply {
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                }
                onDateSelectListener.onDateTimeSelected(baseDate.timeInMillis)
            }
        }.build().show()
    }

    /**
     * calendarList and displayValues have equal length and share indices; defaultIndex points into
     * both or is -1.
     */
    private data class TimePickerData(
        val calendarList: List<Calendar>,
        val displayValues: Array<String>,
        val defaultIndex: Int
    )

    private fun prepareTimePickerData(defaultTimeMillis: Long, language: String): TimePickerData {
        val lang = if (language == LANG_EN) LANG_EN else LANG_ZH
        val locale = if (lang == LANG_EN) Locale.ENGLISH else Locale.CHINA

        /**
         * The first format is used for days in the real current year; the second adds a two-digit
         * year.
         */
        val (format1, format2) = if (lang == LANG_EN) {
            SimpleDateFormat("M/d E", locale) to SimpleDateFormat("yy/M/d E", locale)
        } else {
            SimpleDateFormat("M月d日 E", locale) to SimpleDateFormat("yy年M月d日 E", locale)
        }

        val (today, tomorrow, dayAfterTomorrow) = if (lang == LANG_EN) {
            Triple("Today", "Tomorrow", "2 days later")
        } else {
            Triple("今天", "明天", "后天")
        }

        val calendarList = mutableListOf<Calendar>()
        val displayValues = mutableListOf<String>()
        /**
         * A defaultTimeMillis of zero or less falls back to the current time.
         */
        val now = Calendar.getInstance().apply {
            timeInMillis = if(defaultTimeMillis > 0) defaultTimeMillis else System.currentTimeMillis()
        }

        /**
         * Based on the real current day, not on defaultTimeMillis, so the relative labels and
         * currentYear do not move with the default.
         */
        var todayStartOfDay = TimeUtils.getStartOfDay(Calendar.getInstance())
        val tomorrowStartOfDay = (todayStartOfDay.clone() as Calendar).apply { add(Calendar.DATE, 1) }
        val dayAfterTomorrowStartOfDay = (todayStartOfDay.clone() as Calendar).apply { add(Calendar.DATE, 2) }

        var currentYear = todayStartOfDay.get(Calendar.YEAR)
        var defaultIndex = -1
        var defaultDayStartIndex = -1
        var index = 0

        /**
         * The range is centred on the default time. A default in some month runs from the same day
         * 18 months earlier to the same day 30 months later, inclusive, roughly 48 months of daily
         * entries.
         */
        val monthStart = (now.clone() as Calendar).apply { add(Calendar.MONTH, -18) }
        val monthEnd = (now.clone() as Calendar).apply { add(Calendar.MONTH, 30) } // 可调整显示长度

        val monthCal = monthStart.clone() as Calendar
        while (!monthCal.after(monthEnd)) {
            val calForItem = monthCal.clone() as Calendar
            calendarList.add(calForItem)
            // Records the entry on the default's date; the later check below keeps the real
            // today's entry as a fallback.
            if (TimeUtils.isSameDay(calForItem, now)) {
                defaultIndex = index
            }
            if (TimeUtils.isSameDay(calForItem, todayStartOfDay)) {
                defaultDayStartIndex = index
            }

            val epochCal = TimeUtils.getStartOfDay(monthCal)
            // Checked in order today, tomorrow, day after tomorrow; any other day gets a formatted
            // date.
            val displayValue = if(TimeUtils.isSameDay(epochCal, todayStartOfDay)){
                today
            } else if(TimeUtils.isSameDay(epochCal, tomorrowStartOfDay)){
                tomorrow
            } else if(TimeUtils.isSameDay(epochCal, dayAfterTomorrowStartOfDay)){
                dayAfterTomorrow
            }else{ // 不是近三天
                // 与当前时刻是否同一年
                if (monthCal.get(Calendar.YEAR) == currentYear) {
                    format1.format(monthCal.time)
                } else {
                    format2.format(monthCal.time)
                }
            }

            displayValues.add(displayValue)
            // Steps one day and keeps index equal to the list size, so indices stay aligned.
            monthCal.add(Calendar.DATE, 1)
            index++
        }

        /**
         * Falls back to today's entry when the default date was not matched; if neither matched,
         * -1 is returned.
         */
        if (defaultIndex == -1) defaultIndex = defaultDayStartIndex
        return TimePickerData(calendarList, displayValues.toTypedArray(), defaultIndex)
    }

    /**
     * dataMap is insertion-ordered and monthKeys lists its keys in that order. defaultMonthIndex
     * indexes monthKeys and defaultDayIndex indexes that month's day list.
     */
    private data class AllDayData(
        val dataMap: Map<String, List<DayInfo>>, // "12月", "26年 10月"
        val monthKeys: List<String>,
        val defaultMonthIndex: Int,
        val defaultDayIndex: Int
    )
    private data class DayInfo(val display: String, val calendar: Calendar) // 显示文本 (如 "13日 周六")  对应日历


    /**
     * An empty display type list is passed, and the result comes only from the two custom wheels;
     * the dialog's millisecond value is ignored.
     */
    fun showAllDayPicker(
        context: Context,
        titleId: Int,
        defaultTimeMillis: Long,
        language: String = LANG_ZH,
        listener: OnDateSelectedListener
    ) {
        val data = prepareAllDayData(defaultTimeMillis, language)
        var monthPicker: NumberPicker? = null
        var dayPicker: NumberPicker? = null

        CardDatePickerDialog.Builder(context).apply {
            setTitle(context.getString(titleId))
            setPickerLayout(R.layout.custom_all_day_picker)
            setBackGroundModel(2)
            setThemeColor(ContextCompat.getColor(context, R.color.darkblue))
            showFocusDateInfo(false)
            showBackNow(false)
            setDisplayType(ArrayList())

            setOnDialogListener { dialog ->
                monthPicker = dialog.findViewById(R.id.np_month_all_day)
                dayPicker = dialog.findViewById(R.id.np_day_all_day)

                // Rebinds the day wheel to one month's days. With setDefault below 0 the previous
                // index is kept but clamped, so day index 30 becomes 29 when switching to a 30-day
                // month. An unknown key leaves the wheel untouched.
                fun updateDayPicker(monthKey: String, setDefault: Int=-1) {
                    val days = data.dataMap[monthKey] ?: return
                    val displayArray = days.map { it.display }.toTypedArray()

                    // 记录当前值
                    val currentValue = dayPicker?.value ?: 0
                    dayPicker?.apply {
                        // The old array is cleared before the range changes, and the new array is
                        // set only once maxValue matches its length.
                        displayedValues = null // 先清空旧的显示值
                        minValue = 0
                        maxValue = days.size - 1
                        displayedValues = displayArray
                        if(setDefault < 0 ){
                            // 默认是-1, 即尝试保持原值, 如果越界就取边界值
                            value = currentValue.coerceIn(0, days.size - 1)
                        }else{
                            value = setDefault.coerceIn(0, days.size - 1)
                        }
                        wrapSelectorWheel = false
                    }
                }

                monthPicker?.apply {
                    displayedValues = data.monthKeys.toTypedArray()
                    minValue = 0
                    maxValue = data.monthKeys.size - 1
                    value = data.defaultMonthIndex
                    wrapSelectorWheel = false
                    // Each month change rebinds the day wheel while keeping the current day index
                    // where possible.
                    setOnValueChangedListener { _, _, newVal ->
                        updateDayPicker(data.monthKeys[newVal])
                    }
                }
                // Runs after the month wheel is set up so the day wheel starts on the default
                // month's default day.
                updateDayPicker(data.monthKeys[data.defaultMonthIndex], data.defaultDayIndex)
            }

            setOnCancel(getString(R.string.cancel))
            // The delivered time is the stored calendar of the chosen day, carrying the default
            // time's clock fields. Any exception is printed and the listener is not called.
            setOnChoose(getString(R.string.confirm)) { millisecond ->
                try {
                    val mIdx = monthPicker?.value ?: return@setOnChoose
                    val dIdx = dayPicker?.value ?: return@setOnChoose

                    val currentMonthKey = data.monthKeys[mIdx]
                    val days = data.dataMap[currentMonthKey] ?: return@setOnChoose
                    if (days.isEmpty()) return@setOnChoose
                    // The day wheel is always bound to the currently selected month's list by
                    // updateDayPicker, so dIdx indexes this list.
                    val selectedDateInfo = days[dIdx]
                    listener.onDateTimeSelected(selectedDateInfo.calendar.timeInMillis)
                } catch (e: Exception) {
                    e.printStackTrace() // 防止 apply 块内异常崩溃
                }
            }
        }.build().show()
    }

    private fun prepareAllDayData(defaultTimeMillis: Long, language: String): AllDayData {
        val lang = if (language == LANG_EN) LANG_EN else LANG_ZH
        val locale = if (lang == LANG_EN) Locale.ENGLISH else Locale.CHINA

        // Months in the real current year are keyed without a year, other months with a two-digit
        // year. Only one year is unlabelled, so keys of different years cannot collide.
        val (fmtM, fmtY) = if (lang == LANG_EN) {
            SimpleDateFormat("MMMM", locale) to SimpleDateFormat("MMMM yy", locale)
        } else {
            SimpleDateFormat("M月", locale) to SimpleDateFormat("yy年 M月", locale)
        }
        val fmtD = SimpleDateFormat("d日 E", locale)
        val fmtZ = SimpleDateFormat("E", locale)

        val (today, tomorrow, dayAfterTomorrow) = if (lang == LANG_EN) {
            Triple("Today", "Tomorrow", "2 days later")
        } else {
            Triple("今天", "明天", "后天")
        }

        // Insertion order equals chronological order, which keeps monthKeys in wheel order.
        val dataMap = linkedMapOf<String, MutableList<DayInfo>>()
        val now = Calendar.getInstance().apply {
            timeInMillis = if (defaultTimeMillis > 0) defaultTimeMillis else System.currentTimeMillis()
        }
        val nowStartOfDay = TimeUtils.getStartOfDay(now)

        val todayStartOfDay = TimeUtils.getStartOfDay(Calendar.getInstance())
        val tomorrowStartOfDay = (todayStartOfDay.clone() as Calendar).apply { add(Calendar.DATE, 1) }
        val dayAfterTomorrowStartOfDay = (todayStartOfDay.clone() as Calendar).apply { add(Calendar.DATE, 2) }

        val currentYear = todayStartOfDay.get(Calendar.YEAR)

        val monthStart = (now.clone() as Calendar).apply { add(Calendar.MONTH, -18) }
        val monthEnd = (now.clone() as Calendar).apply { add(Calendar.MONTH, 30) } // 可调整显示长度

        val monthCal = monthStart.clone() as Calendar
        while(!monthCal.after(monthEnd)){
            val displayValueStartOfDay = TimeUtils.getStartOfDay(monthCal)

            val monthKey = if (monthCal.get(Calendar.YEAR) == currentYear) {
                fmtM.format(monthCal.time)
            } else {
                fmtY.format(monthCal.time)
            }
            val zStr = fmtZ.format(monthCal.time)
            // English labels put the weekday first, like "Mon. Today"; Chinese labels put the
            // relative word first, then the weekday.
            val prefix = if(TimeUtils.isSameDay(displayValueStartOfDay, todayStartOfDay)){
                if (lang == LANG_EN) "$zStr. $today" else "$today $zStr"
            } else if(TimeUtils.isSameDay(displayValueStartOfDay, tomorrowStartOfDay)){
                if (lang == LANG_EN) "$zStr. $tomorrow" else "$tomorrow $zStr"
            } else if(TimeUtils.isSameDay(displayValueStartOfDay, dayAfterTomorrowStartOfDay)){
                if (lang == LANG_EN) "$zStr. $dayAfterTomorrow" else "$dayAfterTomorrow $zStr"
            } else {
                if (lang == LANG_EN) {
                    // English uses the weekday plus an ordinal day, e.g. day 22 gives "22nd".
                    val dateNum = monthCal.get(Calendar.DATE)
                    "$zStr. $dateNum${getOrdinalSuffix(dateNum)}"
                } else {
                    fmtD.format(monthCal.time)
                }
            }

            // Cloned because monthCal keeps advancing; each DayInfo needs its own fixed day.
            val dayInfo = DayInfo(prefix, (monthCal.clone() as Calendar))
            dataMap.getOrPut(monthKey) { mutableListOf() }.add(dayInfo)
            // 移动到下一天
            monthCal.add(Calendar.DATE, 1)
        }

        // Built with the same rule as the keys, so the default's month can be found by equal
        // string.
        val currentMonthKey = if (nowStartOfDay.get(Calendar.YEAR) == currentYear) {
            fmtM.format(nowStartOfDay.time)
        } else {
            fmtY.format(nowStartOfDay.time)
        }
        var defaultMonthIndex = dataMap.keys.toList().indexOf(currentMonthKey)
        // Falls back to the real today's month, and then to the first month if that is missing
        // too.
        if (defaultMonthIndex == -1) {
            val monthKey2 = if (todayStartOfDay.get(Calendar.YEAR) == currentYear) {
                fmtM.format(todayStartOfDay.time)
            } else {
                fmtY.format(todayStartOfDay.time)
            }
            defaultMonthIndex = dataMap.keys.toList().indexOf(monthKey2).coerceAtLeast(0)
        }
        val monthKey = dataMap.keys.toList()[defaultMonthIndex]
        var defaultDayIndex = dataMap[monthKey]?.indexOfFirst { TimeUtils.isSameDay(it.calendar, nowStartOfDay) } ?: -1
        if(defaultDayIndex == -1){
            // Only Chinese labels start with "今天", so in English this finds nothing and the check
            // below falls back to index 0.
            defaultDayIndex = dataMap[monthKey]?.indexOfFirst { it.display.startsWith("今天") }
                ?: 0
        }
        if (defaultDayIndex == -1) defaultDayIndex = 0

        return AllDayData(dataMap, dataMap.keys.toList(), defaultMonthIndex, defaultDayIndex)
    }

    /**
     * Days 11 to 13 always take "th"; otherwise the last digit decides, so 21 gives "st", 12 gives
     * "th" and 23 gives "rd".
     */
    private fun getOrdinalSuffix(day: Int): String {
        if (day in 11..13) return "th"
        return when (day % 10) {
            1 -> "st"; 2 -> "nd"; 3 -> "rd"; else -> "th"
        }
    }
}
