/*
 * Binds ProcessPo entries into a RecyclerView of process cards in one of two modes fixed at
 * construction. With doing false, each card gets a colored status bar and status text, a rating
 * link or star count for finished processes, and, when the process has no task list, a collapsible
 * section whose rows showTasks builds from the expand tasks. With doing true the status parts are
 * hidden and a red dot marks entries updated since they were last read. Taps, rate taps and expand
 * requests go to three optional listeners, which must be set before binding; the expanded state
 * lives on each ProcessPo so it survives rebinds.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.entity.ProcessPo;
import edu.selnotro.infoplus.taskcenter.net.entity.TaskPo;
import edu.selnotro.infoplus.taskcenter.tool.Tool;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.List;

public class HomeProcessAdapter extends RecyclerView.Adapter<HomeProcessAdapter.ProcessViewHolder> {
    private Context mContext;
    /**
     * Chooses the binding mode for every row: true hides the status bar and hint and shows the
     * unread dot; false shows status, rating and expansion.
     */
    private boolean doing;
    private List<ProcessPo> processList;
    /**
     * Only values below 16 change anything: the entry and hint text are then scaled down from
     * their 16 and 14 dip bases.
     */
    private int fontSize;
    private OnItemClickListener mItemListener;
    private OnRateClickListener mRateListener;
    private OnClickBottomListener mBottomListener;

    public HomeProcessAdapter(Context context, List<ProcessPo> list, boolean isDoing, int fontSize) {
        mContext = context;
        doing = isDoing;
        this.fontSize = fontSize;
        processList = list;
    }

    @Override
    public ProcessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProcessViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_process_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProcessViewHolder holder, final int position) {
        final ProcessPo process = processList.get(position);
        process.getApp();
        // Spaces become non-breaking spaces so the TextView will not wrap the title at them.
        String title = process.getName().replace(' ', '\u00A0');
        holder.tvTitle.setText(title);
        holder.tvUpdate.setText(process.getUpdateFormatTime());

        String entryId = process.getEntry();
        if (TextUtils.isEmpty(entryId)) {
            holder.tvEntry.setVisibility(View.GONE);
        } else {
            holder.tvEntry.setVisibility(View.VISIBLE);
            holder.tvEntry.setText(entryId);
        }

        // For a status other than the three handled cases, these stay 0 (a transparent color) and
        // empty text.
        int statusColor = 0;
        String status = "";

        if (!doing) {
            switch (process.getStatus()) {
                // 进行中
                case "doing":
                    holder.viewBar.setVisibility(View.VISIBLE);
                    setGradientDrawable(holder.viewBar, "#0057C3");
                    status = mContext.getString(R.string.ongoing);
                    statusColor = Color.parseColor("#0057C3");
                    break;
                // 已结束
                case "done":
                    holder.viewBar.setVisibility(View.VISIBLE);
                    setGradientDrawable(holder.viewBar, "#65A619");
                    status = mContext.getString(R.string.completed);
                    statusColor = Color.parseColor("#65A619");
                    break;
                // 强制结束
                case "killed":
                    holder.viewBar.setVisibility(View.VISIBLE);
                    setGradientDrawable(holder.viewBar, "#C9151E");
                    status = mContext.getString(R.string.terminate);
                    statusColor = Color.parseColor("#FC1925");
                    break;
            }

            // Example: fontSize 14 gives 14/16*16*1.1 = 15.4 dip for the entry and 14/16*14*1.1 =
            // 13.475 dip for the hint.
            if(fontSize < 16) {
                holder.tvEntry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (fontSize/16f)*16*1.1f);
                holder.tvHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (fontSize/16f)*14*1.1f);
            }
            holder.ivGo.setVisibility(View.GONE);
            // Clears any rate click a recycled holder may carry; only the unrated branch below
            // puts one back.
            holder.tvHint.setOnClickListener(null);
            holder.tvHint.setClickable(false);
            if ("done".equals(process.getStatus())) {
                // Rating is offered only when the current user's account matches the owner's
                // account and the entry id is non-empty.
                if (process.getOwner() != null && process.getOwner().getAccount() != null && process.getOwner().getAccount().equals(Global.getUserAccount())
                        && !TextUtils.isEmpty(entryId)) { // 自己发起的已结束流程，允许进行评价
                    if (process.getRating() == 0) {// 未评价
                        holder.tvRate.setVisibility(View.GONE);
                        status = MultiLanguageKt.getLocalizedString(R.string.rate) + " | " + MultiLanguageKt.getLocalizedString(R.string.completed);
                        // The bar separates the rate text from the status. If the strings were
                        // "Rate" and "Done", the text is "Rate | Done" and addIndex is 5, so 0 to
                        // 5 is blue, 5 to 6 is grey, and 7 to the end takes the green status
                        // color; the space at 6 stays uncolored.
                        int addIndex = status.indexOf("|");
                        SpannableString ss = new SpannableString(status);
                        ForegroundColorSpan fsc = new ForegroundColorSpan(Color.parseColor("#016AED"));
                        ForegroundColorSpan fsc2 = new ForegroundColorSpan(Color.parseColor("#D7DADF"));
                        ForegroundColorSpan fsc3 = new ForegroundColorSpan(statusColor);
                        ss.setSpan(fsc, 0, addIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(fsc2, addIndex, addIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(fsc3, addIndex + 2, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.tvHint.setText(ss);

                        // The whole hint text is the tap target; the rate listener receives the
                        // card view and the position from this bind.
                        if (mRateListener != null) {
                            holder.tvHint.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mRateListener.onRateClick(holder.itemView, position);
                                }
                            });
                        }
                    } else {// 已评价
                        // The rating number with a fixed suffix goes in the separate rate view,
                        // while the hint shows the plain status.
                        holder.tvRate.setText(process.getRating() + "星");
                        holder.tvRate.setVisibility(View.VISIBLE);
                        holder.tvHint.setTextColor(statusColor);
                        holder.tvHint.setText(status);
                    }
                } else {// 别人发起的进程
                    // Processes not eligible for rating still show their stars when a rating
                    // exists.
                    if (process.getRating() > 0) {
                        holder.tvRate.setText(process.getRating() + "星");
                        holder.tvRate.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvRate.setVisibility(View.GONE);
                    }
                    holder.tvHint.setTextColor(statusColor);
                    holder.tvHint.setText(status);
                }
            } else {
                holder.tvRate.setVisibility(View.GONE);
                holder.tvHint.setTextColor(statusColor);
                holder.tvHint.setText(status);
            }
            // Expansion applies only when the process has no task list of its own; otherwise both
            // the arrow and the container are hidden.
            if (process.getTasks() == null) {
                if (process.isExpanded()) {
                    // Rotation 270 marks the expanded arrow and 90 the collapsed one, matching the
                    // tap handler below.
                    holder.ivExpand.setRotation(270);
                    // Rows are rebuilt only if expand tasks were already loaded. Otherwise the
                    // container is cleared and made visible.
                    if (process.getTasksForExpand() != null && !process.getTasksForExpand().isEmpty()) {
                        showTasks(process, holder.llTask);
                    } else {
                        holder.llTask.removeAllViews();
                    }
                    holder.llTask.setVisibility(View.VISIBLE);
                } else {
                    holder.ivExpand.setRotation(90);
                    holder.llTask.setVisibility(View.GONE);
                }
                holder.ivExpand.setVisibility(View.VISIBLE);

                if (mBottomListener != null) {
                    holder.clBottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Collapsing is done here directly. Expanding hands the task container
                            // and the position to the bottom listener and then marks the process
                            // expanded, whatever the listener did.
                            if (process.isExpanded()) {
                                holder.llTask.setVisibility(View.GONE);
                                holder.ivExpand.setRotation(90);
                                process.setExpanded(false);
                            } else {
                                mBottomListener.onClickBottom(holder.llTask, position, true);
                                process.setExpanded(true);
                            }
                        }
                    });
                }
            } else {
                holder.ivExpand.setVisibility(View.GONE);
                holder.llTask.setVisibility(View.GONE);
            }
        } else {
            holder.ivGo.setVisibility(View.GONE);

            holder.viewBar.setVisibility(View.GONE);
            holder.tvHint.setVisibility(View.GONE);

            // The dot hides only when the read mark is strictly greater than the update mark: with
            // both at 100, the dot still shows.
            if (process.getread() > process.getccUpdate()) {
                holder.ivRedDot.setVisibility(View.GONE);
            } else {
                holder.ivRedDot.setVisibility(View.VISIBLE);
            }
        }

        // Listeners capture the position from this bind, so a change to the list needs a rebind
        // before taps report the right row.
        if (mItemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return processList.size();
    }

    private void setGradientDrawable(View view, String color) {
        // mutate() gives this view its own drawable state, so recoloring it does not change other
        // views built from the same resource.
        GradientDrawable myGrad = (GradientDrawable) view.getContext().getResources().getDrawable(R.drawable.shape_item_process_bar).mutate();
        myGrad.setColor(Color.parseColor(color));
        view.setBackground(myGrad);
    }

    private void showTasks(ProcessPo processPo, LinearLayout llTasks) {
        llTasks.removeAllViews();
        // The first pass records the indices of the first and last tasks without a withdraw
        // target, which are the only ones drawn. If none qualify, both stay -1 and no row matches
        // them.
        int first = -1, last = -1;
        for (int j = 0; j < processPo.getTasksForExpand().size(); ++j) {
            if (((TaskPo) processPo.getTasksForExpand().get(j)).getWithdrawTo() == null) {
                if (first < 0) first = j;
                last = j;
            }
        }
        for (int i = 0; i< processPo.getTasksForExpand().size(); ++i) {
            TaskPo taskPo = (TaskPo) processPo.getTasksForExpand().get(i);
            if (taskPo.getWithdrawTo() != null) {
                continue;
            }
            // Times are multiplied by 1000L so the product is a long in milliseconds; the
            // formatted strings are stored back on the TaskPo.
            taskPo.setActionFormatTime(Tool.getFormatDateS(taskPo.getActionTime() * 1000L));
            taskPo.setAssignFormatTime(Tool.getFormatDateS(taskPo.getAssignTime() * 1000L));
            // 填充数据
            View layout = LayoutInflater.from(llTasks.getContext()).inflate(R.layout.workflow_history_item, llTasks, false);
            TextView tvTaskName = layout.findViewById(R.id.text_taskName);
            tvTaskName.setText(taskPo.getName());
            TextView tvActionName = layout.findViewById(R.id.text_actionName);
            TextView tvUser = layout.findViewById(R.id.text_user);
            TextView tvTime = layout.findViewById(R.id.text_time);
            ImageView ivStatus = layout.findViewById(R.id.iv_status);
            View viewTop = layout.findViewById(R.id.iv_dash_line_top);
            View viewBottom = layout.findViewById(R.id.iv_dash_line_bottom);

            // Status 1 shows the assigned user, the assign time, the pending label and a purple
            // icon; any other status shows the acting user, the action time and a green icon.
            if (taskPo.getStatus() == 1) {
                if (taskPo.getAssignUser() != null) {
                    String name = taskPo.getAssignUser().getName();
                    // Names containing "Hidden" are replaced by a generic related-user label.
                    if (name.contains("Hidden")) {
                        name = mContext.getString(R.string.related_user);
                    }
                    tvUser.setText(name);
                } else {
                    tvUser.setVisibility(View.GONE);
                }
                tvTime.setText(taskPo.getAssignFormatTime());
                tvActionName.setText(R.string.actionPending);
                tvActionName.setTextColor(Color.parseColor("#B535C0"));
                ivStatus.setImageResource(R.drawable.ic_svg_doing_purple);
            } else {
                if (taskPo.getActionUser() != null) {
                    String name = taskPo.getActionUser().getName();
                    if (name.contains("Hidden")) {
                        name = mContext.getString(R.string.related_user);
                    }
                    tvUser.setText(name);
                } else {
                    tvUser.setVisibility(View.GONE);
                }
                tvTime.setText(taskPo.getActionFormatTime());
                // With no action name, the layout's default text and color stay.
                if (taskPo.getActionName() != null) {
                    tvActionName.setText(taskPo.getActionName());
                    tvActionName.setTextColor(Color.parseColor("#5A9218"));
                }
                ivStatus.setImageResource(R.drawable.ic_svg_done_green);
            }

            // first and last are the indices of the first and last shown (not withdrawn) tasks.
            if (i == first) {
                // The top connector is hidden on the first drawn row and the bottom one on the
                // last, so the dashed line only joins rows.
                viewTop.setVisibility(View.GONE);

                // 流程处于终止状态
                if ("killed".equals(processPo.getStatus())) {
                    tvActionName.setTextColor(Color.parseColor("#FC1925"));
                    tvActionName.setText(llTasks.getContext().getString(R.string.terminate));
                    ivStatus.setImageResource(R.drawable.ic_svg_stop);
                }
            }

            if (i == last) {
                viewBottom.setVisibility(View.GONE);
            }
            llTasks.addView(layout);
        }
    }

    // 取得指定 position 处可见 item 的 view，不做更新
    public void notifyDataChanged(ListView listView, int position) {
        int visiblePosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();
        if (position >= visiblePosition 
            && position <= lastPosition) {
            //得到要更新的item的view
            View view = listView.getChildAt(position - visiblePosition);
        }
    }

    /**
     * Receives the card view and the position from the last bind.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * Fired only from the hint of a finished, owned, unrated process.
     */
    public interface OnRateClickListener {
        void onRateClick(View view, int position);
    }

    public void setOnRateClickListener(OnRateClickListener listener) {
        mRateListener = listener;
    }

    /**
     * The view passed is the row's task container; this adapter only ever passes true.
     */
    public interface OnClickBottomListener {
        void onClickBottom(View view, int position, boolean isExpand);
    }

    public void setOnClickBottomListener(OnClickBottomListener listener) {
        mBottomListener = listener;
    }

    /**
     * Caches the card's child views, found once per inflated layout.
     */
    public static class ProcessViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvEntry;
        TextView tvUpdate;
        TextView tvHint;
        View viewBar;
        ImageView ivRedDot;
        TextView tvRate;
        ConstraintLayout clBottom;
        ImageView ivExpand;
        LinearLayout llTask;
        ImageView ivGo;

        ProcessViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvEntry = itemView.findViewById(R.id.tv_entryId);
            tvUpdate = itemView.findViewById(R.id.tv_updateTime);
            tvHint = itemView.findViewById(R.id.tv_status_hint);
            viewBar = itemView.findViewById(R.id.view_bar);
            ivRedDot = itemView.findViewById(R.id.iv_red_dot);
            tvRate = itemView.findViewById(R.id.tv_rate);
            clBottom = itemView.findViewById(R.id.clBottom);
            ivExpand = itemView.findViewById(R.id.ivExpand);
            llTask = itemView.findViewById(R.id.llTask);
            ivGo = itemView.findViewById(R.id.iv_go);
        }
    }
}
