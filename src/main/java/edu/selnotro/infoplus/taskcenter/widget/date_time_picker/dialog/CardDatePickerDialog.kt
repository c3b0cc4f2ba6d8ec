/*
 * The Builder only stores settings, and build() hands it to a new dialog whose onCreate reads them
 * once while wiring the views of dialog_time_picker. The DateTimePicker found there holds the
 * chosen time. Its change listener, the back-to-now buttons and the first display all pass that
 * time to showChosenDate, which rewrites the date line. The cancel and confirm buttons call the
 * builder's listeners before dismissing, and onDialog runs at the end of onCreate, once the other
 * views are wired.
 */
package edu.selnotro.infoplus.taskcenter.widget.date_time_picker.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.widget.date_time_picker.DateTimePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Dialog at the bottom of the screen for choosing a date and time, set up through its Builder:
 * title, which wheels show (display types of DateTimePicker), their layout, labels, default and
 * minimum time, minute step, theme colour, whether the chosen date is spelled out and whether
 * a "back to now" button shows. Confirming hands the chosen time in milliseconds to the choose
 * listener; both buttons close the dialog.
 */
class CardDatePickerDialog(context: Context, private val builder: Builder) : Dialog(context) {

    /**
     * Same as calling Builder(context) directly.
     */
    companion object {
        fun builder(context: Context) = Builder(context)
    }

