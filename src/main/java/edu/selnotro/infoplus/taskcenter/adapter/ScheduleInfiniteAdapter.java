/*
 * Renders one flat list of Event objects as a schedule with three row kinds, chosen in
 * getItemViewType. The first and last positions are marker rows with a hint text and a progress
 * bar, events with an empty event id are date headers, and all others are schedule entries.
 * onCreateViewHolder inflates the layout for the kind and onBindViewHolder fills the matching
 * holder from data. Entry taps and marker hint taps go to one OnEventClickListener, and a marker's
 * state lives in its event's canEdit flag so rebinding keeps it. isChinese sets how many
 * characters of the calendar name the badge shows.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.Event;
import edu.selnotro.infoplus.taskcenter.util.TimeUtils;

import java.util.ArrayList;

public class ScheduleInfiniteAdapter extends RecyclerView.Adapter {
    private final static int TYPE_HEADER = 0;  // 普通日期标题
    private final static int TYPE_ITEM = 1;  // 日程
    private final static int TYPE_TOP_BOTTOM = 2;  // 顶部、底部标识

    /**
     * The caller's list is kept by reference; changes the caller makes to it show up once the
     * adapter is notified.
     */
    private ArrayList<Event> data;
    private OnEventClickListener mListener;
    /**
     * With true the calendar badge shows up to 2 characters, with false only 1.
     */
    private boolean isChinese = true;

    public ScheduleInfiniteAdapter(ArrayList<Event> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP_BOTTOM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_top_bottom, parent, false);
            return new TopBottomViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_search_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule, parent, false);
            return new ScheduleViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The same event object serves every row kind; for headers its getTimeMillis, getDate,
        // getTitle and getLocation fill the date header.
        Event event = data.get(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder tempHolder = (HeaderViewHolder) holder;
            // A header for today shows the today label instead of the date text; both views get a
            // visibility on every bind because holders are reused.
            if (TimeUtils.isToday(event.getTimeMillis())) {
                tempHolder.tvToday.setVisibility(View.VISIBLE);
                tempHolder.tvDate.setVisibility(View.GONE);
            } else {
                tempHolder.tvToday.setVisibility(View.GONE);
                tempHolder.tvDate.setVisibility(View.VISIBLE);
                tempHolder.tvDate.setText(event.getDate());
            }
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
            // Both times are parsed with the pattern yyyy-MM-dd HH:mm. Same day: a start of 09:05
            // and an end of 10:30 give "9:05" and " 10:30", shown as "9:05 - 10:30". Different
            // days: the end becomes "-- " plus the end date as yyyy/M/d plus the getChineseWeek
            // text, so the row reads "9:05 --- " followed by that date and week.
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
            // All-day events show the localized all-day string in place of the time range.
            tempHolder.tvTime.setText(item.isAllDay() ? MultiLanguageKt.getLocalizedString(R.string.all_day) :
                    startTime + " -" + endTime);
            // Trims the calendar name for the badge: a three-character name keeps its first two
            // characters when isChinese is true, and "Work" becomes "W" when it is false. A null
            // name leaves the badge text as it is.
            if (item.getCalendarName() != null) {
                tempHolder.tvType.setText(isChinese ?
                        (item.getCalendarName().length() <= 2 ? item.getCalendarName() :
                                item.getCalendarName().substring(0, 2)) :
                        (item.getCalendarName().length() <= 1 ? item.getCalendarName() :
                                item.getCalendarName().substring(0, 1)));
            }
            // mutate() gives this row its own drawable state, so setColor does not recolor the
            // shared shape_circle_gray used by other rows. An empty event color falls back to the
            // fixed string. Color.parseColor throws IllegalArgumentException on a string it cannot
            // parse.
            GradientDrawable drawable =
                    (GradientDrawable) tempHolder.tvType.getContext().getResources().getDrawable(R.drawable.shape_circle_gray).mutate();
            drawable.setColor(Color.parseColor(!TextUtils.isEmpty(item.getColor()) ? item.getColor() : "#FF6F6F6F"));
            tempHolder.tvType.setBackground(drawable);
            tempHolder.tvSchedule.setText(item.getTitle());
            tempHolder.tvAddress.setText(item.getLocation());
            tempHolder.tvConflict.setVisibility(item.isConflict() ? View.VISIBLE : View.GONE);
            // The click listener is attached only if one was registered before this bind. The
            // position it reports is the one captured at bind time.
            if (mListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onEventClick(v, position);
                    }
                });
            }
        } else {
            // Marker row: canEdit true shows the progress bar and hides the hint. A tap switches
            // to the progress bar, sets canEdit on the event so a rebind keeps that state, then
            // passes the hint, the bar and the position to the listener.
            final TopBottomViewHolder tempHolder = (TopBottomViewHolder) holder;
            tempHolder.tvHint.setText(event.getTitle());
            tempHolder.tvHint.setVisibility(event.isCanEdit() ? View.GONE : View.VISIBLE);
            tempHolder.progressBar.setVisibility(event.isCanEdit() ? View.VISIBLE : View.GONE);
            tempHolder.tvHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempHolder.tvHint.setVisibility(View.GONE);
                    tempHolder.progressBar.setVisibility(View.VISIBLE);
                    event.setCanEdit(true);
                    if (mListener != null) {
                        mListener.onTopBottomClick(tempHolder.tvHint, tempHolder.progressBar, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and size-1 are always marker rows, whatever their content; with a single
        // item, position 0 is both. Other positions are headers when the event id is empty and
        // entries otherwise.
        if (position == 0 || position == data.size() - 1) {
            return TYPE_TOP_BOTTOM;
        }
        return TextUtils.isEmpty(data.get(position).getEventId()) ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Rebinds every row so the badges use the new length rule; with no data there is nothing to
     * rebind.
     */
    public void setChinese(boolean chinese) {
        isChinese = chinese;
        if (data != null && !data.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Rows bound while no listener was set get no entry click listener until they are bound again.
     */
    public void setOnEventClickListener(OnEventClickListener listener) {
        mListener = listener;
    }

    public static class TopBottomViewHolder extends RecyclerView.ViewHolder {
        private TextView tvHint;
        private ProgressBar progressBar;

        TopBottomViewHolder(View itemView) {
            super(itemView);
            tvHint = itemView.findViewById(R.id.tvHint);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvToday;
        private TextView tvDate;
        private TextView tvWeek;
        private TextView tvMark;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvToday = itemView.findViewById(R.id.tv_today);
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
     * Receives entry taps with the row view and the position. It also receives marker hint taps
     * with the hint and progress bar views, so the receiver can update or restore them.
     */
    public interface OnEventClickListener {
        void onEventClick(View v, int position);

        void onTopBottomClick(TextView tvHint, ProgressBar progressBar, int position);
    }
}
