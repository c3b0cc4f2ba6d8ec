package edu.selnotro.infoplus.taskcenter.widget.date_time_picker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.widget.date_time_picker.number_picker.NumberPicker
import java.util.Calendar

/**
 * Wheels for a point in time: year, month, day, hour, minute and second (the display types
 * YEAR … SECOND); only the listed types are shown. The wheels are built here, or taken from a
 * layout given with setLayout (ids np_datetime_hour and np_datetime_minute). A minimum time
 * keeps the choice from going earlier, and the minute wheel can step by an interval.
 */
class DateTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val YEAR = 0
        const val MONTH = 1
        const val DAY = 2
        const val HOUR = 3
        const val MIN = 4
        const val SECOND = 5
    }

    private val pickers = arrayOfNulls<NumberPicker>(6)
    private val calendar: Calendar = Calendar.getInstance()
    private var displayType: List<Int> = listOf(YEAR, MONTH, DAY, HOUR, MIN)
    private var minMillisecond = 0L
    private var minuteInterval = 1
    private var labels = arrayOf("", "", "", "", "", "")
    private var themeColor = 0
    private var onDateTimeChanged: ((Long) -> Unit)? = null

    init {
        calendar.set(Calendar.MILLISECOND, 0)
        buildDefaultPickers()
    }

    private fun buildDefaultPickers() {
        removeAllViews()
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        for (type in YEAR..SECOND) {
            val picker = NumberPicker(context)
            row.addView(picker, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            pickers[type] = picker
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        bindPickers()
    }

    /**
     * Takes the wheels from the given layout instead; types without a wheel there are not shown.
     */
    fun setLayout(layoutId: Int) {
        if (layoutId == 0) return
        removeAllViews()
        val view = LayoutInflater.from(context).inflate(layoutId, this, false)
        addView(view)
        pickers.fill(null)
        pickers[HOUR] = view.findViewById(R.id.np_datetime_hour)
        pickers[MIN] = view.findViewById(R.id.np_datetime_minute)
        bindPickers()
    }

    fun setDisplayType(types: List<Int>?) {
        displayType = types ?: listOf(YEAR, MONTH, DAY, HOUR, MIN)
        bindPickers()
    }

    fun setDefaultMillisecond(millisecond: Long) {
        if (millisecond > 0) {
            calendar.timeInMillis = millisecond
            calendar.set(Calendar.MILLISECOND, 0)
        }
        bindPickers()
    }

    fun setMinMillisecond(millisecond: Long) {
        minMillisecond = millisecond
        bindPickers()
    }

    fun setMinuteInterval(interval: Int) {
        minuteInterval = interval.coerceIn(1, 30)
        bindPickers()
    }

    fun setLabelText(year: String, month: String, day: String, hour: String, min: String, second: String) {
        labels = arrayOf(year, month, day, hour, min, second)
        bindPickers()
    }

    fun setThemeColor(color: Int) {
        themeColor = color
        pickers.forEach { it?.setThemeColor(color) }
    }

    fun setOnDateTimeChangedListener(listener: (Long) -> Unit) {
        onDateTimeChanged = listener
    }

    fun getMillisecond(): Long = calendar.timeInMillis

    /**
     * Sets range, labels and value of every wheel from the current time.
     */
    private fun bindPickers() {
        if (minMillisecond > 0 && calendar.timeInMillis < minMillisecond) {
            calendar.timeInMillis = minMillisecond
            calendar.set(Calendar.MILLISECOND, 0)
        }
        // A time between two interval steps goes to the step below, or to the step above if the one below is before the minimum.
        val minute = calendar.get(Calendar.MINUTE)
        calendar.set(Calendar.MINUTE, minute - minute % minuteInterval)
        if (minMillisecond > 0 && calendar.timeInMillis < minMillisecond) {
            calendar.add(Calendar.MINUTE, minuteInterval)
        }
        for (type in YEAR..SECOND) {
            val picker = pickers[type] ?: continue
            picker.visibility = if (type in displayType) View.VISIBLE else View.GONE
            picker.setOnValueChangedListener(null)
            picker.displayedValues = null
            val values: List<Int> = when (type) {
                YEAR -> calendar.get(Calendar.YEAR).let { (it - 50)..(it + 50) }.toList()
                MONTH -> (1..12).toList()
                DAY -> (1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)).toList()
                HOUR -> (0..23).toList()
                MIN -> (0 until 60 step minuteInterval).toList()
                else -> (0..59).toList()
            }
            // Each wheel position is an index into values.
            picker.minValue = 0
            picker.maxValue = values.size - 1
            picker.displayedValues = values.map { format(type, it) }.toTypedArray()
            picker.value = values.indexOf(current(type)).coerceAtLeast(0)
            picker.wrapSelectorWheel = type != YEAR
            if (themeColor != 0) picker.setThemeColor(themeColor)
            picker.setOnValueChangedListener { _, _, newVal ->
                onWheelChanged(type, values[newVal])
            }
        }
    }

    private fun format(type: Int, value: Int): String {
        val text = if (type == YEAR || type == MONTH || type == DAY) value.toString() else String.format("%02d", value)
        return text + labels[type]
    }

    private fun current(type: Int): Int = when (type) {
        YEAR -> calendar.get(Calendar.YEAR)
        MONTH -> calendar.get(Calendar.MONTH) + 1
        DAY -> calendar.get(Calendar.DAY_OF_MONTH)
        HOUR -> calendar.get(Calendar.HOUR_OF_DAY)
        MIN -> calendar.get(Calendar.MINUTE)
        else -> calendar.get(Calendar.SECOND)
    }

    private fun onWheelChanged(type: Int, value: Int) {
        when (type) {
            YEAR, MONTH -> {
                // The day is kept within the new month, e.g. 31 becomes 28 in February.
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                if (type == YEAR) calendar.set(Calendar.YEAR, value) else calendar.set(Calendar.MONTH, value - 1)
                calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
            }
            DAY -> calendar.set(Calendar.DAY_OF_MONTH, value)
            HOUR -> calendar.set(Calendar.HOUR_OF_DAY, value)
            MIN -> calendar.set(Calendar.MINUTE, value)
            else -> calendar.set(Calendar.SECOND, value)
        }
        bindPickers()
        onDateTimeChanged?.invoke(calendar.timeInMillis)
    }
}
