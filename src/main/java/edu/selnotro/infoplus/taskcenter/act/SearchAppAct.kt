/*
 * Lets the user search apps by name and, while the search box is empty, shows saved search
 * history, recently used apps and two short recommendation lists. Each text change either filters
 * through HomeViewModel.getAppList and flattens the grouped result into the adapter's list, or,
 * when the text is blank, hides the results and restores the history, recent and recommendation
 * sections. Recent, hot and new lists arrive through view-model LiveData observers registered in
 * onCreate before their requests are sent. hotSize and newSize start at -1, so updateRecommend
 * lays out the recommendation cards only after both lists have answered. History lives in memory,
 * moves a term to the front on each search or result tap, and is written to preferences as JSON in
 * onStop.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.belbenor.network.observer.observeState
import cn.com.belbenor.utils.ktx.isChineseLanguage
import com.google.gson.reflect.TypeToken
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.adapter.AppCollectListAdapter
import edu.selnotro.infoplus.taskcenter.bean.BehaviorBean
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.bean.RecentBean
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.SizeUtils
import edu.selnotro.infoplus.taskcenter.util.SpUtils
import edu.selnotro.infoplus.taskcenter.util.StatisticManager
import edu.selnotro.infoplus.taskcenter.util.TimeUtils
import edu.selnotro.infoplus.taskcenter.vm.HomeViewModel
import edu.selnotro.infoplus.taskcenter.widget.ExpandFlowLayout
import edu.selnotro.infoplus.taskcenter.widget.SpeechRecDialog
import java.util.Locale

class SearchAppAct : BaseActivity() {

    private val mViewModel: HomeViewModel by viewModels()

    /**
     * Tag views for the history and recent flow layouts. Each list is cleared and rebuilt from its
     * data list on every refresh, so a view's position matches the index of its entry.
     */
    private val mHistoryViewList = ArrayList<View>()
    private val mRecentViewList = ArrayList<View>()

    private lateinit var mAppsAdapter: AppCollectListAdapter
    /**
     * Flat list behind mAppsAdapter, with group headers, sub-group headers and apps interleaved in
     * display order. getApps refills this same list object in place, so the adapter always holds
     * the current data.
     */
    private var appsData = arrayListOf<HomeItem>()

    /**
     * Newest search first. updateHistory removes an equal entry before inserting at index 0, so a
     * repeated term moves to the front rather than appearing twice.
     */
    private var searchHistoryList = arrayListOf<String>()

    var recentList = ArrayList<RecentBean>()
    private var speechDialog: SpeechRecDialog? = null

    /**
     * Item counts of the new and hot lists after PC entries are dropped. -1 means no success has
     * been reported yet; 0 means empty or failed. updateRecommend returns early while either is
     * still -1.
     */
    var newSize = -1
    var hotSize = -1

    /**
     * Read once per activity instance. It decides between title and titleEn (or targetName and
     * targetNameEn) for the labels built here.
     */
    val isChinese: Boolean = isChineseLanguage()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { finish() }
        // init adapter
        mAppsAdapter = AppCollectListAdapter(appsData, mViewModel)
        // On a result tap, the app title goes into history, then a QUERY event and a recent-use
        // upload are recorded before the app opens. Entries with a customizedId open in WebViewAct
        // with the URI and both flags. Others go through Global.jumpUrl, using titleEn when the UI
        // is not Chinese and titleEn is not blank, and title otherwise.
        mAppsAdapter.setItemClickCallback { _, app, _ ->
            updateHistory(app.title)
            StatisticManager.addData(
                BehaviorBean(
                    "QUERY",
                    "app",
                    app.id.toString(),
                    "",
                    TimeUtils.getNowString()
                )
            )
            StatisticManager.uploadRecent(app.id.toString(), app.uri)
            if (app.customizedId != null) {
                startActivity(
                    Intent(
                        this,
                        WebViewAct::class.java
                    ).putExtra(
                        "URI",
                        app.uri
                    ).putExtra(
                        "HIDEBAR",
                        true
                    ).putExtra(
                        "CUSTOM",
                        true
                    )
                )
            } else {
                var name: String? = app.title
                if (!isChinese) {
                    if (!app.titleEn.isNullOrBlank()) {
                        name = app.titleEn
                    }
                }
                Global.jumpUrl(this, app.uri, name, app.certId)
            }
        }

        // Gives only the final result row a 60dp bottom offset; every other row gets 0. The row's
        // adapter position is compared with the last index of appsData.
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            var mSpace = SizeUtils.dp2px(60F)
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = if (parent.getChildAdapterPosition(view) == appsData.size - 1) {
                    mSpace
                } else {
                    0
                }
            }
        }
        findViewById<RecyclerView>(R.id.rvResult).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvResult).addItemDecoration(itemDecoration)
        findViewById<RecyclerView>(R.id.rvResult).adapter = mAppsAdapter

        findViewById<ImageView>(R.id.ivDelete).imageTintList =
            ColorStateList.valueOf(Color.parseColor("#666666"))
        // Clears only the in-memory list and hides the section. The stored copy is overwritten
        // with the emptied list in onStop.
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            searchHistoryList.clear()
            findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.GONE
        }
        // add listener
        findViewById<EditText>(R.id.editSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            @SuppressLint("NotifyDataSetChanged")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the whole field rather than s, and strips leading and trailing characters
                // at or below space, so "  mail " becomes "mail".
                var pattern = findViewById<EditText>(R.id.editSearch).text.toString().trim { it <= ' ' }
                // Order matters here. The results and the empty view are hidden before
                // updateRecommend runs, because it only reshows clRecommend when neither is
                // visible. getApps hid clRecommend on the last non-blank input.
                if (pattern.isBlank()) {
                    findViewById<ConstraintLayout>(R.id.clHistory).visibility =
                        if (searchHistoryList.isEmpty()) View.GONE else View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.clRecent).visibility =
                        if (recentList.isEmpty()) View.GONE else View.VISIBLE
                    findViewById<RecyclerView>(R.id.rvResult).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.clEmpty).visibility = View.GONE
                    updateRecommend()
                } else {
                    // Lower-cased with the device locale, so typing "Mail" searches for "mail".
                    pattern = pattern.lowercase(Locale.getDefault())
                    getApps(pattern)
                }
            }

            // Shows the clear button whenever the raw text has any non-blank character. This is
            // independent of the trimming done in onTextChanged.
            override fun afterTextChanged(p0: Editable?) {
                findViewById<ImageView>(R.id.ivClear).visibility =
                    if (p0 != null && p0.isNotBlank()) View.VISIBLE else View.GONE
            }
        })
        // The search key only records the query: a QUERY event carrying the trimmed text, plus a
        // history entry. The results are already showing from the text watcher. Returning true
        // consumes the search action; any other action returns false.
        findViewById<EditText>(R.id.editSearch).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                StatisticManager.addData(
                    BehaviorBean(
                        "QUERY",
                        "",
                        "",
                        v.text.trim().toString(),
                        TimeUtils.getNowString()
                    )
                )
                updateHistory(v.text.trim().toString())
                return@setOnEditorActionListener true
            }
            false
        }
        findViewById<ImageView>(R.id.ivClear).imageTintList =
            ColorStateList.valueOf(Color.parseColor("#CCCCCC"))
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            // Setting empty text fires the watcher, which takes the blank branch and restores the
            // idle sections.
            findViewById<EditText>(R.id.editSearch).text = Editable.Factory.getInstance().newEditable(
                ""
            )
        }
        findViewById<ConstraintLayout>(R.id.clSpeech).setOnClickListener {
            showSpeechDialog()
        }

        // Callers can pass the boolean extra "speech" to open voice input straight away.
        if (intent.getBooleanExtra("speech", false)) {
            showSpeechDialog()
        }

        // the speech entry is only shown while the soft keyboard is visible
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<ConstraintLayout>(R.id.cl)
        ) { view, insets ->
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                findViewById<ConstraintLayout>(R.id.clSpeech).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.clSpeech).visibility = View.GONE
            }
            insets
        }
        // History loads synchronously from preferences. Recent, hot and new each register an
        // observer and then send a request, so their sections fill in as responses arrive.
        initHistory()
        initRecent()
        initHotAndNew()
        findViewById<EditText>(R.id.editSearch).requestFocus()
    }

    //  历史搜索

    private fun initHistory() {
        // Restores the JSON string array saved in onStop. If parsing throws, the exception is
        // swallowed, the list stays empty and the section is hidden.
        searchHistoryList.clear()
        val fromSp: String? = SpUtils.getString(this, "SEARCH_HISTORY")
        if (!fromSp.isNullOrEmpty()) {
            try {
                searchHistoryList.addAll(
                    Global.gson.fromJson(
                        fromSp,
                        object : TypeToken<ArrayList<String>>() {
                        }.type
                    )
                )
                updateFlowHistory()
            } catch (e: Exception) {
            }
        }
        findViewById<ConstraintLayout>(R.id.clHistory).visibility =
            if (searchHistoryList.isEmpty()) View.GONE else View.VISIBLE
    }

