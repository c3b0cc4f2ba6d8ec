/*
 * Binds TaskPo to-do entries into RecyclerView cards showing the parent process's name and entry
 * id and the task's assign time beside a purple bar, and forwards taps with the row position.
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

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.TaskPo;

import java.util.List;

public class HomeTodoAdapter extends RecyclerView.Adapter<HomeTodoAdapter.TodoViewHolder> {
    private List<TaskPo> taskList;
    private OnItemClickListener mListener;

    public HomeTodoAdapter(List<TaskPo> list) {
        taskList = list;
    }

    @Override
    public TodoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TodoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_todo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TodoViewHolder holder, final int position) {
        TaskPo taskPo = taskList.get(position);

        // mutate() gives this bar its own drawable so the purple does not change other views using
        // the same shape; a new one is made on every bind.
        GradientDrawable myGrad = (GradientDrawable) holder.viewBar.getContext().getResources().getDrawable(R.drawable.shape_item_process_bar).mutate();
        myGrad.setColor(Color.parseColor("#B535C0"));
        holder.viewBar.setBackground(myGrad);

        // Requires getProcess() to be non-null. Spaces become non-breaking so the title does not
        // wrap at them.
        holder.tvTitle.setText(taskPo.getProcess().getName().replace(' ', '\u00A0'));
        holder.tvTime.setText(taskPo.getAssignFormatTime());

        String entryId = taskPo.getProcess().getEntry();
        // Both branches set visibility because a recycled holder may still be hiding or showing
        // the entry from an earlier row.
        if (TextUtils.isEmpty(entryId)) {
            holder.tvEntry.setVisibility(View.GONE);
        } else {
            holder.tvEntry.setVisibility(View.VISIBLE);
            holder.tvEntry.setText(entryId);
        }

        // The listener is attached only when one was set before binding. The position comes from
        // this bind, so list changes need a rebind before taps report the right row.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    public static class TodoViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvEntry;
        TextView tvTime;
        View viewBar;

        public TodoViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvEntry = itemView.findViewById(R.id.tv_entryId);
            tvTime = itemView.findViewById(R.id.tv_assignTime);
            viewBar = itemView.findViewById(R.id.view_bar);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
