/*
 * Runs a favourites screen: a grid of collected apps (collectData) sits above a searchable,
 * letter-indexed list of all apps (appsData), and HomeViewModel feeds both. onCreate wires the
 * views, registers the collect observer, loads the search history, fills the list with getApps("")
 * and then requests the collected apps. The text of the Edit/Complete button is the only record of
 * edit mode. While edit mode is on, long clicks move apps between the two lists and the touch
 * helper reorders the grid; leaving the mode sends the new order through updateCollect. Every
 * change to the typed text filters the list again, and the search history stays in memory until
 * onDestroy writes it back.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.belbenor.network.launchAndCollect
import cn.com.belbenor.network.observer.observeState
import cn.com.belbenor.utils.ktx.isChineseLanguage
import com.google.gson.reflect.TypeToken
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.adapter.AppCollectListAdapter
import edu.selnotro.infoplus.taskcenter.adapter.SearchHistoryAdapter
import edu.selnotro.infoplus.taskcenter.adapter.ServiceHallAdapter
import edu.selnotro.infoplus.taskcenter.adapter.ServiceHallEnAdapter
import edu.selnotro.infoplus.taskcenter.bean.BehaviorBean
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.bean.HomeItemBean
import edu.selnotro.infoplus.taskcenter.bean.HomeItems
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.SizeUtils
import edu.selnotro.infoplus.taskcenter.util.SpUtils
import edu.selnotro.infoplus.taskcenter.util.StatisticManager
import edu.selnotro.infoplus.taskcenter.util.TimeUtils
import edu.selnotro.infoplus.taskcenter.vm.HomeViewModel
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog
import edu.selnotro.infoplus.taskcenter.widget.FlexboxLayoutManagerCustom
import edu.selnotro.infoplus.taskcenter.widget.WaveSideBarView
import edu.selnotro.infoplus.taskcenter.widget.behavior.CustomScrollingViewBehavior
import java.util.Collections
import java.util.Locale

/**应用收藏页面*/
class AppCollectAct : BaseActivity() {
    /**
     * Shared with all three list adapters; it supplies the app list, the collect request and its
     * LiveData, and the update and delete calls.
     */
    private val mViewModel: HomeViewModel by viewModels()
    private lateinit var mHistoryAdapter: SearchHistoryAdapter

