/*
 * Lists the apps of one category passed in the intent, grouped by subcategory, and opens a tapped
 * app's URI. onCreate reads the Category extra and uses the "all" string as the title when the
 * name is empty. It sorts the subcategories and their app rows in place, then hands the
 * subcategories to AppListAdapter, whose click callback opens finance URIs in the Cordova view and
 * all others in the web view.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.adapter.AppListAdapter;
import edu.selnotro.infoplus.taskcenter.entity.Category;
import edu.selnotro.infoplus.taskcenter.interfaces.ClickInterface;
import edu.selnotro.infoplus.taskcenter.net.entity.AppPo;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.math.BigInteger;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppListAct extends BaseActivity {
    private ListView subCategoriesView;
    private Category category;
    private List<Category> hallAppList;
    private String name;
    private AppListAdapter adapter;
    private ActionBar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            category = (Category) intent.getSerializableExtra("Category");
        } catch (Exception e) {
            e.printStackTrace();
        }
        name = category.getName();
        if (TextUtils.isEmpty(name))
            name = this.getResources().getString(R.string.all);
        // Sorting runs before the adapter is built, so the adapter receives lists that are already
        // ordered.
        sort();

        setContentView(R.layout.activity_app_list);
        setTitle(name);
        subCategoriesView = (ListView) findViewById(R.id.list_view);
        adapter = new AppListAdapter(this, category.getSubCategories(), new ClickInterface() {
            @Override
            public void onClick(Object obj) {
                AppPo app = (AppPo) obj;
                String uri = app.getUri();
                // An app with no URI shows an error toast instead of opening.
                if (TextUtils.isEmpty(uri)) {
                    showToast(R.string.uri_error);
                } else {
                    boolean isFinance = Global.isFinanceUrl(uri);
                    Intent intent = new Intent(AppListAct.this, isFinance ? CordovaViewAct.class : WebViewAct.class);
                    intent.putExtra("URI", uri);
                    intent.putExtra("NAME", app.getName());
                    startActivity(intent);
                }
            }
        });
        subCategoriesView.setAdapter(adapter);
    }

    // 按分类顺序排序子分类，再按就绪状态、推荐度和名称排序各分类中的应用
    private void sort() {
        // The shared collator orders names for the tie-break in the row comparator.
        final Collator collator = Global.getCollator();
        // Sorts the list returned by getSubCategories in place.
        List<Category> cates = category.getSubCategories();
        Collections.sort(cates, new Comparator<Category>() {
            @Override
            public int compare(Category category1, Category category2) {
                try {
                    // The order is taken from the first app of each category's first row. The
                    // digit strings compare as numbers, so "9" sorts before "10". A missing tag,
                    // empty rows or any exception make the two categories equal.
                    Pattern p = Pattern.compile("CategoryOrder\\:([0-9]+)");
                    Matcher m1 = p.matcher(category1.getAppRows().get(0).get(0).getTags());
                    Matcher m2 = p.matcher(category2.getAppRows().get(0).get(0).getTags());
                    if (m1.find() && m2.find())
                        return new BigInteger(m1.group(1)).compareTo(new BigInteger(m2.group(1)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });

        for (Category cate : cates) {
            // Each row is ranked by its first app: ready apps first, then higher recommend, then
            // name. Example: recommend 3 against 7 gives v2 - v1 = 4, a positive result, so the
            // row with 7 comes first.
            Collections.sort(cate.getAppRows(), new Comparator<List<AppPo>>() {
                @Override
                public int compare(List<AppPo> app1s, List<AppPo> app2s) {
                    AppPo app1 = app1s.get(0);
                    AppPo app2 = app2s.get(0);
                    boolean n1 = app1.isReady(), n2 = app2.isReady();
                    // A ready app sorts before one that is not ready; readiness is compared before
                    // recommend.
                    if (n1 != n2) return n1 ? -1 : +1;
                    int v1 = app1.getRecommend();
                    int v2 = app2.getRecommend();
                    if (v1 != v2)
                        return v2 - v1;
                    return collator.compare(app1.getName(), app2.getName());
                }
            });
        }
    }
}
