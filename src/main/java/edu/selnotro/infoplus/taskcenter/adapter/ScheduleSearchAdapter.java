/*
 * Renders Event search results as one list of date headers and schedule entries; getItemViewType
 * treats an event with an empty event id as a header. A header always shows its date text, plus a
 * title line and a location line when those are not empty. An entry shows a time range, a short
 * calendar badge colored from the event, the title, the location and a conflict marker. Entry taps
 * go to OnEventClickListener with the position at bind time, and setChinese sets the badge length.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.Event;
import edu.selnotro.infoplus.taskcenter.util.TimeUtils;

import java.util.ArrayList;

public class ScheduleSearchAdapter extends RecyclerView.Adapter {
    private final static int TYPE_HEADER = 0;  // 普通日期标题
    private final static int TYPE_ITEM = 1;  // 日程

    /**
     * The caller's list is kept by reference; changes the caller makes to it appear once the
     * adapter is notified.
     */
    private ArrayList<Event> data;
    private OnEventClickListener mListener;
    /**
     * With true the calendar badge shows up to 2 characters, with false only 1.
     */
    private boolean isChinese = true;

    public ScheduleSearchAdapter(ArrayList<Event> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_search_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule, parent, false);
            return new ScheduleViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Event event = data.get(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder tempHolder = (HeaderViewHolder) holder;
            // There is no today label here; every header shows its date text.
            tempHolder.tvDate.setText(event.getDate());
            // The title and location lines are hidden when empty so a reused holder does not show
            // the previous row's text.
            if (!TextUtils.isEmpty(event.getTitle())) {
                tempHolder.tvWeek.setText(event.getTitle());
                tempHolder.tvWeek.setVisibility(View.VISIBLE);
            } else {
                tempHolder.tvWeek.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(event.getLocation())) {
                tempHolder.tvMark.setText(event.getLocation());
                tempHolder.tvMark.setVisibility(View.VISIBLE);
            } else {
                tempHolder.tvMark.setVisibility(View.GONE);
            }
        } else if (holder instanceof ScheduleViewHolder) {
            Event item = data.get(position);
            // Both times are parsed as yyyy-MM-dd HH:mm. A same-day event from 14:00 to 15:45
            // shows "14:00 - 15:45". Across days, the end shows as "-- " plus the end date in
            // yyyy/M/d and the getChineseWeek text, so the text reads "14:00 --- " followed by
            // that date.
            String startTime = TimeUtils.millis2String(TimeUtils.string2Millis(
                    item.getStartTime(), "yyyy-MM-dd HH:mm"), "H:mm");  // 开始时间
            // 判断是否是同一天
            String endTime = TimeUtils.isSameDay(item.getStartTime(), item.getEndTime(), "yyyy-MM-dd HH:mm") ?
                    " " + TimeUtils.millis2String(TimeUtils.string2Millis(
                            item.getEndTime(), "yyyy-MM-dd HH:mm"), "H:mm") :  // 结束时间
                    "-- " + TimeUtils.millis2String(TimeUtils.string2Millis(
                            item.getEndTime(), "yyyy-MM-dd HH:mm"), "yyyy/M/d") +
                            " " + TimeUtils.getChineseWeek(TimeUtils.string2Millis(item.getEndTime(), "yyyy-MM-dd HH:mm"));  // 跨天日期
            ScheduleViewHolder tempHolder = (ScheduleViewHolder) holder;
            tempHolder.tvTime.setText(item.isAllDay() ? MultiLanguageKt.getLocalizedString(R.string.all_day) :
                    startTime + " -" + endTime);
            if (item.getCalendarName() != null) {
                // With isChinese false, "Work" becomes "W"; with true, a three-character name
                // keeps its first two. A null name leaves the badge text as it is.
                tempHolder.tvType.setText(isChinese ?
                        (item.getCalendarName().length() <= 2 ? item.getCalendarName() :
                                item.getCalendarName().substring(0, 2)) :
                        (item.getCalendarName().length() <= 1 ? item.getCalendarName() :
                                item.getCalendarName().substring(0, 1)));
            }
            // mutate() keeps setColor from recoloring the shared drawable used by other rows. An
            // empty color uses the fixed fallback string, and a color string Color.parseColor
            // cannot read throws IllegalArgumentException.
            GradientDrawable drawable =
                    (GradientDrawable) tempHolder.tvType.getContext().getResources().getDrawable(R.drawable.shape_circle_gray).mutate();
            drawable.setColor(Color.parseColor(!TextUtils.isEmpty(item.getColor()) ? item.getColor() : "#FF6F6F6F"));
            tempHolder.tvType.setBackground(drawable);
            tempHolder.tvSchedule.setText(item.getTitle());
            tempHolder.tvAddress.setText(item.getLocation());
            tempHolder.tvConflict.setVisibility(item.isConflict() ? View.VISIBLE : View.GONE);
            // Attached only if a listener was registered before this bind; it reports the position
            // captured at bind time.
            if (mListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onEventClick(v, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike the infinite schedule, no position gets a special row; only an empty event id
        // marks a header.
        return TextUtils.isEmpty(data.get(position).getEventId()) ? TYPE_HEADER : TYPE_ITEM;
    }

    public void setChinese(boolean chinese) {
        isChinese = chinese;
        // Rebinds every row so the badges use the new length rule; skipped when there is no data.
        if (data != null && !data.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void setOnEventClickListener(OnEventClickListener listener) {
        mListener = listener;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private TextView tvWeek;
        private TextView tvMark;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvWeek = itemView.findViewById(R.id.tv_term_week);
            tvMark = itemView.findViewById(R.id.tv_mark);
        }
    }

    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvTime;
        private TextView tvSchedule;
        private TextView tvAddress;
        private TextView tvConflict;

        ScheduleViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvSchedule = itemView.findViewById(R.id.tv_schedule);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvConflict = itemView.findViewById(R.id.tv_conflict);
        }
    }

    /**
     * Called with the tapped row view and its adapter position at bind time.
     */
    public interface OnEventClickListener {
        void onEventClick(View v, int position);
    }
}
