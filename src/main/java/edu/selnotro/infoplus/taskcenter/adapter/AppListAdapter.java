/*
 * Deprecated list adapter in which each row shows a category name above a nested, non-scrolling
 * grid of apps. Rows reuse their inflated views through a ViewHolder stored as the view tag. Every
 * getView call builds a fresh Finance_Second_Adapter for the row's grid, passing it the whole
 * category list and the row position. When an app in that grid is tapped, its URI decides whether
 * a CordovaViewAct or a WebViewAct is started, with the URI and name attached as extras.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;
import edu.selnotro.infoplus.taskcenter.entity.AppRows;
import edu.selnotro.infoplus.taskcenter.entity.Category;
import edu.selnotro.infoplus.taskcenter.interfaces.ClickInterface;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.NoScrollGridView;

import java.util.List;

@Deprecated
public class AppListAdapter extends BaseAdapter {
    private Context context;
    private List<Category> subCategories;
    private ClickInterface clickInterface;
    /**
     * Holds only the grid adapter created by the most recent getView call; each bind overwrites
     * it.
     */
    private Finance_Second_Adapter finance_second_adapter;

    public AppListAdapter(Context context, List<Category> subCategories
            , ClickInterface clickInterface) {
        this.context = context;
        this.subCategories = subCategories;
        this.clickInterface = clickInterface;

    }

    @Override
    public int getCount() {
        return subCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return subCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null convertView means a new row is inflated and its child lookups are cached in a
     * ViewHolder; otherwise the cached holder is read back from the tag, so the layout is never
     * searched again for a reused row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.hall_search_newitem, null);
            holder.textView = (TextView) convertView.findViewById(R.id.text_view);
            holder.finance_view1 = convertView.findViewById(R.id.finance_view1);
            holder.finance_view2 = convertView.findViewById(R.id.finance_view2);
            holder.finance_view3 = convertView.findViewById(R.id.finance_view3);
            holder.finance_view4 = convertView.findViewById(R.id.finance_view4);
            holder.imageView = (NetworkImageView) convertView.findViewById(R.id.image_view);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
            holder.finance_second_gridview =  (NoScrollGridView) convertView.findViewById(R.id.finance_second_gridview);
            // The grid's visibility is set only when the row is inflated, and nothing later
            // changes it, so reused rows keep the grid visible.
            holder.finance_second_gridview.setVisibility(View.VISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Category category = subCategories.get(position);
        holder.textView.setText(category.getName());
        // The colour string is ARGB, so the title is drawn in partly transparent black at 14sp on
        // every bind.
        holder.textView.setTextColor(Color.parseColor("#b3000000"));
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The third and fourth decorations and the icon are hidden on every bind, while the first
        // two keep whatever visibility the layout gives them.
        holder.finance_view3.setVisibility(View.GONE);
        holder.finance_view4.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.GONE);
        // A new grid adapter is built on each bind, so a reused row never keeps the previous row's
        // grid contents.
        finance_second_adapter = new Finance_Second_Adapter(context,subCategories,new ClickInterface() {
            @Override
            public void onClick(Object obj) {
                AppRows info = (AppRows) obj;
                String uri = info.getUri();
                // An app with a null or empty URI opens nothing.
                if (TextUtils.isEmpty(uri)) {
                    return;
                }
                // Global.isFinanceUrl chooses the screen: a matching URI opens CordovaViewAct, and
                // any other URI opens WebViewAct.
                boolean ifIntegration = Global.isFinanceUrl(uri);
                Intent intent = null;
                if (ifIntegration) {
                    intent = new Intent(context, CordovaViewAct.class);
                }else{
                    intent = new Intent(context, WebViewAct.class);
                }
                // The target screen receives the URI and the display name under the extra keys
                // "URI" and "NAME".
                intent.putExtra("URI", uri);
                intent.putExtra("NAME", info.getName());
                context.startActivity(intent);


            }
        },position);
        holder.finance_second_gridview.setAdapter(finance_second_adapter);
        return convertView;
    }

    private class HomeHallClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            clickInterface.onClick(v.getTag());
        }
    }

    /**
     * Caches the row's child views so they are looked up only once, when the row is inflated.
     */
    private class ViewHolder {
        public TextView textView;
        public View finance_view1,finance_view2,finance_view3,finance_view4;
        public NetworkImageView imageView;
        public LinearLayout linear;
        public NoScrollGridView finance_second_gridview;

    }

}
