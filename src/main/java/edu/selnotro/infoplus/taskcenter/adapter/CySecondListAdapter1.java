/*
 * Binds a list of Category entries to item_second_list rows and always shows the delete label
 * while hiding the add label. The image view is a Volley NetworkImageView. getView resets its
 * background to a default drawable only when the row is bound to a different entry than last time,
 * comparing against the Category left as the ll_id tag by the previous bind. setImageView picks an
 * icon URL, either the given icon or one built from the URL-encoded name. A click forwards the
 * row's Category to the ClickInterface.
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
import edu.selnotro.infoplus.taskcenter.entity.Category;
import edu.selnotro.infoplus.taskcenter.interfaces.ClickInterface;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.VolleyRequestExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Adapter使用了ViewHolder
 * 
 * 
 */
public class CySecondListAdapter1 extends BaseAdapter {

	private List<Category> subCategories;
	private ClickInterface clickInterface;
	private Context context;

	/**
	 * The list is kept by reference; getCount, getItem and getView read it directly, so the caller
	 * must notify the adapter after changing it.
	 */
	public CySecondListAdapter1(Context context, List<Category> subCategory, ClickInterface clickInterface) {
		this.context = context;
		this.subCategories = subCategory;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_second_list, null);
			holder.finance_second_name = (TextView) convertView
					.findViewById(R.id.finance_second_name);
			holder.ll_id = (LinearLayout) convertView
					.findViewById(R.id.ll_id);
			holder.out_id = (LinearLayout) convertView
					.findViewById(R.id.out_id);
			holder.item_second_add = (TextView) convertView
					.findViewById(R.id.item_second_add);
			holder.item_second_delete = (TextView) convertView
					.findViewById(R.id.item_second_delete);
			holder.finance_second_img = (NetworkImageView) convertView
					.findViewById(R.id.finance_second_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Category subCategory = subCategories.get(position);
		String name = subCategory.getName();
		holder.finance_second_name.setText(name);
		String icon = subCategory.getIcon();
   // Both visibilities are set on every bind, so a recycled row always ends up with only the
   // delete label showing.
   holder.item_second_delete.setVisibility(View.VISIBLE);
   holder.item_second_add.setVisibility(View.GONE);
 // The previous bind leaves its Category on ll_id, so this equals check tells whether the row now
 // shows a new entry; when the entry is the same, the background is left as it was.
 if(!subCategory.equals(holder.ll_id.getTag())) {
	 holder.finance_second_img.setBackgroundResource(R.drawable.changyong_moren);
 }
		// This runs after the comparison above, so the next bind of this row compares against this
		// entry.
		holder.ll_id.setTag(subCategory);
		holder.ll_id.setOnClickListener(new HomeHallClick());
		return convertView;
	}
	/**
	 * If icon is null or has zero length (TextUtils.isEmpty), the URL comes from
	 * Global.buildQueryUrl on the fixed path plus the UTF-8 URL-encoded name with its suffix;
	 * otherwise icon is used as the URL as it is. For example, "My App" encodes to
	 * "My+App-mobile". If the encoding throws, the catch leaves the image unset.
	 */
	private void setImageView(String icon,String name,NetworkImageView imageView) {
		try {
			//这些应用直接采用应用名来当作icon，名字是名字+"-mobile"
			imageView.setImageUrl( TextUtils.isEmpty(icon)? Global.buildQueryUrl("https://forms.example/file/enterprise/00000000-0000-0000-0000-000000000000/icon/".concat(URLEncoder.encode(name+"-mobile","utf-8")),null,true):icon , VolleyRequestExecutor.getImageLoader() );
		} catch (UnsupportedEncodingException e) {
		}
	}
	private class ViewHolder {
		public TextView finance_second_name;
		public LinearLayout out_id;
		public LinearLayout ll_id;
		public TextView item_second_delete;
		public TextView item_second_add;
		public NetworkImageView finance_second_img;
	}

	/**
	 * Forwards the Category that getView stored as the ll_id tag.
	 */
	private class HomeHallClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			clickInterface.onClick(v.getTag());
		}
	}

}
