/*
 * Binds a list of AppItem shortcuts into a RecyclerView of cells, each a quarter of the parent's
 * width. Each cell shows the item's name and an icon picked from that name: a few fixed labels get
 * bundled drawables through Glide, and every other item goes through ImageCacheLoader. One
 * adapter-wide delete flag, switched by setDelete, decides whether ordinary deletable items show a
 * delete badge. The click callback reports whether that badge was showing.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import edu.selnotro.infoplus.taskcenter.Image.ImageCacheLoader;
import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.entity.AppItem;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.SpUtils;

import java.util.ArrayList;

public class HomeCollectAdapter extends RecyclerView.Adapter<HomeCollectAdapter.HomeCollectViewHolder> {
    private ArrayList<AppItem> mData;
    /**
     * When true, deletable items outside the fixed-label cases show the delete badge; it is
     * changed only through setDelete, which rebinds every row.
     */
    private boolean isDelete;
    private OnItemClickListener mListener;

    public HomeCollectAdapter(ArrayList<AppItem> data) {
        mData = data;
    }

    @NonNull
    @Override
    public HomeCollectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_collect, parent, false);
        int parentWidth = parent.getMeasuredWidth();
        // Four cells fit the parent width, using integer division: a 1080 px parent gives 270 px
        // cells. The parent's measured width is read when the cell is created, so it is 0 if the
        // parent has not been measured yet.
        view.getLayoutParams().width = parentWidth/4;
        return new HomeCollectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeCollectViewHolder holder, final int position) {
        final AppItem appItem = mData.get(position);
        String id = appItem.getName();
        holder.tvName.setText(id);
        // The color and the badge are reset on every bind because holders are recycled; the
        // branches below only override them.
        holder.tvName.setTextColor(Color.parseColor("#262626"));
        holder.ivDelete.setVisibility(View.GONE);

        if("添加常用".equals(id)) {
            Glide.with(holder.itemView.getContext()).load(R.drawable.add_alwaysput).into(holder.ivIcon);
            holder.tvName.setTextColor(Color.parseColor("#0057C3"));
        } else if("交大V卡".equals(id)) {
            Glide.with(holder.itemView.getContext()).load(R.drawable.wx_ewm).into(holder.ivIcon);
        } else if("健康扫码".equals(id)) {
            ImageCacheLoader.loadIcon(id, holder.ivIcon);
        }  else if(("思源码".equals(id) && TextUtils.isEmpty(appItem.getId()))) {
            // The timestamp is stored per user account and is compared in milliseconds against the
            // current time.
            long upDateTime = SpUtils.getLong(holder.itemView.getContext(),"uniUpgradeTime"+ Global.getUserAccount());
            int rid = R.drawable.wx_ewm;
            // 1000*60*60*24*7 is 604,800,000 ms, seven days, which still fits in an int; within
            // that window after the stored time the "new" icon is shown.
            if(System.currentTimeMillis()-upDateTime<=1000*60*60*24*7){
                rid = R.drawable.icon_unicode_new;
            }
            Glide.with(holder.itemView.getContext()).load(rid).into(holder.ivIcon);
        } else {
            ImageCacheLoader.loadIcon(id, holder.ivIcon);
            // Only this generic branch can show the delete badge, and only when delete mode is on
            // and the item allows deletion.
            holder.ivDelete.setVisibility(isDelete && appItem.isCanDelete() ? View.VISIBLE : View.GONE);
        }

        // The listener is attached only if one is registered at bind time, so
        // setOnItemClickListener must be called before rows are bound; the third argument tells
        // the caller whether the tap landed while the badge was showing.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position, holder.ivDelete.getVisibility() == View.VISIBLE);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;

        notifyDataSetChanged();
    }

    public static class HomeCollectViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private ImageView ivDelete;

        HomeCollectViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_collect_icon);
            tvName = itemView.findViewById(R.id.tv_collect_name);
            ivDelete = itemView.findViewById(R.id.iv_del);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, boolean isDelete);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
