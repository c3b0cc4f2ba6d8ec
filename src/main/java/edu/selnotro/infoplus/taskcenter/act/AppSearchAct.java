/*
 * Shows a searchable list of apps passed in through the launching intent, narrowed by a tag chosen
 * in a popup grid. onCreate groups the visible apps into one Category per comma-separated tag,
 * then builds the popup's filter entries and the first filtered list before any view exists.
 * Typing in the search box or picking a different tag refills the shared hallAppList in place
 * through refreshFilterList, and each caller then notifies the list adapter. Tapping an app opens
 * its URI in CordovaViewAct or WebViewAct, chosen by Global.isFinanceUrl.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.adapter.AppSearchAdapter;
import edu.selnotro.infoplus.taskcenter.adapter.HomePopFilterAdapter;
import edu.selnotro.infoplus.taskcenter.entity.Category;
import edu.selnotro.infoplus.taskcenter.entity.FilterItem;
import edu.selnotro.infoplus.taskcenter.interfaces.ClickInterface;
import edu.selnotro.infoplus.taskcenter.net.entity.AppPo;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppSearchAct extends BaseActivity implements AdapterView.OnItemClickListener {
    private PopupWindow popupWindow;
    private ListView listView;
    private EditText editSearch;

    private ActionBar toolbar;
    private List<Category> tagList;
    private List<FilterItem> filterTagList;
    private String name; //筛选器当前选中的文字，用于显示在标题栏上
    /**
     * Every app from the intent, including invisible ones, which only the "all" branch of
     * refreshFilterList filters out.
     */
    private List<AppPo> allApps;
    /**
     * Refilled in place by refreshFilterList and shown by mAdapter, so each refill must be
     * followed by mAdapter.notifyDataSetChanged().
     */
    private List<AppPo> hallAppList; //分享大厅的List
    private AppSearchAdapter mAdapter;      //分享大厅应用列表Adapter
    private HomePopFilterAdapter popAdapter;//弹出框Adapter
    private GridView gridView;  //弹出框内容

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        Response<AppPo> responses = (Response<AppPo>) intent.getSerializableExtra("ResponseApps");
        allApps = responses.getEntities();
        name = intent.getStringExtra("NAME");
        hallAppList = new ArrayList<AppPo>();
        tagList = new ArrayList<>();
        filterTagList = new ArrayList<>();

        // Stamps each app with its index in the received list before any grouping or sorting
        // reorders the apps.
        for (int loop = 0; loop < allApps.size(); loop++) {
            allApps.get(loop).setPosition(loop);
        }
        formatHallData(allApps);
        // name must be non-null before refreshFilterList and refreshFilterPopWindow run, since
        // both call name.equals; a missing or empty extra falls back to the "all" label.
        if (TextUtils.isEmpty(name)) {
            name = getResources().getString(R.string.all);
        }
        refreshFilterList("");
        refreshFilterPopWindow();
        setContentView(R.layout.activity_search);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        toolbar = getSupportActionBar();
        toolbar.setTitle(name);
        toolbar.setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.list_view);
        editSearch = (EditText) findViewById(R.id.edit_search);
        // Must run before the popupWindow and gridView calls below, because it is what creates
        // both.
        initPopWindow();
        mAdapter = new AppSearchAdapter(this, hallAppList, new ClickInterface() {
            @Override
            public void onClick(Object obj) {
                // An app with an empty URI only shows a toast; otherwise its URI and name travel
                // as the "URI" and "NAME" extras.
                AppPo po = (AppPo) obj;
                String uri = po.getUri();
                if (TextUtils.isEmpty(uri)) {
                    showToast(R.string.uri_error);
                    return;
                }
                boolean isFinance = Global.isFinanceUrl(uri);
                Intent intent = new Intent(AppSearchAct.this, isFinance ? CordovaViewAct.class : WebViewAct.class);
                intent.putExtra("URI", uri);
                intent.putExtra("NAME", po.getName());
                startActivity(intent);
            }
        });
        listView.setAdapter(mAdapter);

        editSearch.addTextChangedListener(new EditActChangedListener());

        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setFocusable(true);
        popAdapter = new HomePopFilterAdapter(this, filterTagList);
        gridView.setAdapter(popAdapter);

        gridView.setOnItemClickListener(this);
    }

    private void initPopWindow() {
        View contentView = View.inflate(this, R.layout.home_pop_filter, null);
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        gridView = (GridView) contentView.findViewById(R.id.grid_view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilterItem item = filterTagList.get(position);
        // Picking the tag that is already selected does nothing. Otherwise the filter entries are
        // rebuilt so the selected flag moves, and the list is refiltered with the current search
        // text, so tag and keyword filters combine.
        if (!item.getName().equals(name)) {
            name = item.getName();
            refreshFilterPopWindow();
            getSupportActionBar().setTitle(name);
            popAdapter.notifyDataSetChanged();
            popupWindow.update();
            popupWindow.dismiss();
            String keyword = editSearch.getText().toString().trim().toLowerCase();
            refreshFilterList(keyword);
            mAdapter.notifyDataSetChanged();
        }
    }

    private class EditActChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The keyword is trimmed and lowercased to match the lowercased app names, so typing "
            // Mail " matches an app named "Webmail".
            String keyword = editSearch.getText().toString().trim().toLowerCase();
            refreshFilterList(keyword);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    //将所有AppPo跟据tag筛选后，放入对应tag的Category的appPoList中
    private void formatHallData(List<AppPo> allApps) {
        // Apps that are invisible or have empty tags are skipped, and empty pieces of the tag
        // string are ignored, so "a,,b" files the app under "a" and "b" only.
        tagList.clear();
        for (AppPo po : allApps) {
            if (!po.isVisible() || TextUtils.isEmpty(po.getTags())) {
                continue;
            }
            String[] tags = po.getTags().split(",");
            for (String s : tags) {
                if (!TextUtils.isEmpty(s)) {
                    Category tag = getHall(tagList, s);
                    tag.getAppPoList().add(po);
                }
            }
        }
    }

    /**
     * Exact-match linear search by name; when no Category matches, a new one is appended, so
     * tagList keeps tags in the order they first appear.
     */
    private Category getHall(List<Category> tagList, String tag) {
        if (tagList.size() == 0) {
            Category userTag = new Category(tag, false, "", "", "", "");
            tagList.add(userTag);
            return userTag;
        } else {
            for (Category userTag : tagList) {
                if (userTag.getName().equals(tag)) {
                    return userTag;
                }
            }
            Category userTag = new Category(tag, false, "", "", "", "");
            tagList.add(userTag);
            return userTag;
        }
    }

    //此方法在弹出框刷新或第一次打开弹出框时才刷新，其它情况不要用此方法
    public void refreshFilterPopWindow() {
        // With no tags at all, filterTagList is left unchanged, which on the first call means the
        // popup stays empty.
        if (tagList != null && tagList.size() > 0) {
            filterTagList.clear();
            // The "all" entry always sits at index 0 ahead of the tags, so the grid position
            // passed to onItemClick indexes filterTagList directly.
            FilterItem filterItem = new FilterItem("", getResources().getString(R.string.all));
            if (name.equals(getResources().getString(R.string.all))) {
                filterItem.setSelected(true);
            }
            filterTagList.add(0, filterItem);
            for (Category tag : tagList) {
                String tagName = tag.getName();
                FilterItem item = new FilterItem(tagName, tagName);
                if (tagName.equals(name)) {
                    item.setSelected(true);
                }
                filterTagList.add(item);
            }
        }
    }

    public void refreshFilterList(String keyword) {
        hallAppList.clear();

        //选Tag筛选
        if (!name.equals(getResources().getString(R.string.all))) {
            // The labelled block stops at the first Category whose name matches; if none matches,
            // hallAppList stays empty.
            found:
            {
                for (int i = 0; i < tagList.size(); i++) {     //查找Hall的Tag
                    if (tagList.get(i).getName().equals(name)) {
                        for (int j = 0; j < tagList.get(i).getAppPoList().size(); j++) {
                            // An empty keyword keeps every app in the tag; otherwise the
                            // lowercased name must contain the keyword.
                            if (TextUtils.isEmpty(keyword) || tagList.get(i).getAppPoList().get(j).getName().toLowerCase().contains(keyword)) {
                                hallAppList.add(tagList.get(i).getAppPoList().get(j));
                            }
                        }
                        break found;
                    }
                }
            }
        } else {
            for (AppPo po : allApps) {      //查找所有App
                if (!po.isVisible()) {
                    continue;
                }
                if (TextUtils.isEmpty(keyword) || po.getName().toLowerCase().contains(keyword)) {
                    hallAppList.add(po);
                }
            }
        }

        // Sort order: category by collator, then ready apps before not-ready ones, then higher
        // recommend count first, then name by collator.
        final Collator collator = Global.getCollator();
        Collections.sort(hallAppList, new Comparator<AppPo>() {
            @Override
            public int compare(AppPo o1, AppPo o2) {
                String category1 = o1.getCategory();
                String category2 = o2.getCategory();
                if (!category1.equals(category2)) {
                    return collator.compare(category1, category2);
                }

                boolean ready1 = o1.isReady();
                boolean ready2 = o2.isReady();
                if (ready1 != ready2) {
                    return ready1 ? -1 : 1; //asc:true first
                }

                int count1 = o1.getRecommend();
                int count2 = o2.getRecommend();
                if (count1 != count2) {
                    // A recommend count of 5 against 2 gives 2 - 5 = -3, so the app with 5 comes
                    // first.
                    return count2 - count1;   //desc:more first
                }

                return collator.compare(o1.getName(), o2.getName());
            }
        });
    }
}
