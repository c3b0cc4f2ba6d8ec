/*
 * Lays out a list of Category entries as finance_second_item cells and picks one of three image
 * views for each cell by its name. Each of the two literal names compared in getView gets its own
 * fixed view (add_img or xyk_img), and every other name gets finance_second_img, filled by
 * ImageCacheLoader. Each cell's layout is tagged with its Category, and HomeHallClick hands that
 * tag to the ClickInterface. Recycled cells reuse a ViewHolder kept as the view's tag.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.belbenor.db.handler.RecordHandler;

import edu.selnotro.infoplus.taskcenter.Image.ImageCacheLoader;
import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.entity.Category;
import edu.selnotro.infoplus.taskcenter.interfaces.ClickInterface;

import java.util.ArrayList;

public class FirstPageGridView_Adapter extends BaseAdapter {

	private ArrayList<Category> subCategories;
	private ClickInterface clickInterface;
	private Context context;
	private int firstposition;
	private RecordHandler recordHandler;

	/**
	 * The list is kept by reference, so entries added or removed later appear only after the
	 * caller notifies the adapter.
	 */
	public FirstPageGridView_Adapter(Context context, ArrayList<Category> subCategory, RecordHandler recordHandler, ClickInterface clickInterface, int firstposition) {
		this.context = context;
		this.subCategories = subCategory;
		this.clickInterface = clickInterface;
		this.firstposition = firstposition;
		this.recordHandler = recordHandler;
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
			convertView = View.inflate(context, R.layout.finance_second_item, null);
			holder.finance_second_name = (TextView) convertView
					.findViewById(R.id.finance_second_name);
			holder.deleteButton = (TextView) convertView
					.findViewById(R.id.deleteButton);

			holder.finance_second_img = (ImageView) convertView
					.findViewById(R.id.finance_second_img);
			holder.add_img = (ImageView) convertView
					.findViewById(R.id.add_img);
			holder.xyk_img = (ImageView) convertView
					.findViewById(R.id.xyk_img);
			holder.finance_second_ll = (LinearLayout) convertView
					.findViewById(R.id.finance_second_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Category subCategory = subCategories.get(position);
		String name = subCategory.getName();
		holder.finance_second_name.setText(name);

		// Names are compared exactly with equals, so any difference in characters or spacing sends
		// the entry to the default branch; name must be non-null or this line throws.
		if (name.equals("添加常用")) {
			holder.add_img.setVisibility(View.VISIBLE);
			holder.xyk_img.setVisibility(View.GONE);
			holder.finance_second_img.setVisibility(View.GONE);
			holder.finance_second_img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.add_alwaysput));
		} else if (name.equals("交大V卡")) {
			holder.xyk_img.setVisibility(View.VISIBLE);
			holder.add_img.setVisibility(View.GONE);
			holder.finance_second_img.setVisibility(View.GONE);
			holder.finance_second_img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.wx_ewm));
		} else {
			// Every branch sets all three visibilities, so a recycled cell that showed a special
			// image is reset when it is reused for an ordinary entry.
			holder.add_img.setVisibility(View.GONE);
			holder.xyk_img.setVisibility(View.GONE);
			holder.finance_second_img.setVisibility(View.VISIBLE);
			// Only this branch loads a remote icon by name; the two special names never reach
			// ImageCacheLoader.
			ImageCacheLoader.loadIcon(name, holder.finance_second_img);
		}
		// The same Category read at the start of the bind is stored here, so a click reports
		// exactly the entry this cell shows.
		holder.finance_second_ll.setTag(subCategories.get(position));
		holder.finance_second_ll.setOnClickListener(new HomeHallClick());
		return convertView;
	}


	/**
	 * Caches the cell's views as the convertView tag, so findViewById runs only when a cell is
	 * first inflated.
	 */
	public static class ViewHolder {
		LinearLayout finance_second_ll;
		TextView finance_second_name;
		TextView deleteButton;
		ImageView finance_second_img;
		ImageView xyk_img;
		ImageView add_img;
	}

	/**
	 * Forwards the Category stored as the finance_second_ll tag.
	 */
	private class HomeHallClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			clickInterface.onClick(v.getTag());
		}
	}

}