//    最近使用

    private fun initRecent() {
        // A successful but empty response keeps the previous list, and the section is then shown
        // only if earlier data exists. Failures and errors have no handler here, so the section
        // keeps its current state.
        mViewModel.recentLiveData.observeState(this) {
            onSuccess {
                if (!it.isNullOrEmpty()) {
                    recentList.clear()
                    recentList.addAll(it)
                    updateFlowRecent()
                }
                findViewById<ConstraintLayout>(R.id.clRecent).visibility =
                    if (recentList.isEmpty()) View.GONE else View.VISIBLE
            }
        }
        mViewModel.getRecentApps(Global.getAccessTokenJAccount(), 10)
    }

    //  热门和新增
    private fun initHotAndNew() {
        // Entries whose device is "PC" are dropped first. hotSize counts every remaining entry,
        // but at most three rows are drawn, lowest index first. For 5 non-PC items, hotSize
        // becomes 5 and three rows appear.
        mViewModel.hotAppLiveData.observeState(this) {
            onSuccess {
                if (it.isNullOrEmpty() || (it.filter { a -> a.device != "PC" }.isEmpty())) {
                    hotSize = 0
                    findViewById<CardView>(R.id.cvHot).visibility = View.GONE
                } else {
                    val data = it.filter { a -> a.device != "PC" }
                    hotSize = data.size
                    findViewById<CardView>(R.id.cvHot).visibility = View.VISIBLE
                    // One LayoutParams object and one tinted dot drawable are shared by every row
                    // of this card.
                    val param = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    param.marginEnd = SizeUtils.dp2px(4F)
                    val drawable = ContextCompat.getDrawable(this@SearchAppAct, R.drawable.ic_svg_dot)
                    if (drawable != null) {
                        DrawableCompat.setTint(drawable, Color.parseColor("#FFE1D7"))
                        drawable.setBounds(0, 0, SizeUtils.dp2px(8F), SizeUtils.dp2px(8F))
                    }
                    for (item in data.sortedBy { a -> a.index }.take(3)) {
                        val tv = TextView(this@SearchAppAct)
                        tv.minHeight = SizeUtils.dp2px(20f)
                        tv.setTextColor(Color.parseColor("#262626"))
                        tv.textSize = 14F
                        var name: String? = item.title
                        if (!isChinese) {
                            if (!item.titleEn.isNullOrBlank()) {
                                name = item.titleEn
                            }
                        }
                        tv.text = name
                        tv.maxLines = 1
                        tv.ellipsize = TextUtils.TruncateAt.END
                        tv.gravity = Gravity.START
                        tv.setCompoundDrawables(drawable, null, null, null)
                        tv.compoundDrawablePadding = SizeUtils.dp2px(10F)
                        tv.layoutParams = param
                        tv.setPadding(
                            SizeUtils.dp2px(10F),
                            SizeUtils.dp2px(5F),
                            SizeUtils.dp2px(4F),
                            SizeUtils.dp2px(5F)
                        )
                        // Tapping a row records a POPULAR event and a recent-use upload, then
                        // opens the app with its title.
                        tv.setOnClickListener {
                            StatisticManager.addData(
                                BehaviorBean(
                                    "POPULAR",
                                    "app",
                                    item.id.toString(),
                                    "",
                                    TimeUtils.getNowString()
                                )
                            )
                            StatisticManager.uploadRecent(item.id.toString(), item.uri)
                            Global.jumpUrl(this@SearchAppAct, item.uri, item.title, item.certId)
                        }
                        findViewById<LinearLayout>(R.id.llHot).addView(tv, param)
                    }
                }
                // Called after every success, so the cards are arranged by whichever success
                // arrives once both sizes are known.
                updateRecommend()
            }
            // A failure or error sets hotSize to 0 without calling updateRecommend. The section is
            // then arranged by the next success callback of either list.
            onFailed { _, _ ->
                hotSize = 0
            }
            onError { _, _, _ ->
                hotSize = 0
            }
        }
        // Built the same way as the hot list, but with its own dot tint, zero end padding and NEW
        // events.
        mViewModel.newAppLiveData.observeState(this) {
            onSuccess {
                if (it.isNullOrEmpty() || it.filter { a -> a.device != "PC" }.isEmpty()) {
                    newSize = 0
                    findViewById<CardView>(R.id.cvNew).visibility = View.GONE
                } else {
                    val data = it.filter { a -> a.device != "PC" }
                    newSize = data.size
                    findViewById<CardView>(R.id.cvNew).visibility = View.VISIBLE
                    val param = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    param.marginEnd = SizeUtils.dp2px(4F)
                    val drawable = ContextCompat.getDrawable(this@SearchAppAct, R.drawable.ic_svg_dot)
                    if (drawable != null) {
                        DrawableCompat.setTint(drawable, Color.parseColor("#D8E9FF"))
                        drawable.setBounds(0, 0, SizeUtils.dp2px(8F), SizeUtils.dp2px(8F))
                    }
                    for (item in data.sortedBy { a -> a.index }.take(3)) {
                        val tv = TextView(this@SearchAppAct)
                        tv.minHeight = SizeUtils.dp2px(20f)
                        tv.setTextColor(Color.parseColor("#262626"))
                        tv.textSize = 14F
                        var name: String? = item.title
                        if (!isChinese) {
                            if (!item.titleEn.isNullOrBlank()) {
                                name = item.titleEn
                            }
                        }
                        tv.text = name
                        tv.maxLines = 1
                        tv.ellipsize = TextUtils.TruncateAt.END
                        tv.gravity = Gravity.START
                        tv.setCompoundDrawables(drawable, null, null, null)
                        tv.compoundDrawablePadding = SizeUtils.dp2px(10F)
                        tv.layoutParams = param
                        tv.setPadding(
                            SizeUtils.dp2px(10F),
                            SizeUtils.dp2px(5F),
                            0,
                            SizeUtils.dp2px(5F)
                        )
                        tv.setOnClickListener {
                            StatisticManager.addData(
                                BehaviorBean(
                                    "NEW",
                                    "app",
                                    item.id.toString(),
                                    "",
                                    TimeUtils.getNowString()
                                )
                            )
                            StatisticManager.uploadRecent(item.id.toString(), item.uri)
                            Global.jumpUrl(this@SearchAppAct, item.uri, item.title, item.certId)
                        }
                        findViewById<LinearLayout>(R.id.llNew).addView(tv, param)
                    }
                }
                updateRecommend()
            }
            onFailed { _, _ ->
                newSize = 0
            }
            onError { _, _, _ ->
                newSize = 0
            }
        }
        // Both requests are sent together and may answer in either order, which is why
        // updateRecommend checks both sizes.
        mViewModel.getHotApps(Global.getAccessTokenJAccount())
        mViewModel.getNewApps(Global.getAccessTokenJAccount())
    }

    /**
     * Arranges the two recommendation cards once neither size is -1. If both sizes are zero, the
     * section is hidden. If only new items exist, the new card is attached to the parent start and
     * the guide, taking the hot card's place. If both exist, the card with fewer items gets height
     * 0 and its bottom tied to the other card's bottom, so both end level. Equal sizes leave the
     * inflated layout unchanged.
     */
    fun updateRecommend() {
        if (hotSize < 0 || newSize < 0) {
            return
        }
        if (hotSize == 0 && newSize == 0) {
            findViewById<ConstraintLayout>(R.id.clRecommend).visibility = View.GONE
        } else {
            // The section is not reshown while results or the empty view are visible, so a late
            // response does not cover search results.
            if (findViewById<RecyclerView>(R.id.rvResult).visibility != View.VISIBLE &&
                findViewById<ConstraintLayout>(R.id.clEmpty).visibility != View.VISIBLE
            ) {
                findViewById<ConstraintLayout>(R.id.clRecommend).visibility = View.VISIBLE
            }
            if (hotSize == 0) {
                findViewById<CardView>(R.id.cvHot).visibility = View.GONE
                findViewById<CardView>(R.id.cvNew).visibility = View.VISIBLE
                // The ConstraintSet copies clRecommend's current constraints, changes only the
                // listed connections and writes them back.
                val set = ConstraintSet()
                set.clone(findViewById<ConstraintLayout>(R.id.clRecommend))
                set.connect(R.id.cvNew, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                set.connect(R.id.cvNew, ConstraintSet.END, R.id.guide, ConstraintSet.START)
                set.applyTo(findViewById<ConstraintLayout>(R.id.clRecommend))
            } else if (newSize == 0) {
                findViewById<CardView>(R.id.cvHot).visibility = View.VISIBLE
                findViewById<CardView>(R.id.cvNew).visibility = View.GONE
            } else if (hotSize < newSize) {
                val lp =
                    findViewById<CardView>(R.id.cvHot).layoutParams as ConstraintLayout.LayoutParams
                lp.height = 0
                findViewById<CardView>(R.id.cvHot).layoutParams = lp
                val set = ConstraintSet()
                set.clone(findViewById<ConstraintLayout>(R.id.clRecommend))
                set.connect(R.id.cvHot, ConstraintSet.BOTTOM, R.id.cvNew, ConstraintSet.BOTTOM)
                set.applyTo(findViewById<ConstraintLayout>(R.id.clRecommend))
            } else if (hotSize > newSize) {
                val lp = findViewById<CardView>(R.id.cvNew).layoutParams as ConstraintLayout.LayoutParams
                lp.height = 0
                findViewById<CardView>(R.id.cvNew).layoutParams = lp
                val set = ConstraintSet()
                set.clone(findViewById<ConstraintLayout>(R.id.clRecommend))
                set.connect(R.id.cvNew, ConstraintSet.BOTTOM, R.id.cvHot, ConstraintSet.BOTTOM)
                set.applyTo(findViewById<ConstraintLayout>(R.id.clRecommend))
            }
        }
    }

    //    更新历史
    private fun updateHistory(text: String) {
        // Blank text is ignored. With ["a", "b", "c"] and "b", the list becomes ["b", "a", "c"],
        // and the flow layout is rebuilt.
        if (text.isNotBlank()) {
            searchHistoryList.remove(text)
            searchHistoryList.add(0, text)
            updateFlowHistory()
        }
    }

    @SuppressLint("InflateParams")
    private fun updateFlowHistory() {
        // Views are inflated with the flow layout as parent, so they get its layout params, but
        // they are not attached to it. setChildren receives the whole list together with the view
        // inflated from item_search_history_img.
        mHistoryViewList.clear()
        for (a in searchHistoryList) {
            val text = LayoutInflater.from(this).inflate(
                R.layout.item_search_history,
                findViewById<ExpandFlowLayout>(R.id.flowHistory),
                false
            ) as TextView
            text.text = a
            mHistoryViewList.add(text)
        }
        val img = LayoutInflater.from(this).inflate(
            R.layout.item_search_history_img,
            findViewById<ExpandFlowLayout>(R.id.flowHistory),
            false
        ) as ImageView
        findViewById<ExpandFlowLayout>(R.id.flowHistory).setChildren(mHistoryViewList, img)
        // p indexes searchHistoryList in the order the views were built. setText fires the text
        // watcher, so tapping a tag runs that search, and the cursor moves to the end.
        findViewById<ExpandFlowLayout>(R.id.flowHistory).setOnTagClickListener { _, p ->
            val history = searchHistoryList[p]
            findViewById<EditText>(R.id.editSearch).setText(history)
            findViewById<EditText>(R.id.editSearch).setSelection(history.length)
        }
    }


    //    更新最近使用
    @SuppressLint("InflateParams")
    fun updateFlowRecent() {
        // Mirrors updateFlowHistory for recentList. Each label uses targetNameEn when the UI is
        // not Chinese and that value is not blank.
        mRecentViewList.clear()
        for (a in recentList) {
            val text = LayoutInflater.from(this).inflate(
                R.layout.item_search_history,
                findViewById<ExpandFlowLayout>(R.id.flowRecent),
                false
            ) as TextView
            var name: String? = a.targetName
            if (!isChinese) {
                if (!a.targetNameEn.isNullOrBlank()) {
                    name = a.targetNameEn
                }
            }
            text.text = name
            mRecentViewList.add(text)
        }
        val img = LayoutInflater.from(this).inflate(
            R.layout.item_search_history_img,
            findViewById<ExpandFlowLayout>(R.id.flowHistory),
            false
        ) as ImageView
        findViewById<ExpandFlowLayout>(R.id.flowRecent).setChildren(mRecentViewList, img)
        // Entries without a url put targetName into the search field, with the cursor at its end
        // (or 0 if the name is null). Entries with a url open directly through Global.jumpUrl with
        // targetName.
        findViewById<ExpandFlowLayout>(R.id.flowRecent).setOnTagClickListener { _, p ->
            val recent = recentList[p]
            if (recent.url.isNullOrBlank()) {
                findViewById<EditText>(R.id.editSearch).setText(recent.targetName)
                findViewById<EditText>(R.id.editSearch).setSelection(recent.targetName?.length ?: 0)
            } else {
                Global.jumpUrl(this, recent.url, recent.targetName)
            }
        }
    }

    /**
     * Flattens the grouped result into appsData. Groups with neither subs nor apps are skipped. A
     * group's own apps are used only when it has no subs. Otherwise, each sub with apps adds its
     * header and its apps, and the group header is removed again if no sub contributed. Example:
     * group G with subs S1 [a, b] and S2 [] yields G, S1, a, b; with only S2, it yields nothing.
     */
    private fun getApps(pattern: String) {
        appsData.clear()
        if (pattern.isBlank()) {
            mAppsAdapter.notifyDataChanged(pattern)
            return
        }
        val result = mViewModel.getAppList(pattern)
        if (result.isNotEmpty()) {
            for (item in result) {
                if (item.subs.isNullOrEmpty() && item.apps.isNullOrEmpty()) {
                    continue
                }
                appsData.add(item)
                if (item.subs.isNullOrEmpty()) {
                    appsData.addAll(item.apps)
                    continue
                }
                var add = false
                for (a in item.subs) {
                    if (a.apps.isNullOrEmpty()) {
                        continue
                    }
                    appsData.add(a)
                    appsData.addAll(a.apps)
                    add = true
                }
                if (!add) {
                    appsData.remove(item)
                }
            }
        }
        mAppsAdapter.notifyDataChanged(pattern)
        // An empty result swaps the list for clEmpty. In both cases, the history, recent and
        // recommendation sections stay hidden while a pattern is present.
        if (appsData.isEmpty()) {
            findViewById<RecyclerView>(R.id.rvResult).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clEmpty).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rvResult).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clEmpty).visibility = View.GONE
        }
        findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clRecent).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clRecommend).visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()
        // Keeps only the first 10 terms, which are the newest because terms are inserted at index
        // 0. This runs every time the screen stops, not only when it finishes.
        SpUtils.putString(this, "SEARCH_HISTORY", Global.gson.toJson(searchHistoryList.take(10)))
    }

    private fun showSpeechDialog() {
        // A new dialog is created on each call. Only final results with non-empty text fill the
        // field. setText then fires the text watcher, which runs the search, and the cursor moves
        // to the end.
        speechDialog = SpeechRecDialog().apply {
            setOnRecListener { text, finish ->
                if (finish) {
                    if (!TextUtils.isEmpty(text)) {
                        findViewById<EditText>(R.id.editSearch).setText(text)
                        findViewById<EditText>(R.id.editSearch).setSelection(text.length)
                    }
                }
            }
        }
        speechDialog?.show(supportFragmentManager, "speech")
    }
}
