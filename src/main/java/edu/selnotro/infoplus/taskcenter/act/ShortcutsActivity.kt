/*
 * Lets the user choose up to four app shortcuts from a searchable, tabbed list of apps, and saves
 * the choice whenever the screen stops. Two ShortcutAdapter lists share state: shortcutList holds
 * the chosen shortcuts, and allList is a flat list of header rows and app rows. allList is built
 * by updateList from HomeViewModel.getAppList, the cached favourites and two fixed entries. Every
 * tap in either list edits shortcutList and calls updateList, which rebuilds allList and tabList,
 * drops chosen apps from allList and resyncs the TabLayout. Scrolling the list moves the selected
 * tab, selecting a tab scrolls to its header row, and onStop passes shortcutList to
 * ShortcutsManager.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.belbenor.db.handler.RecordHandler
import cn.com.belbenor.utils.ktx.isChineseLanguage

import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.adapter.ShortcutAdapter
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.entity.AppCategory
import edu.selnotro.infoplus.taskcenter.entity.AppItem
import edu.selnotro.infoplus.taskcenter.net.entity.AppPo
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.RomUtil
import edu.selnotro.infoplus.taskcenter.util.ShortcutsManager
import edu.selnotro.infoplus.taskcenter.vm.HomeViewModel

import java.util.Locale

class ShortcutsActivity : BaseActivity() {
    private val mViewModel: HomeViewModel by viewModels()
    /**
     * Rows shown in rvList; rows with level > 0 act as section headers and the rest as apps.
     * Cleared and rebuilt on every updateList call.
     */
    private val allList = ArrayList<HomeItem>()
    private val allCategories: ArrayList<AppCategory> = ArrayList()
    /**
     * Chosen shortcuts, first filled from ShortcutsManager; the add handler keeps this list at
     * four or fewer items.
     */
    private val shortcutList = ArrayList<HomeItem>()
    private lateinit var allAdapter: ShortcutAdapter
    private lateinit var shortcutAdapter: ShortcutAdapter
    /**
     * Set from onScrollStateChanged: true for any non-idle state, so onScrolled moves the tab only
     * while the list is being dragged or is settling.
     */
    private var isScroll = false
    private var llManager: LinearLayoutManager? = null
    /**
     * Saved favourites read in onCreate; updateList moves each matching row into a Favorites
     * section.
     */
    private var collectList = ArrayList<HomeItem>()
    /**
     * Tab titles in the same order as their header rows in allList, so index i here is tab i in
     * the TabLayout.
     */
    private val tabList = ArrayList<String>()
    /**
     * Search text, trimmed and lower-cased by the text watcher; passed to getAppList and to the
     * checks for the two fixed entries.
     */
    private var filter = ""

    private val isChinese = isChineseLanguage()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shortcuts)
        setTitle(getString(R.string.shortcut_setting))
        // Reads the favourites record for the current Global.userId; with no record or null
        // content, collectList stays empty.
        val record =
            RecordHandler.getInstance(this).readOneRecord("DB_JWB_COLLECT_CACHE", Global.userId)
        if (record != null && record.content != null) {
            collectList = Global.gson.fromJson(
                record.content,
                (object : TypeToken<List<HomeItem?>?>() {})
                    .type
            )
        }
        shortcutAdapter = ShortcutAdapter(this, shortcutList, false, !RomUtil.isHarmonyOs(), isChinese)
        shortcutAdapter.setOnItemClickListener(object : ShortcutAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, item: HomeItem) {
                // Tapping a chosen shortcut removes it. notifyItemRangeChanged rebinds the later
                // rows so their positions stay current. updateList(true) then returns the app to
                // allList, because it no longer matches a shortcut, and patches only one tab.
                shortcutList.removeAt(position)
                shortcutAdapter.notifyItemRemoved(position)
                shortcutAdapter.notifyItemRangeChanged(position, shortcutList.size - position)
                updateList(true)
            }
        })
        findViewById<RecyclerView>(R.id.rvShortCut).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvShortCut).adapter = shortcutAdapter
        allAdapter = ShortcutAdapter(this, allList, true, false, isChinese)
        allAdapter.setOnItemClickListener(object : ShortcutAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, item: HomeItem) {
                // A fifth shortcut is refused with a hint. The tapped row is not removed here;
                // updateList removes it because it now matches a shortcut.
                if (shortcutList.size >= 4) {
                    showToast(R.string.shortcut_max_hint)
                } else {
                    shortcutList.add(item)
                    shortcutAdapter.notifyItemInserted(shortcutList.size - 1)
                    updateList(true)
                }
            }
        })
        llManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvList).layoutManager = llManager
        findViewById<RecyclerView>(R.id.rvList).adapter = allAdapter
        findViewById<RecyclerView>(R.id.rvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isScroll) {
                    // Only fully visible rows count; with none, the position is -1 and the tab is
                    // left as it is.
                    val firstItem = llManager!!.findFirstCompletelyVisibleItemPosition()
                    val lastItem = llManager!!.findLastCompletelyVisibleItemPosition()
                    if (firstItem < 0) {
                        return
                    }
                    var position = 0
                    // When the last row is fully visible, the last tab is chosen, so a short final
                    // section that can never reach the top still gets its tab.
                    if (lastItem == allList.size - 1) {
                        position = tabList.size - 1
                    } else {
                        // The tab text comes from the first fully visible row: a header's own
                        // title, an app's category name, or Favorites for a favourited app. For
                        // example, an app whose category title is tabList[3] selects tab 3. With
                        // no match, the position stays 0.
                        var tab = allList[firstItem]
                        var nowTab = if (tab.level > 0) getTitleCnEn(tab) else getCateNameCnEn(tab)
                        if (tab.collect) {
                            nowTab = getString(R.string.favorites)
                        }
                        for (i in tabList.indices) {
                            if (tabList[i] == nowTab) {
                                position = i
                                break
                            }
                        }
                    }
                    findViewById<TabLayout>(R.id.tabLayout).setScrollPosition(position, 0f, true)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                isScroll = newState != 0
            }
        })
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Scrolls so the first header row whose title equals the tab text sits at the top.
                // The Favorites header has level 2, so it matches too.
                for (i in allList.indices) {
                    if (allList[i].level > 0 && (tabList[tab.position] == getTitleCnEn(allList[i]))) {
                        llManager!!.scrollToPositionWithOffset(i, 0)
                        return
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Drag-to-reorder is attached to the chosen list only when RomUtil.isHarmonyOs() returns
        // false.
        if (!RomUtil.isHarmonyOs()) {
            initTouchHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.rvShortCut))
        }
        findViewById<EditText>(R.id.editSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each text change rebuilds the whole list through refreshFilterList, which also
                // rebuilds every tab.
                filter = findViewById<EditText>(R.id.editSearch).text.toString().trim { it <= ' ' }
                    .lowercase(Locale.getDefault())
                refreshFilterList()
            }

            override fun afterTextChanged(s: Editable) {
                findViewById<ImageView>(R.id.ivClear).visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
            }
        })
        // Setting empty text fires the watcher above, which restores the unfiltered list and hides
        // this button.
        findViewById<ImageView>(R.id.ivClear).setOnClickListener { v: View? ->
            findViewById<EditText>(R.id.editSearch).text = Editable.Factory.getInstance().newEditable("")
        }
        // Shortcuts must be loaded before updateList, because updateList removes them from allList
        // and copies their icons.
        initShortcutList()
        updateList()
    }

    override fun onStop() {
        super.onStop()
        // Saves on every stop, so there is no separate save step.
        updateShortcuts()
    }

    private fun initTouchHelper(): ItemTouchHelper {
        return ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // Vertical drag only; the swipe flags are 0, so onSwiped is never reached.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                val adapter = findViewById<RecyclerView>(R.id.rvShortCut).getAdapter() as ShortcutAdapter
                try {
                    if (shortcutList.size > 0) {
                        // Moves the item one step at a time with adjacent swaps, so the other
                        // items keep their order. For example, dragging from 0 to 2 swaps (0,1)
                        // and then (1,2), turning [A,B,C] into [B,C,A].
                        if (fromPosition < toPosition) {
                            for (i in fromPosition until toPosition) {
                                java.util.Collections.swap(shortcutList, i, i + 1)
                            }
                        } else {
                            for (i in fromPosition downTo toPosition + 1) {
                                java.util.Collections.swap(shortcutList, i, i - 1)
                            }
                        }
                        adapter.notifyItemMoved(fromPosition, toPosition)
                        return true
                    }
                } catch (e: Exception) {
                }
                // Returning false tells ItemTouchHelper the move was not applied to the data.
                return false
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // Rebinds every chosen row once the drag ends.
                recyclerView.adapter?.notifyItemRangeChanged(0, shortcutList.size)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })
    }

    private fun initShortcutList() {
        // Replaces the list instead of appending to it, so repeated calls do not duplicate
        // entries.
        shortcutList.clear()
        shortcutList.addAll(ShortcutsManager.getShortcutList(this))
    }

    private fun initAllCategory(appList: List<AppPo>) {
        val categoryMap: MutableMap<String, ArrayList<AppItem>?> = HashMap()
        for (po in appList) {
            if (po.tags == null) {
                continue
            }
            // The first comma field of tags is the category. Later fields not starting with '#'
            // are joined into item.tags with '$' and are not trimmed. '#Key:value' fields set
            // category data. For example, "Office, mail, #CategoryOrder:2" gives category
            // "Office", tags " mail$" and categoryOrder 2.
            val array: Array<String> = po.tags!!.split(",".toRegex()).toTypedArray()
            val category = array[0].trim { it <= ' ' }
            val item = AppItem()
            item.id = po.id
            item.name = po.name
            item.code = po.code
            item.uri = po.uri
            item.recommend = po.recommend
            item.visible = po.isVisible
            item.palette = po.palette
            item.header = false
            item.tag = category
            val tags = StringBuilder()
            for (i in 1 until array.size) {
                if (!array[i].trim().startsWith("#")) {
                    tags.append(array[i]).append("$")
                }
            }
            item.tags = tags.toString()
            var needs = true
            for (temp in array) {
                val now = temp.trim { it <= ' ' }
                if (now.isEmpty()) continue
                if (now.startsWith("#CategoryName:")) {
                    item.categoryName = now.substring("#CategoryName:".length)
                } else if (now.startsWith("#CategoryOrder:")) {
                    // toInt throws NumberFormatException on text that is not a number; nothing
                    // here catches it.
                    item.categoryOrder = now.substring("#CategoryOrder:".length).toInt()
                } else if (now.startsWith("#CategoryColumns:")) {
                    item.categoryColumns = now.substring("#CategoryColumns:".length).toInt()
                } else if (now.startsWith("#Device:")) {
                    val devices = now.substring("#Device:".length)
                    // A non-empty #Device: list without "mobile" drops the app entirely; an empty
                    // list keeps it.
                    if (devices.isNotEmpty() && !devices.contains("mobile")) {
                        needs = false
                        break
                    }
                }
            }
            if (!needs) {
                continue
            }
            var items = categoryMap[category]
            if (items == null) {
                items = ArrayList()
            }
            items.add(item)
            categoryMap[category] = items
        }
        allCategories.clear()
        for (category in categoryMap.keys) {
            val appCategory = AppCategory()
            appCategory.appItemList = categoryMap[category]
            appCategory.name = category
            allCategories.add(appCategory)
        }
        // Categories are sorted by name with Global.collator. Within a category, apps are sorted
        // by categoryOrder ascending, then recommend descending, then name.
        allCategories.sortWith { cate1: AppCategory, cate2: AppCategory ->
            Global.collator.compare(cate1.name, cate2.name)
        }
        for (category in allCategories) {
            java.util.Collections.sort(category.appItemList, object : Comparator<AppItem> {
                override fun compare(item1: AppItem, item2: AppItem): Int {
                    if (item2.categoryOrder != item1.categoryOrder) {
                        return item1.categoryOrder - item2.categoryOrder
                    } else if (item2.recommend != item1.recommend) {
                        return item2.recommend - item1.recommend
                    }
                    return Global.collator.compare(item1.name, item2.name)
                }
            })
        }
    }

    private fun updateList(part: Boolean = false) {
        allList.clear()
        tabList.clear()
        // Each group row is added first, followed by its apps, taken from subs when present and
        // otherwise from apps. A group with no apps is removed again and gets no tab, so every tab
        // title has a header row.
        mViewModel.getAppList(filter).forEach {
            allList.add(it)
            var needs = false
            if (it.subs.isNullOrEmpty()) {
                if (!it.apps.isNullOrEmpty()) {
                    allList.addAll(it.apps)
                    needs = true
                }
            } else {
                for (item in it.subs) {
                    if (!item.apps.isNullOrEmpty()) {
                        allList.addAll(item.apps)
                        needs = true
                    }
                }
            }
            if (needs) {
                tabList.add(getTitleCnEn(it))
            } else {
                allList.remove(it)
            }
        }
        // Each favourite moves its first matching row into a list at the top. i then points at the
        // row before it. If that row is a header and the next row is not an app, the header and
        // its tab are removed. For example, [H1,A,H2,B] with favourite A becomes [H2,B].
        if (collectList.size > 0) {
            val favoritesList = ArrayList<HomeItem>()
            val removeList = ArrayList<HomeItem>()
            for (item2 in collectList) {
                var i = 0
                while (i < allList.size) {
                    val item3 = allList[i]
                    // A saved favourite matches a row when either the client id or the id is
                    // equal. An id of 0 never matches.
                    if (item2.infoplus_client_id != item3.infoplus_client_id && (item2.id == 0 || item2.id != item3.id)) {
                        i++
                        continue
                    }
                    removeList.add(item2)
                    allList.remove(item3)
                    i--
                    item3.collect = true
                    favoritesList.add(item3)
                    if (i >= 0 && allList[i].level > 0) {
                        if (i + 1 < allList.size && allList[i + 1].level <= 0) {
                            break
                        }
                        tabList.remove(getTitleCnEn(allList[i]))
                        allList.removeAt(i)
                    }
                    break
                }
            }
            // The Favorites header and its tab both go in at index 0, which keeps tab order
            // aligned with header order.
            if (favoritesList.size > 0) {
                val item1 = HomeItem()
                item1.title = getString(R.string.favorites)
                item1.level = 2
                favoritesList.add(0, item1)
                allList.addAll(0, favoritesList)
                tabList.add(0, getString(R.string.favorites))
            }
        }
        // The two fixed entries appear when the filter is blank or is contained in their fixed
        // label literals. Each is inserted just below a Favorites header, or at the top if there
        // is none. Because scan is inserted second, it ends up above unicode: with a header,
        // unicode goes to 1, then scan takes 1 and pushes unicode to 2.
        if (filter.isBlank() || "思源码".contains(filter)) {
            val needFavorites = allList.isNotEmpty() && allList[0].title == getString(R.string.favorites)
            val uniCode = HomeItem()
            uniCode.infoplus_client_id = "unicode"
            uniCode.title = getString(R.string.unicode)
            allList.add(if (needFavorites) 1 else 0, uniCode)
        }
        if (filter.isBlank() || "扫一扫".contains(filter)) {
            val needFavorites = allList.isNotEmpty() && allList[0].title == getString(R.string.favorites)
            val scan = HomeItem()
            scan.infoplus_client_id = "scan"
            scan.title = getString(R.string.scan)
            allList.add(if (needFavorites) 1 else 0, scan)
        }
        // If the first row has level 0, a Favorites header row is placed above it, without a
        // matching tab.
        if (!allList.isNullOrEmpty() && allList[0].level == 0) {
            val item1 = HomeItem()
            item1.title = getString(R.string.favorites)
            item1.level = 2
            allList.add(0, item1)
        }
        // Removes every row that matches a chosen shortcut and copies that row's iconId onto the
        // shortcut. Scanning backwards keeps unvisited indices stable. When a removal leaves a
        // header followed by another header or by the end, the header and its tab go too. For
        // example, [H1,A,H2,B] with shortcut B becomes [H1,A].
        for (item2 in shortcutList) {
            var i = allList.size - 1
            while (i >= 0) {
                // Removing a header can shrink the list by two, so i may be past the end here.
                if (i >= allList.size) {
                    break
                }
                if (item2.infoplus_client_id == allList[i].infoplus_client_id ||
                    (item2.id != 0 && item2.id == allList[i].id)
                ) {
                    item2.iconId = allList[i].iconId
                    allList.removeAt(i)
                    if (i > 0 && allList[i - 1].level > 0 &&
                        (i >= allList.size || allList[i].level > 0)
                    ) {
                        tabList.remove(getTitleCnEn(allList[i - 1]))
                        allList.removeAt(i - 1)
                    }
                }
                i--
            }
        }
        // The shortcut list is rebound as well, so the copied iconIds are shown.
        allAdapter.notifyDataSetChanged()
        updateTab(part)
        shortcutAdapter.notifyDataSetChanged()
    }

    /**
     * When part is false, all tabs are rebuilt. Otherwise at most one tab changes per call. The
     * first title that differs from its tab is inserted at that index, or the first tab that
     * differs is removed, or else the last tab is removed. For example, tabs [A,B,C] with tabList
     * [A,C] lose B. When the counts are equal, nothing changes.
     */
    private fun updateTab(part: Boolean) {
        if (!part) {
            findViewById<TabLayout>(R.id.tabLayout).removeAllTabs()
            for (tab in tabList) {
                findViewById<TabLayout>(R.id.tabLayout)
                    .addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText(tab))
            }
        } else { // 更新 tab
            if (tabList.size > findViewById<TabLayout>(R.id.tabLayout).getTabCount()) {
                for (i in tabList.indices) {
                    if (tabList[i] != findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)?.text) {
                        findViewById<TabLayout>(R.id.tabLayout)
                            .addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText(tabList[i]), i)
                        break
                    }
                }
            } else if (tabList.size < findViewById<TabLayout>(R.id.tabLayout).getTabCount()) {
                var removed = false
                for (i in tabList.indices) {
                    if (tabList[i] != findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)?.text) {
                        findViewById<TabLayout>(R.id.tabLayout).removeTabAt(i)
                        removed = true
                        break
                    }
                }
                if (!removed) {
                    findViewById<TabLayout>(R.id.tabLayout)
                        .removeTabAt(findViewById<TabLayout>(R.id.tabLayout).getTabCount() - 1)
                }
            }
        }
    }
    
    /**
     * Rebuilds the list and all tabs, then shows the empty view instead of the list and tabs when
     * no rows remain.
     */
    fun refreshFilterList() {
        updateList()
        if (allList.size == 0) {
            findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvList).visibility = View.GONE
            findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvList).visibility = View.VISIBLE
            findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
        }
    }

    private fun updateShortcuts() {
        // Passes the current order of shortcutList and the language flag to ShortcutsManager.
        ShortcutsManager.updateShortcutList(this, shortcutList, isChinese)
    }

    private fun getTitleCnEn(item: HomeItem): String {
        // The English title is used only when the language is not Chinese and titleEn has
        // non-blank text; otherwise title is used.
        return if (!isChinese && !item.titleEn.isNullOrBlank()) item.titleEn else item.title
    }

    /**
     * For Chinese, returns the item's category text. Otherwise returns the title of the header
     * whose id equals categoryId, or "" when there is none, which matches no tab.
     */
    private fun getCateNameCnEn(item: HomeItem): String {
        if (isChinese) {
            return item.category
        }
        allList.forEach {
            if (it.level > 0 && it.id == item.categoryId) {
                return getTitleCnEn(it)
            }
        }
        return ""
    }
}
