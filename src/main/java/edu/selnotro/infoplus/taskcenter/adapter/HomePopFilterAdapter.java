/*
 * Feeds FilterItem names to a ListView-style widget, one text row per item, with selected items on
 * a blue background and the rest on white. Rows are recycled through a holder stored in the view's
 * tag.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.entity.FilterItem;

import java.util.List;

public class HomePopFilterAdapter extends BaseAdapter {
    private Context mContext;
    private List<FilterItem> filterItemList;

    public HomePopFilterAdapter(Context context, List<FilterItem> list) {
        mContext = context;
        filterItemList = list;
    }

    @Override
    public int getCount() {
        return filterItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return filterItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is nothing to recycle; its TextView is cached in
        // the tag so reused rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.home_pop_filter_item, null);
            viewHolder.textView = convertView.findViewById(R.id.text_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(filterItemList.get(position).getName());
        // Both branches set the background so that a recycled row never keeps the previous item's
        // highlight.
        if(filterItemList.get(position).isSelected()) {
            viewHolder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.home_comm_text_blue));
        } else {
            viewHolder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView textView;
    }
}
