/*
 * List adapter for app search results, where each row shows the app's network icon and its name.
 * An icon URL is taken from the AppPo; if that is empty, a URL is built from the URL-encoded app
 * name instead. Volley's NetworkImageView loads the icon, with a placeholder image shown while it
 * loads and when loading fails. Tapping a row hands that row's AppPo, stored as the row's view
 * tag, to the supplied ClickInterface.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.interfaces.ClickInterface;
import edu.selnotro.infoplus.taskcenter.net.entity.AppPo;
import edu.selnotro.infoplus.taskcenter.util.VolleyRequestExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AppSearchAdapter extends BaseAdapter {
    private List<AppPo> hallAppList;
    private ClickInterface mClickInterface;
    private Context mContext;



    public AppSearchAdapter(Context context, List<AppPo> hallAppList, ClickInterface clickInterface) {
        this.mContext = context;
        this.hallAppList = hallAppList;
        this.mClickInterface = clickInterface;
    }

    @Override
    public int getCount() {
        return hallAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return hallAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.hall_search_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.text_view);
            holder.imageView = (NetworkImageView) convertView.findViewById(R.id.image_view);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The default and error images are set on every bind, so a reused row shows the
        // placeholder rather than the previous app's icon while the new one loads.
        holder.imageView.setDefaultImageResId(R.drawable.changyong_moren);
        holder.imageView.setErrorImageResId(R.drawable.changyong_moren);
        AppPo hallApp = hallAppList.get(position);
        String icon = hallApp.getIcon();
        // With no icon URL, the app name is URL-encoded into the path, so for example "My App"
        // becomes "My+App". "utf-8" is a charset every Java platform supports, so the catch is not
        // reached in practice.
        if(TextUtils.isEmpty(icon)){
            try {
                icon = "https://form.campus.example/infoplus/file/enterprise/ENTERPRISE_ID/icon/" + URLEncoder.encode(hallApp.getName(),"utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        holder.imageView.setImageUrl(icon, VolleyRequestExecutor.getImageLoader());
        holder.textView.setText(hallApp.getName());
        holder.textView.setTextColor(mContext.getResources().getColor(hallApp.isReady() ? R.color.black : R.color.black));
        // The AppPo is attached to the clickable layout so that HomeHallClick can pass it on
        // without needing to know the row position.
        holder.linear.setTag(hallApp);
        holder.linear.setOnClickListener(new HomeHallClick());

        return convertView;
    }

    /**
     * Forwards the tapped view's tag, which is the row's AppPo, to the adapter's ClickInterface.
     */
    private class HomeHallClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mClickInterface.onClick(v.getTag());
        }
    }

    /**
     * Caches the row's icon, title and click target so they are looked up only when the row is
     * inflated.
     */
    private class ViewHolder {
        public TextView textView;
        public NetworkImageView imageView;
        public LinearLayout linear;

    }
}
