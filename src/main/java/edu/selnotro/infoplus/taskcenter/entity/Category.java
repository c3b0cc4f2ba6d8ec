/*
 * Holds one app category and sorts apps into it through addApp. A top-level category reads each
 * app's tags and passes tagged apps to subcategories it creates on demand, keeping untagged apps
 * in a flat list. A subcategory instead packs the apps it gets into rows of a fixed width. The
 * name map and the subcategory list are filled together, so the map gives lookup by name and the
 * list keeps first-seen order.
 */
package edu.selnotro.infoplus.taskcenter.entity;

import edu.selnotro.infoplus.taskcenter.net.entity.AppPo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Category implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name,id;
	private int order;
	private int columns;
	private boolean isSelFilter,isSubCategory = false,isChangyong=false;
	private String uri = "";
	private String fatherName;

	public String getFatherName() {
		return fatherName;
	}

	public void setFatherName(String fatherName) {
		this.fatherName = fatherName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String icon="";
	/**
	 * Filled only by addApp on a category built with aIsSubCategory false.
	 */
	private List<Category> subCategories = new ArrayList<>();  // 二级目录
	/**
	 * Keyed by subcategory name, so apps with the same name tag share one subcategory.
	 */
	private Map<String, Category> subCategoryMap = new HashMap<>();
	/**
	 * Each inner list is one display row of at most columns apps; only subcategories fill it.
	 */
	private List<List<AppPo>> appRows = new ArrayList<>();  // 内部app
	private List<AppCyRows> AppCyRows = new ArrayList<>();
  	/**
  	 * lastAppRow is the row still being filled, or null when the next app must start a new row.
  	 */
  	private List<AppPo> appPoList = new ArrayList<>(), lastAppRow;
	public Category(String aName, boolean aIsSubCategory,String url,String icon,String Id,String fname) {
		name = aName;
		isSubCategory = aIsSubCategory;
		uri =url;
		this.icon = icon;
		id=Id;
		fatherName = fname;


	}

	public String getName() {
		return name;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public Boolean getisChangyong() {
		if (isChangyong) return true;
		else return false;
	}
	
	public void setisChangyong(boolean isCy) {
		isChangyong = isCy;
	}
	
	public String geturi() {
		return uri;
	}
	
	public void seturi(String url) {
		uri = url;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public List<AppPo> getAppPoList() {
		return appPoList;
	}

	public void setAppPoList(List<AppPo> appPoList) {
		this.appPoList = appPoList;
	}

	public boolean isSelFilter() {
		return isSelFilter;
	}

	public void setSelFilter(boolean isSelFilter) {
		this.isSelFilter = isSelFilter;
	}

	public List<Category> getSubCategories() {
		return subCategories;
	}

	public List<List<AppPo>> getAppRows() {
		return appRows;
	}

	public List<edu.selnotro.infoplus.taskcenter.entity.AppCyRows> getAppCyRows() {
		return AppCyRows;
	}

	public void setAppCyRows(edu.selnotro.infoplus.taskcenter.entity.AppCyRows appCyRows) {
		this.AppCyRows.add(appCyRows);
	}

	/**
	 * Apps keep the order in which this method is called, both inside rows and in appPoList.
	 */
	public void addApp(AppPo po) {
		if(isSubCategory == true) {
			if(lastAppRow == null) {
				lastAppRow = new ArrayList<AppPo>();
				appRows.add(lastAppRow);
			}
			lastAppRow.add(po);
			// Once a row holds columns apps it is closed, e.g. columns 4 gives rows of 4, 4 and 1
			// for nine apps; with columns 0 or less each app gets a row of its own.
			if(lastAppRow.size() >= columns) {
				lastAppRow = null;
			}
		}
		else {
			// Tags are comma-separated, e.g. "#CategoryName:Office, #CategoryOrder:2" gives
			// subcategory "Office" with order 2; a null tag string sends the app to the flat list.
			String[] tags = po.getTags() != null ? po.getTags().split(",") : null;
			// These locals hide the fields and only apply when this app creates its subcategory,
			// so order and width tags on later apps of an existing subcategory are ignored.
			int columns = 4, order = 0;
			String secCatName = null;
			if(tags != null) {
				for(String tag : tags) {
					tag = tag.trim();
					if(tag.length() != 0) {
						if(tag.startsWith("#CategoryName:")) {
							// The offsets 14, 15 and 17 are the lengths of the matched prefixes; a
							// number that does not parse makes Integer.parseInt throw
							// NumberFormatException.
							secCatName = tag.substring(14);
						}
						else if(tag.startsWith("#CategoryOrder:")) {
							order = Integer.parseInt(tag.substring(15));
						}
						else if(tag.startsWith("#CategoryColumns:")) {
							columns = Integer.parseInt(tag.substring(17));
						}
					}
				}
			}
			// An empty name, as in "#CategoryName:", counts as untagged.
			if(secCatName != null && secCatName.length() > 0) {
				Category secCat = subCategoryMap.get(secCatName);
				if(secCat == null) {
					secCat = new Category(secCatName, true,"","","","");
					secCat.setOrder(order);
					secCat.setColumns(columns);
					subCategoryMap.put(secCatName, secCat);
					subCategories.add(secCat);
				}
				secCat.addApp(po);
			}
			else {
				appPoList.add(po);
			}
		}
	}
	
	public boolean hasSubCategory() {
		return !subCategories.isEmpty();
	}
}
