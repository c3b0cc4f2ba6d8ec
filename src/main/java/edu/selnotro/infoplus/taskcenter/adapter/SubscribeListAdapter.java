/*
 * Lists subscription entries. Each row has an icon loaded with Glide, a name from Global.getCnEn
 * given the language flag and both display names, a hint icon shown only when getCalendar is not
 * empty, and a SwitchButton set from the entry's status. Switch changes and hint taps go with the
 * row position to an OnSubscribeListener. setData swaps the list and setChinese changes the name
 * language, and each rebinds all rows.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.SubscribeBean;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.widget.SwitchButton;

import java.util.List;

public class SubscribeListAdapter extends RecyclerView.Adapter<SubscribeListAdapter.SubscribeViewHolder> {
    private List<SubscribeBean> mData;
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any bind uses it for Glide.
     */
    private Context mContext;
    private OnSubscribeListener mListener;
    private boolean isChinese = true;

    public SubscribeListAdapter(List<SubscribeBean> data) {
        mData = data;
    }

    @Override
    public SubscribeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new SubscribeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe_list, parent, false));
    }

    @Override
    public void onBindViewHolder(SubscribeViewHolder holder, final int position) {
        SubscribeBean item = mData.get(position);
        // Loads into the holder's ImageView with the default icon as placeholder while the request
        // runs.
        Glide.with(mContext)
                .load(item.getIcon())
                .placeholder(R.drawable.icon_subscribe_default)
                .into(holder.ivIcon);
        holder.tvName.setText(Global.getCnEn(isChinese, item.getDisplayName(), item.getDisplayNameEn()));
        // The hint icon appears only for entries whose calendar value is not empty.
        holder.ivHint.setVisibility(TextUtils.isEmpty(item.getCalendar()) ? View.GONE : View.VISIBLE);
        // The switch reflects item.isStatus(). The callback only reports the position and new
        // state; the adapter never writes the new state back to the item.
        holder.sbSubscribe.setChecked(item.isStatus());
        // Both listeners are attached only if one was registered before this bind, and they report
        // the position captured at that bind.
        if (mListener != null) {
            holder.sbSubscribe.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                    mListener.onCheckedChanged(position, isChecked);
                }
            });
            holder.ivHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onHintClicked(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the held list and rebinds every row; the new list is kept by reference.
     */
    public void setData(List<SubscribeBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so names switch language; unlike the schedule adapters it also rebinds
     * when the list is empty.
     */
    public void setChinese(boolean chinese) {
        isChinese = chinese;
        notifyDataSetChanged();
    }

    public void setOnSubscribeListener(OnSubscribeListener listener) {
        mListener = listener;
    }

    public static class SubscribeViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clItem;
        private ImageView ivIcon;
        private ImageView ivHint;
        private TextView tvName;
        private SwitchButton sbSubscribe;

        public SubscribeViewHolder(View itemView) {
            super(itemView);
            clItem = itemView.findViewById(R.id.cl_subscribe_item);
            ivIcon = itemView.findViewById(R.id.iv_subscribe_icon);
            ivHint = itemView.findViewById(R.id.iv_hint);
            tvName = itemView.findViewById(R.id.tv_subscribe_name);
            sbSubscribe = itemView.findViewById(R.id.switch_button);
        }
    }

    /**
     * Receives switch changes with the row position and new state, and hint taps with the hint
     * view and position.
     */
    public interface OnSubscribeListener {
        void onCheckedChanged(int position, boolean isChecked);

        void onHintClicked(View v, int position);
    }
}
