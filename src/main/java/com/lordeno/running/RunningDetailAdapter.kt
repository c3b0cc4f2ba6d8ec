/*
 * Shows a list of TrackCheck records as RecyclerView rows, one row per record. Each row gets a
 * start–end clock range built from stime and etime, the distance as a whole number, and a status
 * taken from tstate. A tstate of zero uses the credited wording and one set of colors. Any
 * positive tstate uses the uncredited wording, the other colors and the red background, and
 * getState chooses the reason text. The view holder looks up its five text views once and applies
 * the custom font to the time and distance fields.
 */
package com.lordeno.running

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordeno.running.model.bean.TrackCheck

/**
 * context is used both to inflate rows and to resolve strings; tracks is read by position on every
 * bind, so row count and content follow whatever list this property holds.
 */
class RunningDetailAdapter(var context: Context, var tracks: List<TrackCheck>) :
    RecyclerView.Adapter<RunningDetailAdapter.RunningDetailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RunningDetailViewHolder {
        // Passing parent with attachToRoot false lets the layout root's params apply while
        // RecyclerView itself adds the row.
        val view = LayoutInflater.from(context).inflate(R.layout.item_running_detail, parent, false)
        return RunningDetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        return tracks.size
    }

    override fun onBindViewHolder(holder: RunningDetailViewHolder, position: Int) {
        val track = tracks[position]
        // stime and etime are multiplied by 1000, so they are treated as seconds; for example
        // stime 3600 becomes 3600000 ms before formatting as HH:mm:ss.
        holder.tvTime.text = "${SportUtils.millis2String(
            track.stime * 1000,
            "HH:mm:ss"
        )}-${SportUtils.millis2String(track.etime * 1000, "HH:mm:ss")}"
        // Only values above zero switch the row to the uncredited look; zero and negative values
        // both keep the credited colors and wording, though getState gives negatives the generic
        // others text.
        val tstate = track.tstate.toInt()

        holder.tvTimeHint.text = context.getString(getState(tstate))
        holder.tvTimeHint.setTextColor(Color.parseColor(if (tstate > 0) "#e53b3b" else "#5f5f5f"))
        // toInt truncates rather than rounds, so a distance of 1234.9 shows as "1234", with no
        // unit added here.
        holder.tvDistance.text = track.distance.toInt().toString()
        holder.tvDistance.setTextColor(Color.parseColor(if (tstate > 0) "#e53b3b" else "#2f4253"))
        holder.tvDistanceHint.text =
            context.getString(if (tstate > 0) R.string.uncredited_distance else R.string.credited_distance)
        holder.tvDistanceHint.setTextColor(Color.parseColor(if (tstate > 0) "#e53b3b" else "#5f5f5f"))
        holder.tvStatus.text = context.getString(if (tstate > 0) R.string.exclude_grade else R.string.include_grade)
        holder.tvStatus.setTextColor(Color.parseColor(if (tstate > 0) "#e53b3b" else "#5CB792"))
        holder.tvStatus.setBackgroundResource(if (tstate > 0) R.drawable.shape_bg_round_red_4 else R.drawable.shape_bg_round_green_4)
    }

    /**
     * Maps a status code to a string resource id; codes not listed, such as 4, 5 or 8, fall
     * through to R.string.others.
     */
    private fun getState(state: Int): Int {
        /*“0”：正常计入
          “1”：配速过快 ＞正常配速（配置）
          “2”：配速过慢 ＜正常配速（配置）
          “3”：未达到有效距离 ＜正常距离（配置）
          “6”：运动时间过短 ＜有效跑步时间（配置）
          “7”：非设置的运动时间
          “11”: 达到单日上限获得记录
          “12”: 达到本期上限获得记录
          “13”：未报名本期
          “14”：未完成签到
        */
        return when (state) {
            0 -> R.string.normal_record
            1 -> R.string.pace_too_fast
            2 -> R.string.pace_too_slow
            3 -> R.string.insufficient_distance
            6 -> R.string.running_duration_short
            7 -> R.string.running_not_in_time
            11 -> R.string.reach_day_limit
            12 -> R.string.reach_term_limit
            13 -> R.string.not_in_term
            14 -> R.string.miss_checkpoint
            else -> R.string.others
        }
    }

    class RunningDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvTimeHint: TextView = itemView.findViewById(R.id.tvTimeHint)
        val tvDistance: TextView = itemView.findViewById(R.id.tvDistance)
        val tvDistanceHint: TextView = itemView.findViewById(R.id.tvDistanceHint)
        val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)

        /**
         * The font is set once per holder, not on each bind, because the same views are reused for
         * every row this holder shows.
         */
        init {
            //使用字体
            SportUtils.setTvFont(itemView.context, tvTime,tvDistance)
        }

    }
}
