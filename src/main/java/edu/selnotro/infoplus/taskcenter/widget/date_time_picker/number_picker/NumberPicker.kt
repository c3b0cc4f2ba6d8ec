package edu.selnotro.infoplus.taskcenter.widget.date_time_picker.number_picker

import android.content.Context
import android.os.Build
import android.util.AttributeSet

/**
 * Wheel of the date and time pickers: the platform wheel (min/max value, displayed values, wrap,
 * value-changed listener) whose text takes the picker's theme colour.
 */
class NumberPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : android.widget.NumberPicker(context, attrs) {

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    /**
     * Colour of the numbers; on systems before Android 10 the platform colour stays.
     */
    fun setThemeColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textColor = color
        }
    }
}
