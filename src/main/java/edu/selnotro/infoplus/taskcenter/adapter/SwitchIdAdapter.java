/*
 * Shows a list of identities as single text rows, each reading the user-type name followed by the
 * code in parentheses, with the default identity drawn bold and in a different color. The caller
 * supplies the list through the constructor or setData, and a click listener through
 * setOnItemClickListener. Each bind reads the identity at that position and, if a listener is
 * already set, wires the text view to report that position back.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo;

import java.util.List;

public class SwitchIdAdapter extends RecyclerView.Adapter<SwitchIdAdapter.IdViewHolder> {
    private List<ProfilePo.Identity> mData;
    private UserIdCardAdapter.OnItemClickListener mListener;
    public SwitchIdAdapter(List<ProfilePo.Identity> data) {
        this.mData = data;
    }

    /**
     * Swaps the backing list without notifying RecyclerView, so the caller must request a refresh
     * for visible rows to change; getItemCount reads the new list's size from then on.
     */
    public void setData(List<ProfilePo.Identity> data) {
        this.mData = data;
    }

    @NonNull
    @Override
    public IdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_id, parent, false);
        return new IdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IdViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ProfilePo.Identity data = mData.get(position);
        // Both branches set the same text and differ only in color and weight; each sets every
        // style, so a recycled holder never keeps the other branch's look.
        if (data.isDefault()) {
            holder.tvName.setText(data.getUserTypeName() + " (" + data.getCode() + ")");
            holder.tvName.setTextColor(Color.parseColor("#0057C3"));
            holder.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.tvName.setText(data.getUserTypeName() + " (" + data.getCode() + ")");
            holder.tvName.setTextColor(Color.parseColor("#262626"));
            holder.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // The click handler is attached at bind time and only when a listener exists, so rows
        // bound before setOnItemClickListener stay without one until they are rebound; the
        // callback reports the position captured for this bind.
        if (mListener != null) {
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class IdViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public IdViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Takes the listener type declared in UserIdCardAdapter, so one listener implementation can
     * serve both adapters.
     */
    public void setOnItemClickListener(UserIdCardAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
