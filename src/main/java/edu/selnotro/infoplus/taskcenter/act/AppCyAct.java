/*
 * Shows the user's apps grouped into categories with matching tabs and a search box fed by typing
 * or speech, and either opens a tapped app (search mode) or toggles it as a favourite. onCreate
 * reads three cached JSON records for the current user (the app list, the favourite ids and a list
 * of excluded ids), and initAllCategory turns them into sorted categories in allCategories.
 * updateList flattens those categories into baocunList (header rows followed by their items, with
 * favourites moved to a block at the top) and into tabList, which updateTab copies into the
 * TabLayout. The adapter is built with baocunList, so each rebuild is followed by an adapter
 * notify. The scroll and tab listeners keep the tab indicator and the list position in step by
 * matching header names.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.belbenor.db.entity.Record;
import cn.com.belbenor.db.handler.RecordHandler;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.adapter.CyListAdapter;
import edu.selnotro.infoplus.taskcenter.entity.AppCategory;
import edu.selnotro.infoplus.taskcenter.entity.AppItem;
import edu.selnotro.infoplus.taskcenter.net.entity.AppPo;
import edu.selnotro.infoplus.taskcenter.net.entity.Profile;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.DelGreferenceTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.putGreferenceTask;
import edu.selnotro.infoplus.taskcenter.util.AppsManager;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.SpUtils;
import edu.selnotro.infoplus.taskcenter.widget.SpeechRecDialog;
import edu.selnotro.json.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AppCyAct extends BaseActivity {
    public TabLayout tabLayout;
    private EditText editSearch;
    private RecyclerView rvList;
    private ActionBar toolbar;
    private ImageView ivSpeech;

    /**
     * Flat rows shown by the adapter: header rows (isHeader true, name only) each followed by
     * their items. The list is cleared and refilled in place rather than reassigned, because the
     * adapter was constructed with this object.
     */
    private ArrayList<AppItem> baocunList = new ArrayList<>();
    /**
     * Categories built by initAllCategory, sorted by name and each with its items sorted;
     * updateList rebuilds the visible rows from here.
     */
    private ArrayList<AppCategory> allCategories = new ArrayList<>();
    /**
     * Ids of favourite apps in the order they were added: loaded from the cache, changed by the
     * toggle callbacks and pruned by updateList.
     */
    private ArrayList<String> collectList = new ArrayList<>();
    /**
     * Header names in the same order as the header rows in baocunList, so tab index i matches the
     * i-th header; both listeners depend on this.
     */
    private ArrayList<String> tabList = new ArrayList<>();
    private LinearLayoutManager llManager;
    /**
     * True whenever the list is not idle, meaning dragged or settling; onScrolled moves the tab
     * indicator only then.
     */
    private boolean isScroll;
    /**
     * Current search text, trimmed and lower-cased; empty means no filtering.
     */
    private String filter="";

    private LinearLayout search_llid;
    private RecordHandler recordHandler;
    private SpeechRecDialog speechDialog = new SpeechRecDialog();

    public CyListAdapter cyListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recordHandler = RecordHandler.getInstance(this);
        Intent intent=getIntent();
        // A type of "search" makes a tap open the app; any other value, null included, makes a tap
        // toggle the favourite.
        String type = "";
        // With the speech extra set to true, the voice dialog opens as soon as the screen is
        // built.
        boolean showSpeech=false;
        try {
            type=intent.getStringExtra("type");
            showSpeech=intent.getBooleanExtra("speech",false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_cy);

        Toolbar myToolbar =findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        RelativeLayout relative_search=findViewById(R.id.relative_search);
        search_llid=findViewById(R.id.search_llid);
        ivSpeech=findViewById(R.id.iv_speech);
        editSearch=findViewById(R.id.edit_search);
        rvList=findViewById(R.id.rv_cy);

        LinearLayoutManager manager=new LinearLayoutManager(this);
        rvList.setLayoutManager(manager);

        toolbar=getSupportActionBar();
        if(toolbar!=null)toolbar.setTitle("");
        relative_search.setVisibility(View.VISIBLE);
        toolbar.setDisplayHomeAsUpEnabled(true);
        tabLayout=findViewById(R.id.tab_layout);

        RecordHandler recordHandler = RecordHandler.getInstance(this);
        // The content is a JSON Response wrapper whose entities are the full app list; with no
        // record, apps stays empty and no categories are built.
        Record appsRecord = recordHandler.readOneRecord("DB_APPS_CACHE", Global.getUserId());
        List<AppPo> apps = new ArrayList<>();
        if (appsRecord != null && appsRecord.content != null) {
            Response<AppPo> appsResponse =
                    Global.gson.fromJson(appsRecord.content, new TypeToken<Response<AppPo>>() {
                    }.getType());

            apps = appsResponse.getEntities();
        }
        // Favourite ids stored as a JSON string array; without a record, collectList stays empty.
        Record APPSCYRecord = RecordHandler.getInstance(this).readOneRecord("DB_APPSCY_CACHE", Global.getUserId());
        if (APPSCYRecord != null && APPSCYRecord.content != null) {
            collectList = Global.gson.fromJson(APPSCYRecord.content, new TypeToken<List<String>>() {
            }.getType());
        }

        List<String> collectFixList = new ArrayList<>();
        // Apps whose id is in this list are left out of every category by initAllCategory.
        Record APPSCYFixRecord = RecordHandler.getInstance(this).readOneRecord("DB_APPSCYFIX_CACHE", Global.getUserId());
        if (APPSCYFixRecord != null) {
            collectFixList = Global.gson.fromJson(APPSCYFixRecord.content, new TypeToken<List<String>>() {
            }.getType());
        }

        //去掉常用固定流程
        boolean ifuniUpgrade = SpUtils.getBoolean(this,"UniUpgrade"+ Global.getUserAccount(),false);
        // When the per-account UniUpgrade flag is set, one fixed id is dropped from the exclusion
        // list, so that app appears in its category again.
        if(ifuniUpgrade)
        collectFixList.remove("45d796b4-356b-49c0-b757-c9fd36a5ab8a");
        
        // The adapter is given baocunList and the launch type.
        cyListAdapter=new CyListAdapter(AppCyAct.this,baocunList,type);
        llManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(llManager);
        rvList.setAdapter(cyListAdapter);
        // Copy of type for the anonymous listener, which can only capture an effectively final
        // local.
        final String finalType=type;
        cyListAdapter.setOnItemClickListener(new CyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes baocunList, which contains header rows as well as items.
                final AppItem cur = baocunList.get(position);
                if("search".equals(finalType)){
                    String uri = cur.getUri();
                    if (TextUtils.isEmpty(uri)) return;
                    // Finance URIs open in the Cordova screen and all others in the web view; one
                    // fixed card URI replaces the intent with the campus card screen, which gets
                    // only the name.
                    boolean isFinance = Global.isFinanceUrl(uri);
                    Intent intent = new Intent(view.getContext(), isFinance ? CordovaViewAct.class : WebViewAct.class);
                    intent.putExtra("URI", uri);
                    intent.putExtra("NAME", cur.getName());
                    if (!TextUtils.isEmpty(cur.getPalette()))
                        intent.putExtra("COLOR", cur.getPalette());
                    if ("https://tccard.selnotro.edu.cn".equals(uri)) {
                        intent = new Intent(AppCyAct.this, CampusCardAct.class);
                        intent.putExtra("NAME", cur.getName());
                    }
                    startActivity(intent);
                }else {
                    // Local state changes only after the server call succeeds; on error nothing
                    // changes and no message is shown.
                    if (cur.isCollect()) {
                        new DelGreferenceTask(cur.getId()).execute(new TaskCallback<Response<Profile>>() {
                            @Override
                            public void deliverResponse(Response<Profile> profileResponse) {
                                // Dropping the id and rebuilding moves the item from the
                                // favourites block back into its category, after which the tabs
                                // and the adapter are refreshed with the current filter.
                                collectList.remove(cur.getId());
                                cur.setCollect(false);
                                updateList();
                                updateTab();
                                cyListAdapter.notifyDataSetChanged(filter);
                            }

                            @Override
                            public void deliverError(VolleyError error) {
                            }
                        });
                    } else {
                        // The count is checked before adding, so sizes 0 to 6 pass and at most 7
                        // favourites can exist; with 7 the next one is refused with a toast.
                        if (collectList.size() > 6) {
                            showToast("最多添加7个常用流程");
                        } else {
                            new putGreferenceTask(cur.getId()).execute(new TaskCallback<Response<Profile>>() {
                                @Override
                                public void deliverResponse(Response<Profile> profileResponse) {
                                    cur.setCollect(true);
                                    // The id is appended, so the new favourite appears last in the
                                    // favourites block.
                                    collectList.add(cur.getId());
                                    updateList();
                                    updateTab();
                                    cyListAdapter.notifyDataSetChanged(filter);
                                }

                                @Override
                                public void deliverError(VolleyError error) {
                                }
                            });
                        }
                    }
                }
            }
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Tab 0 stays selected when the first visible row's name or tag matches no tab.
                int firstItem=0;
                if (isScroll) {
                    int firstVisible = llManager.findFirstCompletelyVisibleItemPosition();
                    // When the last row is fully visible the list is at its end and the last tab
                    // is chosen; otherwise the tab follows the first fully visible row.
                    if(llManager.findLastCompletelyVisibleItemPosition()!=baocunList.size()-1){
                        AppItem appItem=baocunList.get(firstVisible);
                        // A header maps by its own name and an item by its category tag; a
                        // favourite maps to the favourites tab, because its tag still names its
                        // original category.
                        String tagString=appItem.isHeader()?appItem.getName():appItem.getTag();
                        if(appItem.isCollect())tagString="已添加的常用";
                        for(int i=0;i<tabList.size();i++){
                            if(tabList.get(i).equals(tagString)){
                                firstItem=i;
                                break;
                            }
                        }
                    }else {
                        firstItem=tabList.size()-1;
                    }
                    // setScrollPosition moves the indicator without going through the tab-selected
                    // listener, so the list is not scrolled back to the header.
                    tabLayout.setScrollPosition(firstItem,0f,true);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle, whether dragging or settling, counts as scrolling.
                isScroll=(newState != RecyclerView.SCROLL_STATE_IDLE);
            }
        });
        tabLayout.addOnTabSelectedListener(new  TabLayout.OnTabSelectedListener(){
           @Override
           public void onTabSelected(TabLayout.Tab tab) {
               // Scrolls the first header whose name equals the tapped tab's text to the top of
               // the list, with no offset.
               for(int i=0;i<baocunList.size();i++){
                   if(baocunList.get(i).isHeader()&&tabList.get(tab.getPosition()).equals(baocunList.get(i).getName())){
                       llManager.scrollToPositionWithOffset(i,0);
                       break;
                   }
               }
           }

           @Override
           public void onTabUnselected(TabLayout.Tab tab) {

           }

           @Override
           public void onTabReselected(TabLayout.Tab tab) {

           }
       }
        );
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change rebuilds the rows from allCategories in memory, so searching makes
                // no network call.
                filter=editSearch.getText().toString().trim().toLowerCase();
                refreshFilterList();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        speechDialog.setOnRecListener(new SpeechRecDialog.OnRecListener() {
            @Override
            public void onRec(String content, boolean ok) {
                // A successful, non-empty result is put into the search box, which fires the text
                // watcher and filters the list; the cursor then moves to the end.
                if(ok&& !TextUtils.isEmpty(content)){
                    editSearch.setText(content);
                    editSearch.setSelection(content.length());
                }
            }
        });
        ivSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speechDialog.show(getSupportFragmentManager(), "speech");
            }
        });
        if(showSpeech){
            speechDialog.show(getSupportFragmentManager(), "speech");
        }
        // Runs after every listener is attached; the first rebuild fills the list that the adapter
        // already holds.
        initAllCategory(apps,collectFixList);
        updateList();
        updateTab();
    }

    /**
     * Groups apps by the first entry of their comma-separated tags and replaces allCategories with
     * the result. Apps with no tags, apps in the exclusion list and apps whose #Device: tag names
     * no mobile device are skipped.
     */
    private void initAllCategory(List<AppPo> apps, List<String> collectFixList) {
        HashMap<String, ArrayList<AppItem>> cateroryMap=new HashMap<>();
        for (AppPo app : apps) {
            if (app.getTags() == null) continue;
            if(collectFixList.contains(app.getId())) continue;
            // Example: tags "Finance, salary, #CategoryOrder:2" split into three entries, giving
            // category "Finance", keyword string " salary$" and category order 2.
            String[] tagArray = app.getTags().split(",");
            String name = tagArray[0].trim();
            AppItem item = new AppItem();
            item.setId(app.getId());
            item.setName(app.getName());
            item.setCode(app.getCode());
            item.setUri(app.getUri());
            item.setRecommend(app.getRecommend());
            item.setVisible(app.isVisible());
            item.setPalette(app.getPalette());
            item.setHeader(false);
            item.setTag(name);
            StringBuilder tags=new StringBuilder();
            for(int i=1;i<tagArray.length;i++){
                // This check runs on the trimmed tag, so " #x" (with a leading space) is not kept
                // as a keyword.
                if(!tagArray[i].trim().startsWith("#")){
                    // Keywords keep their original spacing and are joined with '$'; updateList
                    // searches this string with contains.
                    tags.append(tagArray[i]).append("$");
                }
            }
            item.setTags(tags.toString());
            // Scans every entry, the first included, for #Key:value metadata; each entry is
            // matched against the prefixes in turn.
            for (String tag : tagArray) {
                String trimmed = tag.trim();
                int tlen = trimmed.length();
                if (tlen == 0) continue;
                if (trimmed.startsWith("#CategoryName:")) {
                    item.setCategoryName(trimmed.substring("#CategoryName:".length()));
                } else if (trimmed.startsWith("#CategoryOrder:")) {
                    // A non-numeric value makes parseInt throw NumberFormatException, which is not
                    // caught in this method.
                    item.setCategoryOrder(Integer.parseInt(trimmed.substring("#CategoryOrder:".length())));
                } else if (trimmed.startsWith("#CategoryColumns:")) {
                    item.setCategoryColumns(Integer.parseInt(trimmed.substring("#CategoryColumns:".length())));
                } else if (trimmed.startsWith("#Device:")) {
                    String deviceStr = trimmed.substring("#Device:".length());
                    // An empty #Device: value or one containing "mobile" keeps the app; any other
                    // value drops it by nulling item and ending the scan.
                    if (deviceStr.length() == 0)
                        continue;
                    if (deviceStr.contains("mobile"))
                        continue;
                    item=null;
                    break;
                }
            }
            if(item==null)continue;
            ArrayList<AppItem> appLists=new ArrayList<>();
            // Starts a new list for a new category or appends to the existing one; putting the
            // same list back leaves the map unchanged.
            if(cateroryMap.get(name)==null){
                appLists.add(item);
            }else {
                appLists=cateroryMap.get(name);
                appLists.add(item);
            }
            cateroryMap.put(name,appLists);
        }          //分类,将相同分类的AppPos放入一个AppCategory里面

        allCategories.clear();
        // HashMap iteration order is arbitrary, so the categories are sorted by name with the
        // shared collator next.
        for(String key:cateroryMap.keySet()){
            AppCategory appCategory=new AppCategory()  ;
            appCategory.setAppItemList(cateroryMap.get(key));
            appCategory.setName(key);
            allCategories.add(appCategory);
        }
        Collections.sort(allCategories, new Comparator<AppCategory>() {
            @Override
            public int compare(AppCategory appCategory, AppCategory t1) {
                return Global.getCollator().compare(appCategory.getName(),t1.getName());
            }
        });
        for(AppCategory category:allCategories)
            Collections.sort(category.getAppItemList(), new Comparator<AppItem>() {
            @Override
            public int compare(AppItem a0, AppItem a1) {
                // Items sort by ascending category order, then descending recommend, then name.
                // Example: orders 1 and 2 put the order-1 item first; with equal orders, recommend
                // 5 comes before 3.
                if (a1.getCategoryOrder() != a0.getCategoryOrder()) {
                    return a0.getCategoryOrder() - a1.getCategoryOrder();
                }
                if (a1.getRecommend() != a0.getRecommend()) {
                    return a1.getRecommend() - a0.getRecommend();
                }
                //根据recommend从高到低排序，最高的在最上面
                return Global.getCollator().compare(a0.getName(), a1.getName());
            }
        });//将item按顺序排序
    }

    /**
     * Rebuilds baocunList and tabList from allCategories and the filter, then moves favourites to
     * the top. With no filter every category gets a header and all its items; with a filter only
     * matching items are kept, and a category with no match gets no header or tab.
     */
    private void updateList(){
        baocunList.clear();
        tabList.clear();
        if(TextUtils.isEmpty(filter)) {
            for(AppCategory category:allCategories){
                AppItem item = new AppItem();
                item.setName(category.getName());
                item.setHeader(true);
                baocunList.add(item);
                baocunList.addAll(category.getAppItemList());
                tabList.add(category.getName());
            }
        }else {
            for(AppCategory category:allCategories){
                int n=0;
                for(AppItem item:category.getAppItemList()){
                    // Matches the filter against the item name or its keyword string, ignoring
                    // case; the category entry itself is not part of the keyword string.
                    if(item.getName().toLowerCase().contains(filter.toLowerCase())||item.getTags().toLowerCase().contains(filter.toLowerCase())){
                        baocunList.add(item);
                        n++;
                    }
                }
                if(n>0){
                    AppItem item = new AppItem();
                    item.setName(category.getName());
                    item.setHeader(true);
                    // The header goes in front of the n items just appended. Example: with 4 rows
                    // already present and n = 2, the size is 6 and the header is inserted at index
                    // 4.
                    baocunList.add(baocunList.size()-n,item);
                    tabList.add(category.getName());
                }
            }
        }

        if (collectList.size() > 0) {
            List<AppItem> collectAppItems = new ArrayList<>();
            ArrayList<String> collectIds = new ArrayList<>();
            for (int i = 0; i < collectList.size(); i++) {
                String id=collectList.get(i);
                // Each favourite id is looked for across the whole flat list, and a matching item
                // is moved out into the favourites block.
                for (int j=0;j<baocunList.size();j++) {
                    AppItem item=baocunList.get(j);
                    if(id.equals(item.getId())){
                        collectIds.add(id);
                        baocunList.remove(item);
                        // After the removal and j--, row j is the row that stood before the item.
                        // If it is a header and the next row is missing or is another header, the
                        // category is now empty, so its header and tab go too. Example: [H:A, x,
                        // H:B, y] with x as a favourite leaves [H:B, y].
                        j--;
                        item.setCollect(true);
                        collectAppItems.add(item);
                        if(baocunList.get(j).isHeader()&&(j+1>=baocunList.size()||baocunList.get(j+1).isHeader())){
                            tabList.remove(baocunList.get(j).getName());
                            baocunList.remove(j);
                            j--;
                        }
                    }
                }
            }
            // Only ids found in the current list survive, in collectList order. Duplicates also
            // drop out, because a matched item is already removed. While a filter is active,
            // collectList is kept as it is.
            if (TextUtils.isEmpty(filter)) collectList=collectIds;//去掉无效的常用
            // The favourites header and items are put in front, so the favourites tab is index 0
            // and the block keeps collectList order.
            if (collectAppItems.size() > 0) {
                AppItem item = new AppItem();
                item.setName("已添加的常用");
                item.setHeader(true);
                collectAppItems.add(0, item);
                baocunList.addAll(0, collectAppItems);
                tabList.add(0,"已添加的常用");
            }
        }
    }

    /**
     * Replaces all tabs with one per tabList entry, in order, so tab positions line up with the
     * order of the headers.
     */
    private void updateTab(){
        tabLayout.removeAllTabs();
        for(String tab:tabList){
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
    }
    /**
     * Rebuilds the rows for the current filter. With no rows left, the empty-result view replaces
     * the list and the tabs; otherwise the list is shown and the tabs and adapter are refreshed.
     */
    public void refreshFilterList(){
        updateList();
        if (baocunList.size() == 0) {
            search_llid.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }else {
            search_llid.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            updateTab();
            cyListAdapter.notifyDataSetChanged(filter);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the screen is returned to, the app list is requested from AppsManager and the
        // exclusion list is read again; favourites stay as held in memory. An error leaves the
        // current list unchanged.
        AppsManager.INSTANCE.refresh(new TaskCallback<Response<AppPo>>() {
            @Override
            public void deliverResponse(Response<AppPo> appPoResponse) {
                List<String> fixList=new ArrayList<>();
                Record fixRecord = RecordHandler.getInstance(AppCyAct.this).readOneRecord("DB_APPSCYFIX_CACHE", Global.getUserId());
                if (fixRecord != null)
                    fixList = Global.gson.fromJson(fixRecord.content, new TypeToken<List<String>>() {
                    }.getType());
                initAllCategory(appPoResponse.getEntities(),fixList);
                updateList();
                updateTab();
                refreshFilterList();
            }

            @Override
            public void deliverError(VolleyError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppsManager.INSTANCE.destroy();
    }
}
