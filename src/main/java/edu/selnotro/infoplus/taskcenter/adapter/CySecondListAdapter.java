/*
 * Binds a list of AppCyRows entries to rows of the item_second_list layout, each row showing the
 * entry's name and an icon that ImageCacheLoader loads by that name. getView reuses recycled rows
 * through a ViewHolder stored as the view's tag, shows either an add or a delete label depending
 * on the entry's flag, and hides both labels when the adapter was built with type "search".
 * Tapping a row hands the bound entry, kept as the tag of its ll_id layout, to the supplied
 * ClickInterface.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.selnotro.infoplus.taskcenter.Image.ImageCacheLoader;
import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.entity.AppCyRows;
import edu.selnotro.infoplus.taskcenter.interfaces.ClickInterface;

import java.util.List;

/**
 * Adapter使用了ViewHolder和图片异步加载
 * 
 * 
 */
public class CySecondListAdapter extends BaseAdapter {

	private List<AppCyRows> subCategories;
	private ClickInterface clickInterface;
	private Context context;
	private String Firstname;
	private String type;

	/**
	 * The list is kept by reference, so later changes to it appear only after the caller notifies
	 * the adapter; type must be non-null because getView calls equals on it.
	 */
	public CySecondListAdapter(Context context, String Firstname, List<AppCyRows> subCategory, String type, ClickInterface clickInterface) {
		this.context = context;
		this.subCategories = subCategory;
		this.clickInterface = clickInterface;
		this.type = type;
		this.Firstname = Firstname;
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
			holder.finance_second_img = (ImageView) convertView
					.findViewById(R.id.finance_second_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppCyRows subCategory = subCategories.get(position);
		String name = subCategory.getName();
		holder.finance_second_name.setText(name);
		String icon = subCategory.getIcon();
        boolean ischangyong=subCategory.getisChangyong();
        // Both labels are set on every bind because a recycled row keeps the visibility from its
        // previous entry; for example, a row that showed delete must switch to add when it is
        // rebound to an entry whose flag is false.
        if(!ischangyong){
        	holder.item_second_add.setVisibility(View.VISIBLE);
        	holder.item_second_delete.setVisibility(View.GONE);
		} else{
       holder.item_second_delete.setVisibility(View.VISIBLE);
       holder.item_second_add.setVisibility(View.GONE);
		}
		// This check runs after the flag branch, so in search mode it overrides whichever label
		// was just made visible.
		if(type.equals("search")){
       holder.item_second_add.setVisibility(View.GONE);
       holder.item_second_delete.setVisibility(View.GONE);
		}
          ImageCacheLoader.loadIcon(name,holder.finance_second_img);
		// The entry is stored on ll_id so that HomeHallClick can read it back from the clicked
		// view.
		holder.ll_id.setTag(subCategory);
		holder.ll_id.setOnClickListener(new HomeHallClick());
		return convertView;
	}

	private class ViewHolder {
		public TextView finance_second_name;
		public LinearLayout out_id;
		public LinearLayout ll_id;
		public TextView item_second_delete;
		public TextView item_second_add;
		public ImageView finance_second_img;
	}

	/**
	 * Forwards the tag of the clicked view, which getView sets to the row's AppCyRows entry.
	 */
	private class HomeHallClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			clickInterface.onClick(v.getTag());
		}
	}

}
