/*
 * Shows the apps of one category as rows of finance_second_item; firstposition picks that category
 * from the shared Category list. Each element of the category's getAppRows() is treated as a list
 * whose first element is an AppPo that supplies a name, uri and icon. getView fills in the name,
 * has the Volley NetworkImageView load an icon whose URL is built from the name, and tags the row
 * layout with a new AppRows. HomeHallClick passes that AppRows to the ClickInterface when the row
 * is tapped.
 */
package edu.selnotro.infoplus.taskcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.entity.AppRows;
import edu.selnotro.infoplus.taskcenter.entity.Category;
import edu.selnotro.infoplus.taskcenter.interfaces.ClickInterface;
import edu.selnotro.infoplus.taskcenter.net.entity.AppPo;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.VolleyRequestExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Adapter使用了ViewHolder和图片异步加载
 * 
 * 
 */
public class Finance_Second_Adapter extends BaseAdapter {

	private List<Category> subCategories;
	private ClickInterface clickInterface;
	private Context context;
	private int firstposition;

	/**
	 * firstposition must stay a valid index into subCategory for the adapter's whole life, because
	 * getCount, getItem and getView all index with it.
	 */
	public Finance_Second_Adapter(Context context, List<Category> subCategory,ClickInterface clickInterface,int firstposition) {
		this.context = context;
		this.subCategories = subCategory;
		this.clickInterface = clickInterface;
		this.firstposition=firstposition;
	}

	@Override
	public int getCount() {
		// Counts the apps inside the selected category, not the categories; a category holding 5
		// app entries gives 5 rows.
		return subCategories.get(firstposition ).getAppRows().size();
	}

	@Override
	public Object getItem(int position) {
		return subCategories.get(firstposition).getAppRows().get(position);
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
			holder.finance_second_img = (NetworkImageView) convertView
					.findViewById(R.id.finance_second_img);
			holder.finance_second_ll= (LinearLayout) convertView
					.findViewById(R.id.finance_second_ll);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Category subCategory = subCategories.get(firstposition);
		// The raw casts require each app row to be a non-empty List whose element 0 is an AppPo;
		// anything else throws while binding. The same element is looked up three times to read
		// the name, uri and icon.
		String name = ((AppPo) ((List) subCategory.getAppRows().get(position)).get(0)).getName();
		String uri = ((AppPo) ((List) subCategory.getAppRows().get(position)).get(0)).getUri();
		String icon = ((AppPo) ((List) subCategory.getAppRows().get(position)).get(0)).getIcon();
		holder.finance_second_name.setText(name);
		setImageView(icon,name,holder.finance_second_img);
		// The same changyong_moren drawable serves as the default image while a request is pending
		// and as the error image after it fails.
		holder.finance_second_img.setDefaultImageResId(R.drawable.changyong_moren );
		holder.finance_second_img.setErrorImageResId(R.drawable.changyong_moren );
		// The click payload is a new AppRows made from name, uri and 0, not the AppPo itself.
		AppRows appPo=new AppRows(name,uri,0);
		holder.finance_second_ll.setTag(appPo);
		holder.finance_second_ll.setOnClickListener(new HomeHallClick());
		return convertView;
	}

	/**
	 * The URL is built from name alone: Global.buildQueryUrl receives the fixed path plus the
	 * UTF-8 URL-encoded name and suffix. For example, "A&B" becomes "A%26B-mobile". An encoding
	 * failure leaves the image unset.
	 */
	private void setImageView(String icon,String name,NetworkImageView imageView) {
		try {
			//这些应用直接采用应用名来当作icon，名字是名字+"-mobile"
			imageView.setImageUrl(Global.buildQueryUrl("https://forms.example/file/enterprise/00000000-0000-0000-0000-000000000000/icon/".concat(URLEncoder.encode(name+"-mobile","utf-8")),null,true) , VolleyRequestExecutor.getImageLoader() );
		} catch (UnsupportedEncodingException e) {
		}
	}
	private class ViewHolder {
		public TextView finance_second_name;
		public NetworkImageView finance_second_img;
		public LinearLayout finance_second_ll;
	}

	/**
	 * Forwards the AppRows that getView stored as the finance_second_ll tag.
	 */
	private class HomeHallClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			clickInterface.onClick(v.getTag());
		}
	}

}
