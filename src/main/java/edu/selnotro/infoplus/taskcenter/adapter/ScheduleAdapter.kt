/*
 * Shows a list of events as rows for one selected calendar day. onBindViewHolder converts each
 * event's start and end strings to milliseconds and compares them with the day window that
 * getMillis computes. It then fills in the badge text and colour, the title, the location and the
 * conflict marker. The selected day and the language flag are shared by every row, so changing
 * either one rebinds the whole list. The click listener is read while a row is bound, so it must
 * be set before rows bind if they are to respond.
 */
package edu.selnotro.infoplus.taskcenter.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.belbenor.utils.ktx.doOnClick
import cn.com.belbenor.utils.ktx.getLocalizedString
import com.billy.android.swipe.SwipeConsumer
import com.haibin.calendarview.Calendar
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.Event
import edu.selnotro.infoplus.taskcenter.util.TimeUtils

class ScheduleAdapter(private var mCalendar: Calendar, private val mData: List<Event>) : RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>() {
    
    /**
     * When true, the badge shows up to the first two characters of the calendar name, otherwise
     * only the first character.
     */
    private var isChinese = true
    
    private var mListener : OnEventClickListener? = null
    
    private var mDrawerListener : OnEventClickListener? = null
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_schedule, parent, false)
        return ScheduleViewHolder(view)
    }

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        val data = mData[position]

        // Times outside the selected day are left empty
        val startTime = if (TimeUtils.string2Millis(data.startTime, "yyyy-MM-dd HH:mm") < getMillis(mCalendar))
            ""
        else
            TimeUtils.millis2String(TimeUtils.string2Millis(data.startTime, "yyyy-MM-dd HH:mm"), "H:mm")

        // The day window ends at the selected midnight plus 86,400,000 ms (24 h), so an event
        // ending at 00:30 on the next day shows no end time.
        val endTime = if (TimeUtils.string2Millis(data.endTime, "yyyy-MM-dd HH:mm") > getMillis(mCalendar) + 86400000)
            ""
        else
            TimeUtils.millis2String(TimeUtils.string2Millis(data.endTime, "yyyy-MM-dd HH:mm"), "H:mm")

        // All-day events blank both times, whatever their actual start and end.
        val time =  if (data.isAllDay) "" to "" else startTime to endTime

        // Both times are also empty when an event covers the whole selected day, so it shows the
        // all-day label; if only one side is empty the text looks like " - 10:30".
        holder.tvTime.text = if ("" == time.first && "" == time.second) getLocalizedString(R.string.all_day) else "${time.first} - ${time.second}"
        data.calendarName?.let {
            // For example, "Meeting" becomes "Me" in Chinese mode and "M" otherwise.
            holder.tvType.text =  if (isChinese) { if (it.length > 2) it.substring(0, 2) else it } else { it.take(1) }
        }
        // mutate() gives this row its own drawable state, so setting the colour does not recolour
        // other rows that share the same resource.
        val drawable = holder.tvType.context.resources.getDrawable(R.drawable.shape_circle_gray).mutate() as GradientDrawable
        // A null or empty colour falls back to grey; a non-empty string is passed straight to
        // parseColor.
        drawable.setColor(Color.parseColor(if (TextUtils.isEmpty(data.color)) "#FF6F6F6F" else data.color))
        holder.tvType.background = drawable

        holder.tvSchedule.text = data.title
        holder.tvAddress.text = data.location
        holder.tvConflict.visibility = if (data.isConflict) View.VISIBLE else View.GONE

        // The listener is checked only at bind time, and the position used in the click is
        // captured when the row is bound.
        if (mListener != null) {
            holder.itemView.doOnClick(300, true) {
                mListener!!.onEventClick(holder.itemView, position)
            }
        }
    }

    override fun getItemCount(): Int = mData.size

    /**
     * Replaces the selected day and rebinds all rows, so their times are clipped against the new
     * day window.
     */
    fun notifyDataSetChanged(calendar: Calendar) {
        this.mCalendar = calendar
        notifyDataSetChanged()
    }

    fun setChinese(chinese: Boolean) {
        isChinese = chinese
        notifyDataSetChanged()
    }
    
    /**
     * Returns local midnight of the selected day; java.util.Calendar months start at 0, so month 3
     * is stored as 2.
     */
    private fun getMillis(calendar: Calendar): Long {
        val c = java.util.Calendar.getInstance()
        c[java.util.Calendar.YEAR] = calendar.year
        c[java.util.Calendar.MONTH] = calendar.month - 1
        c[java.util.Calendar.DAY_OF_MONTH] = calendar.day
        c[java.util.Calendar.HOUR_OF_DAY] = 0
        c[java.util.Calendar.MINUTE] = 0
        c[java.util.Calendar.SECOND] = 0
        c[java.util.Calendar.MILLISECOND] = 0
        return c.timeInMillis
    }


    /**
     * Takes effect only for rows bound after this call.
     */
    fun setOnEventClickListener(listener: OnEventClickListener?) {
        mListener = listener
    }

    fun setOnEventDrawerClickListener(listener: OnEventClickListener?) {
        mDrawerListener = listener
    }
    
    interface OnEventClickListener {
        fun onEventClick(view: View, position: Int)
    }

    /**
     * Looks up the row views once per inflated layout; `!!` fails when the holder is created if an
     * id is missing; tvDrawer and consumer can be set only within this class.
     */
    class ScheduleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvType = itemView.findViewById<TextView>(R.id.tv_type)!!
        val tvTime = itemView.findViewById<TextView>(R.id.tv_time)!!
        val tvSchedule = itemView.findViewById<TextView>(R.id.tv_schedule)!!
        val tvAddress = itemView.findViewById<TextView>(R.id.tv_address)!!
        val tvConflict = itemView.findViewById<TextView>(R.id.tv_conflict)!!

        var tvDrawer: TextView? = null
            private set

        var consumer: SwipeConsumer? = null
            private set
    }
}
