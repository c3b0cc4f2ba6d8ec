/*
 * A RecyclerView adapter that shows AppCategory entries as item_home_category items, each with a
 * name and an image that ImageCacheLoader loads by that name. A preload flag, set through
 * notifyDataSetChanged(Boolean), chooses between preLoadCategory and loadCategory for every bind
 * after it. An optional OnItemClickListener receives the clicked view and the position fixed when
 * the item was bound.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.selnotro.infoplus.taskcenter.Image.ImageCacheLoader;
import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.entity.AppCategory;

import java.util.ArrayList;

public class HomeCategoryAdapter extends RecyclerView.Adapter {
    private ArrayList<AppCategory> mData;
    private OnItemClickListener mListener;
    private boolean preload;

    public HomeCategoryAdapter(ArrayList<AppCategory> data) {
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HomeCategoryViewHolder viewHolder = (HomeCategoryViewHolder) holder;
        // The flag starts false, so binds use loadCategory until notifyDataSetChanged(Boolean)
        // sets it to true.
        if (preload) {
            ImageCacheLoader.preLoadCategory(mData.get(position).getName(), viewHolder.ivCategory);
        } else {
            ImageCacheLoader.loadCategory(mData.get(position).getName(), viewHolder.ivCategory);
        }
        viewHolder.tvName.setText(mData.get(position).getName());
        // An item bound while no listener is set gets no click handler; a listener set later
        // applies only to items bound after that.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value fixed at bind time.
                    mListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Records the mode and then refreshes every item so each rebinds with it; passing null throws
     * NullPointerException when the Boolean is unboxed.
     */
    public void notifyDataSetChanged(Boolean preload) {
        this.preload = preload;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private static class HomeCategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCategory;
        TextView tvName;

        /**
         * Looks up both views once, when the holder is created, so onBindViewHolder only sets
         * their content.
         */
        HomeCategoryViewHolder(View viewHolder) {
            super(viewHolder);
            ivCategory = viewHolder.findViewById(R.id.iv_category);
            tvName = viewHolder.findViewById(R.id.tv_category);
        }
    }
}
