/*
 * Shows category names in a list where selected rows get a visible line under them. Selection is
 * held in the static list isClicks, which runs parallel to mList by index. The constructor selects
 * the first row. A tap clears every flag, asks for a full rebind and flags the tapped row. While
 * binding, a category with no getAppCyRows entries collapses to zero size, and if it is the
 * selected first row, the second row is flagged as well.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.entity.Category;

import java.util.ArrayList;
import java.util.List;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
    private List<Category> mList;
    /**
     * Holds one flag per category at the same index. Because it is static, it is shared by every
     * instance and replaced by each new adapter's constructor. Its size is set once at
     * construction, so mList must not grow afterwards, or isClicks.get(i) during binding runs past
     * its end.
     */
    public static List<Boolean> isClicks;
    /**
     * Builds one flag per category, true only at index 0; an empty list leaves isClicks empty.
     */
    public RecycleAdapter(List<Category> mList){
        this.mList = mList;
        isClicks=new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (i==0){
                isClicks.add(true);
            }else {
                isClicks.add(false);
            }

        }
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.hx_recycleitem, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.mView.setText(mList.get(i).getName());
        // Empty categories are collapsed; when the first row is empty and selected, the mark is
        // also set on the second row; the size check keeps a one-item list from indexing past its
        // end.
        if (mList.get(i).getAppCyRows().size()==0){
            setVisibility(false,viewHolder.ry_ll);
            if (i==0 && isClicks.get(0) && isClicks.size()>1){
                isClicks.set(1,true);
            }

        }else {
            setVisibility(true,viewHolder.ry_ll);
        }
        // Both branches set the line's visibility so a recycled holder does not keep the line from
        // the row it showed before.
        if (isClicks.get(i)){
            viewHolder.line.setVisibility(View.VISIBLE);
        }else {
            viewHolder.line.setVisibility(View.GONE);
        }

    }
    /**
     * Replaces the view's layout params. Hidden means 0 by 0 plus GONE so the row takes no space.
     * Visible overrides both sides, including the MATCH_PARENT width passed to the constructor,
     * with WRAP_CONTENT.
     */
    public void setVisibility(boolean isVisible,View view){
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isVisible){
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setVisibility(View.VISIBLE);
        } else {
            params.height=0;
            params.width = 0;
            view.setVisibility(View.GONE);
        }
        view.setLayoutParams(params);
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mView;
        public View line;
        public LinearLayout ry_ll;
        public ViewHolder(View view) {
            super(view);
            mView = (TextView) view.findViewById(R.id.recycle_item_tx);
            line =  view.findViewById(R.id.recycle_itemline);
            ry_ll =  view.findViewById(R.id.ry_ll);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears every flag, then flags getLayoutPosition, the position as currently
                    // laid out. The rebind queued by notifyDataSetChanged runs on a later layout
                    // pass, so it already sees the flag set below.
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i,false);
                    }
                    notifyDataSetChanged();
                    if (mList.get(getLayoutPosition()).getAppCyRows().size()==0){
                        isClicks.set(getLayoutPosition(),true);
                    }else {
                        isClicks.set(getLayoutPosition(),true);
                    }

                }
            });
        }

    }
}
