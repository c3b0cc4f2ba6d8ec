/*
 * Feeds a list widget from an array of release-note strings, one row per string, reusing inflated
 * rows through a holder stored as the view tag. Each string is split into a heading and numbered
 * entries. Connector lines are hidden at the list's ends, so the first row has no top line and the
 * last has no bottom or split line.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.selnotro.infoplus.taskcenter.R;

public class VersionAdapter extends BaseAdapter {

    private Context mContext;
    private String[] taskList;

    public VersionAdapter(Context context, String[] taskList) {
        this.mContext = context;
        this.taskList = taskList;
    }

    @Override
    public int getCount() {
        return taskList.length;
    }

    @Override
    public Object getItem(int position) {
        return taskList[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay attached to an entry if the array changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The first use of a row inflates it and caches its views in a holder set as the tag;
        // recycled rows fetch that holder instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_version, null);
            holder.versionHao = (TextView) convertView.findViewById(R.id.versionHao);
            holder.versionContent = (TextView) convertView.findViewById(R.id.versionContent);
            holder.lineTop = convertView.findViewById(R.id.line_top);
            holder.lineBottom = convertView.findViewById(R.id.line_bottom);
            holder.lineSplit = convertView.findViewById(R.id.line_split);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Splits on a newline followed by a tab, and limit 0 drops trailing empty pieces. Example:
        // "v2\n\tFix A\n\tAdd B" gives heading "v2" and content "\n1、Fix A\n2、Add B\n"; a string
        // without the separator gives content of just "\n".
        String[] strings = taskList[position].split("\\n\\t",0);
        holder.versionHao.setText(strings[0]);
        String msg="\n";
        for (int i = 1; i < strings.length; i++) {
            msg+=(i)+"、"+strings[i]+"\n";
        }
        holder.versionContent.setText(msg);

        // Every line is reset to visible first, because a recycled row may still carry lines
        // hidden for an end position.
        holder.lineTop.setVisibility(View.VISIBLE);
        holder.lineBottom.setVisibility(View.VISIBLE);
        holder.lineSplit.setVisibility(View.VISIBLE);
        // With a single item, position 0 is also the last, but the else-if means only the top line
        // is hidden.
        if (position == 0) {
            holder.lineTop.setVisibility(View.GONE);
        } else if (position == taskList.length - 1) {
            holder.lineBottom.setVisibility(View.GONE);
            holder.lineSplit.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView versionHao;
        public TextView versionContent;
        public View lineTop;
        public View lineBottom;
        public View lineSplit;
    }

}
