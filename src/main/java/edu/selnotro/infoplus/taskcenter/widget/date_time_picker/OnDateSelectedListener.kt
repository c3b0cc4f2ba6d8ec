package edu.selnotro.infoplus.taskcenter.widget.date_time_picker

/**
 * Receives the time chosen in a CustomDatePickerHelper dialog, in milliseconds.
 */
fun interface OnDateSelectedListener {
    fun onDateTimeSelected(timeMillis: Long)
}