    /**
     * mCollectAdapter and mCollectEnAdapter are both built over the same collectData, but only the
     * one chosen by isChinese is attached to rvCollect, so notify calls must go to that one.
     */
    internal lateinit var mCollectAdapter: ServiceHallAdapter
    private lateinit var mAppsAdapter: AppCollectListAdapter
    internal lateinit var mCollectEnAdapter: ServiceHallEnAdapter
    /**
     * Newest entry first, with no duplicates (see updateHistory); the list is held in memory
     * without a limit, and onDestroy keeps only its first 10 entries.
     */
    private val searchHistoryList = arrayListOf<String>()
    /**
     * Lazy so that the list and the side-bar letter jumps share one manager instance.
     */
    private val llManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }
    /**
     * Order here is the display order of the grid; updateCollect turns each index into a 1-based
     * sort number.
     */
    internal val collectData = arrayListOf<HomeItem>()
    /**
     * A flattened list built by getApps: a top-level entry, then either its apps or each sub-entry
     * followed by that sub-entry's apps.
     */
    internal val appsData = arrayListOf<HomeItem>()
    /**
     * Read once when the activity is constructed; it chooses the adapter, the grid span (4 or 2),
     * the extra decoration and the title used when opening an app.
     */
    internal val isChinese = isChineseLanguage()
    private val decoration = CollectDecoration()
    /**
     * True while the search box holds non-blank text; only then does tapping an app add its title
     * to the history.
     */
    private var isSearching = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_collect)
        // A manage-button text other than the edit string means edit mode is on, so unsaved
        // changes are possible and the dialog asks first instead of closing at once.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            if (findViewById<TextView>(R.id.tvCollectManage).text != getString(R.string.edit)) {
                CommonDialog.newInstance("", getString(R.string.save_collect_ask))
                    .setOnClickDialogListener(
                        SaveCollectDialogListener(
                            this
                        )
                    )
                    .show(supportFragmentManager, "finish")
            } else {
                finish()
            }
        }
        val clCollectHeader = findViewById<ConstraintLayout>(R.id.clCollectHeader)
        val shapeDrawable = GradientDrawable()
        val radius = SizeUtils.dp2px(6f).toFloat()
        shapeDrawable.setColor(Color.parseColor("#ffffff"))
        // GradientDrawable takes four x/y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left, so only the top corners are rounded here; the grid below gets
        // the matching bottom corners.
        shapeDrawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        clCollectHeader.background = shapeDrawable
        // Putting a history entry into the search box fires the TextWatcher below, which filters
        // the list by that text.
        mHistoryAdapter = SearchHistoryAdapter(searchHistoryList, true).apply {
            setItemClickCallback { _, content ->
                findViewById<EditText>(R.id.editSearch).setText(content)
            }
        }
        findViewById<RecyclerView>(R.id.rvHistory).apply {
            layoutManager = FlexboxLayoutManagerCustom(this@AppCollectAct, 1)
                .apply {
                    flexWrap = 1
                    //水平居左
                    flexDirection = 0
                    //主轴起点
                    justifyContent = 0
                }
            adapter = mHistoryAdapter
        }
        val mItemTouchHelper = initTouchHelper()
        // Both collect adapters share this click logic; the long-click flag stands for a click
        // made in edit mode.
        mCollectAdapter =
            ServiceHallAdapter(collectData, false, mViewModel).apply {
                setItemClickCallback { position, item, isLongClick ->
                    //可编辑状态
                    if (isLongClick) {
                        // After the removal, every cell from position onward is rebound so that
                        // its stored position stays correct; with 5 items and removal at 1, the
                        // size becomes 4 and cells 1 to 3 are refreshed.
                        collectData.remove(item)
                        notifyItemRemoved(position)
                        notifyItemRangeChanged(
                            position,
                            collectData.size - position
                        )
                        // Clears the collected mark on the same app in the full list so it can be
                        // added again.
                        updateAppList(item)
                        findViewById<TextView>(R.id.tvCollectAmount).text =
                            String.format(getString(R.string.collapse_app_hint), collectData.size)
                    } else {
                        // A normal click records a FAVOR behavior and a recent use before opening
                        // the app.
                        StatisticManager.addData(
                            *arrayOf(
                                BehaviorBean(
                                    "FAVOR",
                                    "app",
                                    item.id.toString(), "",
                                    TimeUtils.getNowString()
                                )
                            )
                        )
                        StatisticManager.uploadRecent(item.id.toString(), item.uri)
                        // Apps that have a customizedId open in WebViewAct with the bar hidden;
                        // all others go through Global.jumpUrl.
                        if (item.customizedId != null) {//自定义应用
                            startActivity(
                                Intent(this@AppCollectAct, WebViewAct::class.java)
                                    .putExtra("URI", item.uri)
                                    .putExtra("HIDEBAR", true)
                                    .putExtra("CUSTOM", true)
                            )
                        } else {
                            Global.jumpUrl(this@AppCollectAct, item.uri, item.title, item.certId)
                        }
                    }
                }
                // The touch helper is handed to the long-click callback because its own long-press
                // drag is turned off in initTouchHelper.
                setItemLongClickCallback(ServiceHallLongClickCallback(mItemTouchHelper))
            }
        // Same logic as mCollectAdapter for the two-column English grid; only the long-click
        // callback class differs.
        mCollectEnAdapter =
            ServiceHallEnAdapter(collectData, false, mViewModel).apply {
                setItemClickCallback { position, item, isLongClick ->
                    //可编辑状态
                    if (isLongClick) {
                        collectData.remove(item)
                        notifyItemRemoved(position)
                        notifyItemRangeChanged(
                            position,
                            collectData.size - position
                        )
                        updateAppList(item)
                        findViewById<TextView>(R.id.tvCollectAmount).text =
                            String.format(getString(R.string.collapse_app_hint), collectData.size)

                    } else {
                        StatisticManager.addData(
                            *arrayOf(
                                BehaviorBean(
                                    "FAVOR",
                                    "app",
                                    item.id.toString(), "",
                                    TimeUtils.getNowString()
                                )
                            )
                        )
                        StatisticManager.uploadRecent(item.id.toString(), item.uri)
                        if (item.customizedId != null) {//自定义应用
                            startActivity(
                                Intent(this@AppCollectAct, WebViewAct::class.java)
                                    .putExtra("URI", item.uri)
                                    .putExtra("HIDEBAR", true)
                                    .putExtra("CUSTOM", true)
                            )
                        } else {
                            Global.jumpUrl(this@AppCollectAct, item.uri, item.title, item.certId)
                        }
                    }
                }
                setItemLongClickCallback(ServiceHallEnLongClickCallback(mItemTouchHelper))
            }
        val rvCollect = findViewById<RecyclerView>(R.id.rvCollect)
        val collectBackground = GradientDrawable()
        val bottomRadius = SizeUtils.dp2px(6f).toFloat()
        collectBackground.setColor(Color.parseColor("#ffffff"))
        // Only the bottom corners are rounded, the mirror of the header shape, so the header and
        // the grid form one rounded card.
        collectBackground.cornerRadii =
            floatArrayOf(0f, 0f, 0f, 0f, bottomRadius, bottomRadius, bottomRadius, bottomRadius)
        rvCollect.background = collectBackground
        rvCollect.layoutManager = GridLayoutManager(this, if (isChinese) 4 else 2)
        rvCollect.adapter = if (isChinese) mCollectAdapter else mCollectEnAdapter
        if (!isChinese)
            rvCollect.addItemDecoration(decoration)
        // Toggles edit mode by comparing the button text. Entering edit mode turns on manage mode
        // in the active grid adapter and edit mode in the list, attaches drag support and expands
        // the grid if it is collapsed.
        findViewById<TextView>(R.id.tvCollectManage).setOnClickListener {
            if (findViewById<TextView>(R.id.tvCollectManage).text == getString(R.string.edit)) {
                findViewById<TextView>(R.id.tvCollectManage).apply {
                    setTextColor(Color.parseColor("#ffffff"))
                    setBackgroundResource(R.drawable.shape_bg_blue_round_12)
                    text = getString(R.string.complete)
                }
                if (isChinese) mCollectAdapter.setManage(true) else mCollectEnAdapter.setManage(
                    true
                )
                mAppsAdapter.setEdit(true)
                mItemTouchHelper.attachToRecyclerView(findViewById(R.id.rvCollect))
                if (findViewById<RecyclerView>(R.id.rvCollect).visibility != View.VISIBLE) expandShrinkCollect(
                    expand = true,
                    animate = true
                )
            } else {
                // Leaving edit mode restores the button, turns off the modes in the adapters,
                // detaches the drag helper by passing null and sends the current grid order with
                // finish set to false.
                findViewById<TextView>(R.id.tvCollectManage).apply {
                    setTextColor(Color.parseColor("#016AED"))
                    background = null
                    text = getString(R.string.edit)
                }
                if (isChinese)
                    mCollectAdapter.setManage(false)
                else
                    mCollectEnAdapter.setManage(false)
                mAppsAdapter.setEdit(false)
                mItemTouchHelper.attachToRecyclerView(null)
                updateCollect(false)
            }
        }
        // It must be assigned before getApps("") at the end of onCreate and before any click on
        // the manage button, since both use it.
        mAppsAdapter = AppCollectListAdapter(appsData, mViewModel).apply {
            setItemClickCallback { position, item, isLongClick ->
                if (isLongClick) {
                    // At most 11 favourites are allowed: a long click at size 10 adds the app
                    // (size becomes 11), and the next one only shows the limit toast.
                    if (collectData.size < 11) {
                        collectData.add(item)
                        if (isChinese)
                            // The new item is appended, so the insert is reported at the last
                            // index of whichever adapter is attached.
                            mCollectAdapter.notifyItemInserted(collectData.size - 1)
                        else
                            mCollectEnAdapter.notifyItemInserted(collectData.size - 1)
                        item.setCollect(true)
                        mAppsAdapter.notifyItemChanged(position)
                        findViewById<TextView>(R.id.tvCollectAmount).text =
                            String.format(getString(R.string.collapse_app_hint), collectData.size)
                    } else {
                        showToast(getString(R.string.add_max_hint))
                    }
                } else {
                    // Clicks from the full list are recorded as FAVOR_QUERY, unlike FAVOR for
                    // clicks in the grid.
                    StatisticManager.addData(
                        *arrayOf(
                            BehaviorBean(
                                "FAVOR_QUERY",
                                "app",
                                item.id.toString(), "",
                                TimeUtils.getNowString()
                            )
                        )
                    )
                    StatisticManager.uploadRecent(item.id.toString(), item.uri)
                    if (item.customizedId != null) {//自定义应用
                        startActivity(
                            Intent(this@AppCollectAct, WebViewAct::class.java)
                                .putExtra("URI", item.uri)
                                .putExtra("HIDEBAR", true)
                                .putExtra("CUSTOM", true)
                        )
                    } else Global.jumpUrl(
                        this@AppCollectAct,
                        item.uri,
                        if (!isChinese) {
                            // For English the English title is used, falling back to title when
                            // titleEn is null or blank.
                            if (item.titleEn.isNullOrBlank()) item.title else item.titleEn
                        } else item.title,
                        item.certId
                    )
                    // Only a tap made during a search is remembered, and the title saved is always
                    // the title field.
                    if (isSearching) {
                        updateHistory(item.title)
                    }
                }
            }
        }
        // Adds a 20dp bottom gap under the last row only; since appsData.size is read at layout
        // time, the gap follows the current filter.
        val decoration1 = object : RecyclerView.ItemDecoration() {
            var mSpace = SizeUtils.dp2px(20f)
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) == appsData.size - 1)
                    outRect.bottom = mSpace
                else
                    outRect.bottom = 0
            }
        }
        findViewById<RecyclerView>(R.id.rvApp).apply {
            layoutManager = llManager
            addItemDecoration(decoration1)
            adapter = mAppsAdapter
            ((layoutParams as CoordinatorLayout.LayoutParams).behavior as CustomScrollingViewBehavior)
                .setScrollCallBack { process ->
                    if (process == 0f) {
                        this@AppCollectAct.findViewById<ConstraintLayout>(R.id.clCollectHeader).apply {
                            val drawable = GradientDrawable()
                            val radius = SizeUtils.dp2px(6f).toFloat()
                            drawable.setColor(Color.parseColor("#ffffff"))
                            drawable.cornerRadii =
                                floatArrayOf(
                                    radius,
                                    radius,
                                    radius,
                                    radius,
                                    radius,
                                    radius,
                                    radius,
                                    radius
                                )
                            background = drawable
                        }
                    } else if (process == 1f) {
                        this@AppCollectAct.findViewById<ConstraintLayout>(R.id.clCollectHeader).apply {
                            val drawable = GradientDrawable()
                            val radius = SizeUtils.dp2px(6f).toFloat()
                            drawable.setColor(Color.parseColor("#ffffff"))
                            drawable.cornerRadii =
                                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                            background = drawable
                        }
                    }
                    this@AppCollectAct.findViewById<TextView>(R.id.tvCollectAmount).alpha = 1 - process
                }
        }
        // A letter with no matching entry returns null and nothing scrolls; otherwise the row is
        // placed at the top with offset 0.
        findViewById<WaveSideBarView>(R.id.sideBar).setOnTouchLetterChangeListener { letter ->
            val position = mAppsAdapter.getLetterPosition(letter)
            position?.apply {
                llManager.scrollToPositionWithOffset(this, 0)
            }
        }
        findViewById<EditText>(R.id.editSearch).highlightColor = Color.parseColor("#80ffffff")
        findViewById<EditText>(R.id.editSearch).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Trims the text by hand: i moves forward and j moves back past characters at or
                // below a space. "  mail " gives i=2 and j=5, so the filter is "mail". An
                // all-blank or empty text ends with i=j+1, which gives "" and the full sorted
                // list.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val text =
                        this@AppCollectAct.findViewById<EditText>(R.id.editSearch).text.toString()
                    var i = 0
                    var j = text.length - 1
                    var isLetter = false
                    while (i <= j) {
                        val judge = text[if (!isLetter) i else j] > ' '
                        if (!isLetter) {
                            if (judge) isLetter = true else i++
                        } else {
                            if (judge) break else j--
                        }
                    }
                    // Lowercases with the default locale before filtering, so the filter is sent
                    // in lower case.
                    getApps(text.subSequence(i, j + 1).toString().lowercase(Locale.getDefault()))
                }

                // Runs after onTextChanged, so getApps has already run with the old isSearching
                // value; the flag matters only for later clicks.
                override fun afterTextChanged(s: Editable?) {
                    this@AppCollectAct.findViewById<ImageView>(R.id.ivClear).visibility =
                        if (s.isNullOrBlank()) View.GONE else View.VISIBLE
                    isSearching = !s.isNullOrBlank()
                }

            })
            // Only the IME search action stores the trimmed query and consumes the event; other
            // actions return false, so the default handling goes on.
            setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        updateHistory(v.text.trim().toString())
                        return@setOnEditorActionListener true
                    }
                    else -> {}
                }
                false
            }
        }

        findViewById<ImageView>(R.id.ivClear).imageTintList =
            ColorStateList.valueOf(Color.parseColor("#CCCCCC"))
        // Setting empty text fires the watcher, which restores the full list and hides this icon.
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            findViewById<EditText>(R.id.editSearch).text = Editable.Factory.getInstance().newEditable("")
        }
        // The observer is registered before getCollect so that its result is handled. getApps("")
        // runs while collectData is still empty, so this first pass marks no rows as collected.
        initObserver()
        initHistory()
        getApps("")
        mViewModel.getCollect()
    }

    /**
     * Builds appsData again from the view model's filtered list. A top-level entry is kept only if
     * it has apps itself or at least one sub-entry with apps; for example, A with subs [S1 without
     * apps, S2 with x and y] gives A, S2, x, y.
     */
    private fun getApps(filter: String) {
        appsData.clear()
        val appList = mViewModel.getAppList(filter).toMutableList()
        // Sorting by collator title happens only when there is no filter; filtered results keep
        // the order returned by the view model.
        if (filter.isNullOrBlank()) {
            appList.sortWith { item1, item2 ->
                Global.getCollator().compare(item1.title, item2.title)
            }
        }
        if (appList.isNotEmpty()) {
            appList.forEach {
                if (it.subs.isNullOrEmpty() && it.apps.isNullOrEmpty())
                    return@forEach
                appsData.add(it)
                if (it.subs.isNullOrEmpty()) {
                    appsData.addAll(it.apps)
                } else {
                    var hasApps = false
                    it.subs.forEach { item ->
                        if (item.apps.isNullOrEmpty())
                            return@forEach
                        appsData.add(item)
                        appsData.addAll(item.apps)
                        hasApps = true
                    }
                    // No sub-entry had apps, so the header added just before is taken out again.
                    if (!hasApps) {
                        appsData.remove(it)
                        return@forEach
                    }
                }
            }
        }
        if (appsData.isNotEmpty()) {
            // Only level-0 rows are compared with the favourites by id; a match sets the collected
            // mark, and marks are never cleared here.
            appsData.forEach {
                if (it.level != 0)
                    return@forEach
                collectData.forEach { collect ->
                    if (collect.id == it.id) {
                        it.setCollect(true)
                        return@forEach
                    }
                }
            }
        }
        // The filter is passed on to the adapter, and the empty view is shown when nothing
        // matched.
        mAppsAdapter.notifyDataChanged(filter)
        findViewById<ConstraintLayout>(R.id.clEmpty).visibility =
            if (appsData.isNotEmpty()) View.GONE
            else View.VISIBLE
    }

    /**网络请求监听*/
    private fun initObserver() {
        // The handlers get the activity so that they can update its views and lists when the
        // collect request finishes.
        observeState(mViewModel.collectLiveData, this) {
            onSuccess = CollectSuccessHandler(this@AppCollectAct)
            onFailed = CollectFailedHandler(this@AppCollectAct)
            onError = CollectErrorHandler(this@AppCollectAct)
        }
    }

    /**初始化ItemTouchHelper*/
    private fun initTouchHelper(): ItemTouchHelper {
        // Dragging in the four directions is allowed and swiping is not; drag does not start on
        // long press and needs an explicit startDrag.
        return ItemTouchHelper(object : ItemTouchHelper.Callback() {
            /**允许上下左右四个方向拖拽，不允许侧滑*/
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                return makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    0
                )
            }

            /**拖拽的时候会被频繁调用*/
            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = source.adapterPosition
                val toPosition = target.adapterPosition
                val adapter = findViewById<RecyclerView>(R.id.rvCollect).adapter
                var isAdjust = false //先判断是否具备拖转条件，不能拖放到应用管理那一项
                // Both the dragged item and the target must be manageable, so a fixed entry can
                // neither move nor be passed over.
                if (collectData[fromPosition].canManage && collectData[toPosition].canManage) try {
                    if (collectData.size > 0) {
                        // 更改数据集
                        if (fromPosition < toPosition) {
                            // Adjacent swaps shift the item one step at a time; moving from 1 to 4
                            // swaps (1,2), (2,3) and (3,4), so the item lands at 4 and items 2 to
                            // 4 each move back one place.
                            for (i in fromPosition until toPosition) {
                                Collections.swap(
                                    collectData,
                                    i,
                                    i + 1
                                )
                            }
                        } else {
                            for (i in fromPosition downTo toPosition + 1) {
                                Collections.swap(
                                    collectData,
                                    i,
                                    i - 1
                                )
                            }
                        }
                        if (adapter != null)
                            adapter.notifyItemMoved(fromPosition, toPosition)
                        // True is returned only when the data actually moved, which tells the
                        // helper the move was accepted.
                        isAdjust = true
                    }
                } catch (e: Exception) {
                }
                return isAdjust
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            /**当一个拖动操作结束后会调用这个方法，刷新收藏列表*/
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // When a drag ends, every cell is rebound so that its bound position matches the
                // reordered collectData.
                recyclerView.adapter?.notifyItemRangeChanged(0, collectData.size)
            }
        })
    }

    /**初始化搜索记录*/
    private fun initHistory() {
        // Reads the stored JSON list; if it is missing or fails to parse, the history stays empty
        // and its group stays hidden.
        searchHistoryList.clear()
        val history = SpUtils.getString(this, "SEARCH_HISTORY")
        if (!history.isNullOrEmpty()) {
            try {
                searchHistoryList.addAll(Global.gson.fromJson<List<String>>(history, object :
                    TypeToken<List<String>>() {}.type))
                mHistoryAdapter.notifyDataSetChanged()
            } catch (_: Exception) {
            }
        }
        // Visibility is set only here, at start-up.
        findViewById<Group>(R.id.groupHistory).visibility =
            if (searchHistoryList.isEmpty()) View.GONE else View.VISIBLE
    }

    /**更新搜索记录*/
    private fun updateHistory(item: String?) {
        // Blank entries are ignored; an existing entry moves to the front, so with ["a","b"]
        // adding "b" gives ["b","a"].
        if (item.isNullOrBlank())
            return
        searchHistoryList.remove(item)
        searchHistoryList.add(0, item)
        mHistoryAdapter.notifyDataSetChanged()
    }

    /**收藏后更新应用列表*/
    private fun updateAppList(item: HomeItem) {
        // Stops at the first row with a matching id, using the outside label to leave the whole
        // forEachIndexed.
        run outside@{
            appsData.forEachIndexed { index, it ->
                if (it.id == item.id) {
                    it.setCollect(false)
                    mAppsAdapter.notifyItemChanged(index)
                    return@outside
                }
            }
        }
    }

    /**收藏的应用展开与隐藏*/
    private fun expandShrinkCollect(expand: Boolean, animate: Boolean = true) {
        // Returns early when the grid is already in the requested state.
        if (expand) {
            if (findViewById<RecyclerView>(R.id.rvCollect).visibility == View.VISIBLE) return
            if (animate) {
                // Only the final frame, at value 100, changes visibility, so the animated path is
                // a 150ms delay followed by an instant switch.
                ValueAnimator.ofInt(0, 100).setDuration(150)
                    .apply {
                        addUpdateListener {
                            if (it.animatedValue as Int == 100) {
                                findViewById<RecyclerView>(R.id.rvCollect).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.tvCollectAmount).visibility =
                                    View.GONE
                            }
                        }
                    }.start()
            } else {
                findViewById<RecyclerView>(R.id.rvCollect).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCollectAmount).visibility = View.GONE
            }
        } else {
            if (findViewById<RecyclerView>(R.id.rvCollect).visibility != View.VISIBLE) return
            if (animate) {
                ValueAnimator.ofInt(0, 100).setDuration(150)
                    .apply {
                        addUpdateListener {
                            if (it.animatedValue as Int == 100) {
                                findViewById<RecyclerView>(R.id.rvCollect).visibility =
                                    View.GONE
                                // The count text is refreshed before it is shown so that it
                                // reflects removals made while the grid was open.
                                findViewById<TextView>(R.id.tvCollectAmount).text =
                                    String.format(
                                        getString(R.string.collapse_app_hint),
                                        collectData.size
                                    )
                                findViewById<TextView>(R.id.tvCollectAmount).visibility =
                                    View.VISIBLE
                            }
                        }
                    }.start()
            } else {
                findViewById<RecyclerView>(R.id.rvCollect).visibility = View.GONE
                findViewById<TextView>(R.id.tvCollectAmount).text =
                    String.format(getString(R.string.collapse_app_hint), collectData.size)
                findViewById<TextView>(R.id.tvCollectAmount).visibility = View.VISIBLE
            }
        }
    }

    /**删除收藏*/
    private fun deleteCollect(app: HomeItem, position: Int) {
        // Sends one item with a 1-based position (position + 1) and leaves the result to
        // DeleteCollectBuilder.
        launchAndCollect(
            context = this,
            action = {
                mViewModel.deleteCollect(HomeItems(items = listOf(HomeItemBean(app.id, position + 1))))
            },
            builder = DeleteCollectBuilder
        )
    }

    /**更新收藏*/
    internal fun updateCollect(finish: Boolean) {
        // Turns the grid order into 1-based sort numbers: [x, y, z] becomes (x,1), (y,2), (z,3),
        // each carrying its canManage flag.
        val collects = collectData.mapIndexed{ index, it ->
            HomeItemBean(it.id, index + 1, canManage = it.canManage)
        }
        launchAndCollect(
            context = this,
            action = {
                mViewModel.updateCollect(HomeItems(items = collects))
            }
            ,
            builder = {
                onSuccess = UpdateCollectSuccess(this@AppCollectAct, finish)
                onFailed = UpdateCollectFailed(this@AppCollectAct)
                onError = UpdateCollectError(this@AppCollectAct)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The list is newest first, so take(10) keeps the 10 most recent searches; with 12
        // entries, the 2 oldest are dropped.
        SpUtils.putString(this, "SEARCH_HISTORY", Global.gson.toJson(searchHistoryList.take(10)))
    }
}
