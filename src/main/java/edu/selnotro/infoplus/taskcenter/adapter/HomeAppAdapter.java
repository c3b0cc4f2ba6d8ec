/*
 * Lays out apps in rows of home_apps_row; each inner list of Category entries fills one row of up
 * to four cells. Every new row gets a height computed once from Tool.getHomeTagHeight. On each
 * bind all four cells are cleared, then one cell is filled per entry with a title, a click handler
 * and an icon that Glide loads from a URL built from the name. Tapping a filled cell passes its
 * Category to the ClickInterface.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.entity.Category;
import edu.selnotro.infoplus.taskcenter.interfaces.ClickInterface;
import edu.selnotro.infoplus.taskcenter.tool.Tool;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Adapter使用了ViewHolder和图片异步加载
 * 
 * 
 */
public class HomeAppAdapter extends BaseAdapter {

	private List<List<Category>> hallAdapterList;
	private Context mContext;
	private int height;
	private ClickInterface mClickInterface;

	/**
	 * The context is cast to Activity to compute the row height, so a context that is not an
	 * Activity throws ClassCastException here.
	 */
	public HomeAppAdapter(Context context,
						  List<List<Category>> hallAdapterList,
						  ClickInterface clickInterface) {
		this.mContext = context;
		this.hallAdapterList = hallAdapterList;
		// Computed once in the constructor; every row inflated later shares this height.
		this.height = Tool.getHomeTagHeight((Activity) mContext);
		this.mClickInterface = clickInterface;
	}

	@Override
	public int getCount() {
		return hallAdapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return hallAdapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppRow holder;
		if (convertView == null) {
			holder = new AppRow();
			convertView = View.inflate(mContext, R.layout.home_apps_row, null);
			holder.layouts[0] = (LinearLayout) convertView.findViewById(R.id.column1);
			holder.layouts[1] = (LinearLayout) convertView.findViewById(R.id.column2);
			holder.layouts[2] = (LinearLayout) convertView.findViewById(R.id.column3);
            holder.layouts[3] = (LinearLayout) convertView.findViewById(R.id.column4);
			holder.titles[0] =  (TextView)      convertView.findViewById(R.id.title1);
			holder.titles[1] =  (TextView)      convertView.findViewById(R.id.title2);
			holder.titles[2] =  (TextView)      convertView.findViewById(R.id.title3);
            holder.titles[3] =  (TextView)      convertView.findViewById(R.id.title4);
			holder.icons[0] =   (ImageView)     convertView.findViewById(R.id.icon1);
			holder.icons[1] =   (ImageView)     convertView.findViewById(R.id.icon2);
			holder.icons[2] =   (ImageView)     convertView.findViewById(R.id.icon3);
			holder.icons[3] =   (ImageView)     convertView.findViewById(R.id.icon4);
			convertView.setTag(holder);
			// The height is applied only when a row is inflated; recycled rows keep the height
			// they were given then.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		} else {
			holder = (AppRow) convertView.getTag();
		}
		// All four cells are hidden and untagged before filling, so a recycled row that held four
		// entries and is rebound to two shows only two. INVISIBLE keeps the empty cells' space, so
		// the filled cells stay in their columns.
		for (LinearLayout ll : holder.layouts) {
			ll.setVisibility(View.INVISIBLE);
			ll.setTag(null);
		}

		List<Category> categories = hallAdapterList.get(position);
		// Each inner list must hold at most four entries, one for each fixed slot; entry index i
		// goes into column i+1.
		for (int index = 0, size = categories.size(); index < size; index++) {
			Category category = categories.get(index);
			String name = category.getName();
			holder.layouts[index].setTag(category);
			holder.layouts[index].setVisibility(View.VISIBLE);
			holder.layouts[index].setOnClickListener(new HomeHallClick());
			holder.titles[index].setText(name);
			setImageView(name, holder.icons[index]);
		}

		return convertView;
	}

	/**
	 * Each array has four slots, matched by index to column1 to column4, title1 to title4 and
	 * icon1 to icon4.
	 */
	private static class AppRow {
		public LinearLayout[] layouts = new LinearLayout[4];
		public ImageView[] icons = new ImageView[4];
		public TextView[] titles = new TextView[4];
	}

	private class HomeHallClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mClickInterface.onClick(v.getTag());
		}
	}

    /**
     * The URL comes from Global.buildQueryUrl on the fixed path plus the UTF-8 URL-encoded name
     * with a fixed suffix; a name such as "Bus Pass" is encoded as "Bus+Pass" before the suffix.
     * Glide skips the disk cache, shows wukuangmorentu while loading and first_moren on failure.
     * If the encoding throws, the image is left as it was.
     */
    private void setImageView(String name, ImageView image) {
        try {
			String url = Global.buildQueryUrl("https://forms.example/file/enterprise/00000000-0000-0000-0000-000000000000/icon/".concat(URLEncoder.encode(name+"-m-20190731", "utf-8")), null, true);
      		Glide.with(image.getContext())
					.load(url)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.placeholder(R.drawable.wukuangmorentu)
					.error(R.drawable.first_moren)
					.into(image);

        } catch (UnsupportedEncodingException e) {

        }
    }
}