    /**
     * Null when the layout has no dateTimePicker view; confirming then hands over the current time
     * instead.
     */
    private var picker: DateTimePicker? = null
    private var tvChooseDate: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features have to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_time_picker)
        window?.apply {
            // A transparent window lets the rounded linear_bg drawable show its corners, and the
            // gravity and layout make the dialog a full-width sheet at the bottom, as tall as its
            // content.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        findViewById<View>(R.id.linear_bg)?.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            // Corner radii are in pixels, so 12dp goes through dp(); on a screen of density 3 that
            // is 36px.
            val r = dp(12f)
            // Model 2 sits flat on the bottom edge: only the top corners are round.
            cornerRadii = if (builder.backGroundModel == 2) floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
            else floatArrayOf(r, r, r, r, r, r, r, r)
        }

        findViewById<TextView>(R.id.tvTitle)?.apply {
            // A null title shows as empty text, and a null or blank title hides the view.
            text = builder.title.orEmpty()
            visibility = if (builder.title.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        picker = findViewById<DateTimePicker>(R.id.dateTimePicker)?.apply {
            // The layout is set first so the calls after it configure the wheels it installs. The
            // default time is set after the minimum and the minute step, so its rebind moves it up
            // to the minimum and snaps it to the step.
            setLayout(builder.pickerLayoutResId)
            setDisplayType(builder.displayType)
            // Labels go in display-type order, year first and second last.
            setLabelText(builder.labels[0], builder.labels[1], builder.labels[2], builder.labels[3], builder.labels[4], builder.labels[5])
            setMinuteInterval(builder.minuteInterval)
            setMinMillisecond(builder.minTime)
            // A default of 0 or less means now. With a minimum later than now, the picker starts
            // at that minimum.
            setDefaultMillisecond(if (builder.defaultMillisecond > 0) builder.defaultMillisecond else System.currentTimeMillis())
            // A theme colour of 0 counts as unset.
            if (builder.themeColor != 0) setThemeColor(builder.themeColor)
            // The picker fires this after a wheel change, once it has clamped and snapped the
            // time.
            setOnDateTimeChangedListener { showChosenDate(it) }
        }

        tvChooseDate = findViewById(R.id.tv_choose_date)
        tvChooseDate?.visibility = if (builder.focusDateInfo) View.VISIBLE else View.GONE
        // Filled once here, because the picker's listener only fires on wheel changes.
        picker?.let { showChosenDate(it.getMillisecond()) }

        val backNowVisibility = if (builder.backNow) View.VISIBLE else View.GONE
        // All three back-now views share one visibility.
        listOf(R.id.linear_now, R.id.btn_today, R.id.tv_go_back).forEach { id ->
            findViewById<View>(id)?.visibility = backNowVisibility
        }
        findViewById<View>(R.id.btn_today)?.setOnClickListener { backToNow() }
        findViewById<View>(R.id.tv_go_back)?.setOnClickListener { backToNow() }

        if (builder.themeColor != 0) {
            // The dividers and the selection border are recoloured only when a theme colour was
            // given.
            listOf(R.id.divider_top, R.id.divider_bottom, R.id.dialog_select_border).forEach { id ->
                findViewById<View>(id)?.setBackgroundColor(builder.themeColor)
            }
        }

        findViewById<TextView>(R.id.dialog_cancel)?.apply {
            // A null text falls back to the string resource.
            text = builder.cancelText ?: context.getString(R.string.cancel)
            setOnClickListener {
                // The cancel listener is optional; the dialog closes either way.
                builder.onCancel?.invoke()
                dismiss()
            }
        }
        findViewById<TextView>(R.id.dialog_submit)?.apply {
            text = builder.chooseText ?: context.getString(R.string.confirm)
            if (builder.themeColor != 0) setTextColor(builder.themeColor)
            setOnClickListener {
                // The picker already applied the minimum and the minute step, so this is the time
                // the wheels show.
                val millisecond = picker?.getMillisecond() ?: System.currentTimeMillis()
                builder.onChoose?.invoke(millisecond)
                dismiss()
            }
        }

        builder.onDialog?.invoke(this)
    }

    private fun backToNow() {
        // Setting the default rebinds the wheels, so the minimum and the minute step still apply.
        // With a step of 15, 10:07 becomes 10:00. The date line is refreshed by hand because that
        // rebind does not fire the change listener.
        picker?.setDefaultMillisecond(System.currentTimeMillis())
        picker?.let { showChosenDate(it.getMillisecond()) }
    }

    private fun showChosenDate(millisecond: Long) {
        val calendar = Calendar.getInstance().apply { timeInMillis = millisecond }
        // Seconds are not shown; E adds the day of the week in the default locale.
        tvChooseDate?.text = SimpleDateFormat("yyyy-MM-dd HH:mm E", Locale.getDefault()).format(calendar.time)
    }

    /**
     * Converts dp to pixels for this screen's density.
     */
    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)

    class Builder(private val context: Context) {
        // The fields are internal so that the dialog can read them directly.
        internal var title: String? = null
        internal var pickerLayoutResId = 0
        internal var backGroundModel = 0
        internal var themeColor = 0
        internal var focusDateInfo = true
        internal var backNow = true
        // Null falls back to the picker's default of year through minute.
        internal var displayType: List<Int>? = null
        // Each label is appended after the number on its wheel.
        internal var labels = arrayOf("年", "月", "日", "时", "分", "秒")
        internal var defaultMillisecond = 0L
        // A value of 0 or less means there is no minimum.
        internal var minTime = 0L
        // The picker clamps this to the range 1 to 30.
        internal var minuteInterval = 1
        internal var onDialog: ((CardDatePickerDialog) -> Unit)? = null
        internal var cancelText: String? = null
        internal var onCancel: (() -> Unit)? = null
        internal var chooseText: String? = null
        internal var onChoose: ((Long) -> Unit)? = null

        fun setTitle(title: String) = apply { this.title = title }

        /**
         * Layout holding the wheels, in place of the built-in ones.
         */
        fun setPickerLayout(layoutResId: Int) = apply { pickerLayoutResId = layoutResId }

        /**
         * 2: the sheet lies flat on the bottom edge; anything else: a card with all corners round.
         */
        fun setBackGroundModel(model: Int) = apply { backGroundModel = model }

        fun setThemeColor(color: Int) = apply { themeColor = color }

        fun showFocusDateInfo(show: Boolean) = apply { focusDateInfo = show }

        fun showBackNow(show: Boolean) = apply { backNow = show }

        fun setDisplayType(types: List<Int>?) = apply { displayType = types }

        fun setLabelText(year: String, month: String, day: String, hour: String, min: String, second: String) =
            apply { labels = arrayOf(year, month, day, hour, min, second) }

        fun setDefaultTime(millisecond: Long) = apply { defaultMillisecond = millisecond }

        fun setMinTime(millisecond: Long) = apply { minTime = millisecond }

        fun setMinuteInterval(interval: Int) = apply { minuteInterval = interval }

        /**
         * Called once the dialog has built its views, e.g. to set up wheels of a custom layout.
         */
        fun setOnDialogListener(listener: (CardDatePickerDialog) -> Unit) = apply { onDialog = listener }

        // Both are optional, and a later call replaces both.
        fun setOnCancel(text: String? = null, listener: (() -> Unit)? = null) = apply {
            cancelText = text
            onCancel = listener
        }

        fun setOnChoose(text: String? = null, listener: (Long) -> Unit) = apply {
            chooseText = text
            onChoose = listener
        }

        // The dialog keeps this builder and reads it in onCreate, so changes made after build()
        // but before the dialog is first shown still take effect.
        fun build() = CardDatePickerDialog(context, this)
    }
}
