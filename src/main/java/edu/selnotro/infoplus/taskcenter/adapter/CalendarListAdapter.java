/*
 * RecyclerView adapter for a list of calendars in which each row is wrapped by SmartSwipe, with a
 * "设置" button as a right-hand drawer. A row shows a round badge tinted with the calendar's colour
 * and holding a short form of its name, then the full name in the chosen language. In settings
 * mode, calendars whose role is "Manage" show an arrow, and all others show a switch that reports
 * in-use changes to the listener. Outside settings mode, a mark appears only on the calendar whose
 * id equals defaultId. The data, swipe, default-id and language setters each rebind every row, but
 * the listeners take effect only on rows bound after they are set.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;
import com.billy.android.swipe.consumer.SlidingConsumer;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarBase;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.SizeUtils;
import edu.selnotro.infoplus.taskcenter.widget.SwitchButton;

import java.util.List;

public class CalendarListAdapter extends RecyclerView.Adapter<CalendarListAdapter.CalendarViewHolder> {

    private List<CalendarBase> mData;
    private Context mContext;
    private OnItemClickListener mListener;
    private OnItemClickListener mDrawerListener;
    /**
     * Fixed at construction; selects the settings-mode branch in onBindViewHolder.
     */
    private boolean isSetting = false;
    private boolean isChinese = true;
    private String defaultId;
    private boolean enableSwipe;

    public CalendarListAdapter(List<CalendarBase> data) {
        mData = data;
    }

    public CalendarListAdapter(List<CalendarBase> data, boolean isSetting) {
        mData = data;
        this.isSetting = isSetting;
    }

    @NonNull
    @Override
    public CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // onBindViewHolder reads mContext, which RecyclerView always sets up by calling this
        // method before it binds any holder.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_list, parent, false);
        // The drawer button is built in code at 75dp wide and full row height, with a dark grey
        // background and white text.
        TextView drawView = new TextView(mContext);
        drawView.setBackgroundColor(0xff666666);
        drawView.setTextColor(Color.WHITE);
        drawView.setTextSize(14);
        drawView.setGravity(Gravity.CENTER);
        drawView.setText("设置");
        ViewGroup.LayoutParams params = new SmartSwipeWrapper.LayoutParams(SizeUtils.dp2px(75), ViewGroup.LayoutParams.MATCH_PARENT);
        drawView.setLayoutParams(params);

        // The inflated row is wrapped, so the holder's itemView is the SmartSwipe wrapper, and the
        // row's children are found by searching inside it.
        SwipeConsumer consumer = SmartSwipe.wrap(view).addConsumer(new SlidingConsumer().setRelativeMoveFactor(0.5F)).setRightDrawerView(drawView);

        return new CalendarViewHolder(consumer.getWrapper(), drawView, consumer);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarViewHolder holder, int position) {
        CalendarBase c = mData.get(position);
        String display = "";
        // In Chinese mode, or when there is no English name, the badge shows the name unchanged up
        // to two characters and its first two characters if longer, so "课表" stays "课表" and "工作日程"
        // becomes "工作". Otherwise the badge shows the first letter of the English name, so "Work"
        // becomes "W". The emptiness check guarantees that letter exists.
        if (isChinese || TextUtils.isEmpty(c.getNameEn())) {
            if (c.getName().length() < 3) {
                display = c.getName();
            } else {
                display = c.getName().substring(0, 2);
            }
        } else {
            display = c.getNameEn().substring(0, 1);
        }
        holder.tvIcon.setText(display);

        // mutate() gives this row its own drawable state, so tinting one badge does not recolour
        // other badges that share the same resource.
        GradientDrawable bg = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.shape_circle_gray).mutate();
        // An empty colour falls back to grey, and any other value must be a string that
        // Color.parseColor accepts.
        bg.setColor(Color.parseColor(!TextUtils.isEmpty(c.getColor()) ? c.getColor() : "#FF6F6F6F"));
        holder.tvIcon.setBackground(bg);

        holder.tvName.setText(Global.getCnEn(isChinese, c.getName(), c.getNameEn()));
        // The click captures the position and listener as of this bind; a listener set later
        // reaches only rows bound after that.
        if(mListener != null){
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position, mData.get(position));
                }
            });
        }
        if (isSetting) {
            // Manage-role calendars show an arrow instead of the switch, and a row tap keeps the
            // mListener behaviour set above.
            if ("Manage".equals(c.getRole())) {
                holder.sbShow.setVisibility(View.GONE);
                holder.ivMark.setImageResource(R.drawable.icon_right);
                holder.ivMark.setVisibility(View.VISIBLE);
            } else {
                holder.ivMark.setVisibility(View.INVISIBLE);
                holder.sbShow.setVisibility(View.VISIBLE);
                holder.sbShow.setChecked(c.isInUse());
                holder.sbShow.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        mListener.onItemInUseChecked(view, c, isChecked);
                    }
                });
                holder.rlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.sbShow.toggle();
                    }
                });
            }
        } else {
            // The mark appears only on the calendar whose id equals defaultId; each calendar must
            // have a non-null id.
            holder.ivMark.setVisibility(c.getId().equals(defaultId) ? View.VISIBLE : View.INVISIBLE);
        }
        // With swipe enabled, tapping the drawer reports the row to mDrawerListener and then
        // closes the drawer. With swipe disabled, the right drawer cannot be opened.
        if(enableSwipe) {
            holder.mConsumer.enableRight();
            if(mDrawerListener !=null) {
                holder.tvDrawer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDrawerListener.onItemClick(v, position, mData.get(position));
                        holder.mConsumer.close();
                    }
                });
            }
        }else{
            holder.mConsumer.disableRight();
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the list and rebinds every row; the adapter keeps the caller's list rather than
     * making a copy.
     */
    public void setData(List<CalendarBase> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setSwipeEnable(boolean enable){
        this.enableSwipe = enable;
        notifyDataSetChanged();
    }

    public void setDefaultId(String defaultId) {
        this.defaultId = defaultId;
        notifyDataSetChanged();
    }

    public void setChinese(boolean chinese) {
        isChinese = chinese;
        notifyDataSetChanged();
    }

    /**
     * Does not trigger a rebind, so rows that are already bound keep the click behaviour they were
     * given when bound.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setOnDrawerClickListener(OnItemClickListener listener) {
        mDrawerListener = listener;
    }

    public static class CalendarViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private TextView tvIcon;
        private TextView tvName;
        private ImageView ivMark;
        private SwitchButton sbShow;
        private TextView tvDrawer;
        private SwipeConsumer mConsumer;

        public CalendarViewHolder(View itemView, TextView drawView, SwipeConsumer consumer) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_calendar_item);
            tvIcon = itemView.findViewById(R.id.tv_calendar_icon);
            tvName = itemView.findViewById(R.id.tv_calendar_name);
            ivMark = itemView.findViewById(R.id.iv_calendar_mark);
            sbShow = itemView.findViewById(R.id.sb_show);
            tvDrawer = drawView;
            mConsumer = consumer;
        }
    }

    /**
     * onItemClick serves both row taps and drawer taps, depending on which listener slot it is
     * registered in; onItemInUseChecked receives switch changes in settings mode.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, CalendarBase data);

        void onItemInUseChecked(View view, CalendarBase data, boolean isChecked);
    }
}
