/*
 * Shows the apps of one category, chosen by a name passed in the launching intent, as either a
 * two-column grid or a single list, and keeps the chosen mode in the "LIST_GRID" preference.
 * setupData fills the shared items list from the view model, flattening sub-categories into a
 * header item (level above 0) followed by its apps. The adapter, the span lookup and the divider
 * decoration all read that same list. The decoration's getItemOffsets stores each child's adapter
 * position in its tag, which drawGrid reads later, so offsets must be computed before drawing. The
 * menu item switches the layout manager, the card's margins and corner radius, and the stored mode
 * together.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.belbenor.utils.ktx.isChineseLanguage
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.adapter.AppSwitchListAdapter
import edu.selnotro.infoplus.taskcenter.bean.BehaviorBean
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.SizeUtils
import edu.selnotro.infoplus.taskcenter.util.SpUtils
import edu.selnotro.infoplus.taskcenter.util.StatisticManager
import edu.selnotro.infoplus.taskcenter.util.TimeUtils
import edu.selnotro.infoplus.taskcenter.vm.HomeViewModel

class AppSwitchListAct : BaseActivity() {

    /**
     * Built in onCreate over the items list; null until then.
     */
    private var mAdapter: AppSwitchListAdapter? = null

    private val mViewModel: HomeViewModel by viewModels()

    /**
     * Flat list shared by reference with the adapter, the span lookup and the decoration, so a
     * position means the same item in all three.
     */
    private val items = ArrayList<HomeItem>()
    private val isChinese = isChineseLanguage()

    /**
     * Category name used to look up items; it comes from the extras, but a VIEW intent's "type"
     * query parameter replaces it.
     */
    private var name: String? = null
    private var nameEn: String? = null

    private var rvApp: RecyclerView? = null
    private var cardView: CardView? = null
    private lateinit var gridManager: GridLayoutManager
    private lateinit var linearManager: LinearLayoutManager

    /**
     * True when the current category has sub-categories; setupData sets it and getItemOffsets
     * reads it to pick the grid spacing rules.
     */
    private var hasSubCate = false

    /**
     * Draws 1dp light gray separators and reserves matching space, with rules that depend on the
     * current layout manager.
     */
    private val decoration = object : RecyclerView.ItemDecoration() {
        var mSpace: Int = SizeUtils.dp2px(1f)
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            val paint = Paint()
            paint.color = ContextCompat.getColor(parent.context, R.color.colorLightGray)
            if (parent.layoutManager is GridLayoutManager)
                drawGrid(c, parent, paint)
            else
                drawLinear(c, parent, paint)
        }

        // Draws a line mSpace high under every visible child, in the space getItemOffsets leaves
        // below level-0 items.
        private fun drawLinear(
            c: Canvas,
            parent: RecyclerView,
            paint: Paint
        ) {
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val bottom = child.bottom + mSpace
                c.drawRect(
                    child.left.toFloat(),
                    child.bottom.toFloat(),
                    child.right.toFloat(),
                    bottom.toFloat(),
                    paint
                )
            }
        }

        private fun drawGrid(
            c: Canvas,
            parent: RecyclerView,
            paint: Paint
        ) {
            val layoutManager = parent.layoutManager as GridLayoutManager
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                // Set by getItemOffsets during layout, so the tag holds an Int here only after an
                // offset pass has run for this child.
                val position = child.tag as Int
                val size = layoutManager.spanSizeLookup.getSpanSize(position)
                // Full-row header items (span 2) get no lines.
                if (size <= 1) {
                    val isLeftColumn =
                        layoutManager.spanSizeLookup.getSpanIndex(
                            position,
                            layoutManager.spanCount
                        ) == 0
                    if (isLeftColumn) {
                        c.drawRect(
                            child.right.toFloat(),
                            child.top.toFloat(),
                            (child.right + mSpace).toFloat(),
                            child.bottom.toFloat(),
                            paint
                        )
                    }
                    // A left-column item followed by a header sits alone on its row, so its bottom
                    // line is skipped, matching the zero bottom offset; e.g. if position 3 is in
                    // column 0 and position 4 is a header, position 3 gets only its right line.
                    if (!isLeftColumn || position + 1 >= items.size || items[position + 1].level <= 0)
                        c.drawRect(
                            child.left.toFloat(),
                            child.bottom.toFloat(),
                            child.right.toFloat(),
                            (child.bottom + mSpace).toFloat(),
                            paint
                        )
                }
            }
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // Stores the position for drawGrid, which runs after offsets are computed.
            view.tag = position
            val manager = parent.layoutManager
            if (manager is GridLayoutManager) {
                // Headers (level above 0) get no offsets in this branch, since they fill the whole
                // row.
                if (hasSubCate) {
                    // 单跨度条目
                    if (items[position].level == 0) {
                        outRect.bottom = mSpace
                        // 左列条目右侧留间隔
                        if (manager.spanSizeLookup.getSpanIndex(
                                position,
                                manager.spanCount
                            ) == 0
                        ) {
                            outRect.right = mSpace
                            // 下一项为整行条目时不留底部间隔
                            if (position + 1 < items.size && items[position + 1].level > 0) {
                                outRect.bottom = 0
                            }
                        }
                    }
                } else {
                    // 全是单个的时候
                    if (position % 2 == 0) outRect.right = mSpace
                    // Every item gets a bottom gap; the right gap above relies on even positions
                    // being the left column, which holds because with no headers every item spans
                    // one column: position 4 gets a right gap, position 5 does not.
                    outRect.bottom = mSpace
                }
            } else {
                // In the list, only level-0 apps get the bottom gap that drawLinear paints.
                if (items[position].level == 0) {
                    outRect.bottom = mSpace
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Any exception while reading the extras is printed and creation continues with
            // whatever was read.
            name = intent.getStringExtra("NAME")
            nameEn = intent.getStringExtra("NAMEEN")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A VIEW intent overrides name with its "type" query parameter, which may be null; nameEn
        // is kept from the extras.
        if (Intent.ACTION_VIEW == intent.action) {
            val data = intent.data
            if (data != null) {
                name = data.getQueryParameter("type")
            }
        }
        setContentView(R.layout.activity_app_switch_list)

        // When the locale is not Chinese the title uses nameEn, falling back to name if nameEn is
        // null or blank.
        var title = name
        if (!isChinese) {
            title = if (!nameEn.isNullOrBlank()) nameEn else title
        }
        setTitle(title)

        rvApp = findViewById(R.id.rv_app)
        cardView = findViewById(R.id.card_view)
        gridManager = GridLayoutManager(this, 2)
        // Header items (level above 0) take both columns and apps take one; positions index the
        // shared items list.
        gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (items[position].level > 0) 2 else 1
            }
        }
        linearManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        mAdapter = AppSwitchListAdapter(items, mViewModel).apply {
            setOnItemClickListener(object : AppSwitchListAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Statistics are recorded before the link is checked, so taps on unavailable
                    // services are counted too.
                    val link = items[position].uri
                    val behavior = BehaviorBean(
                        "SERVICE",
                        "app",
                        items[position].id.toString(),
                        "",
                        TimeUtils.getNowString()
                    )
                    StatisticManager.addData(behavior)
                    StatisticManager.uploadRecent(
                        items[position].id.toString(),
                        items[position].uri
                    )
                    if (TextUtils.isEmpty(link)) {
                        // The message says the service is temporarily unavailable and to try again
                        // later.
                        showToast("服务暂不可用，稍后再试")
                    } else {
                        // Items with a customizedId open in WebViewAct with the bar hidden; the
                        // rest go through Global.jumpUrl with a localized title that falls back to
                        // the Chinese title.
                        if (items[position].customizedId != null) {
                            startActivity(
                                Intent(this@AppSwitchListAct, WebViewAct::class.java)
                                    .putExtra("URI", items[position].uri)
                                    .putExtra("HIDEBAR", true)
                            )
                        } else {
                            var titleEn = items[position].title
                            if (!isChinese) {
                                titleEn =
                                    if (!items[position].titleEn.isNullOrBlank()) items[position].titleEn else titleEn
                            }
                            Global.jumpUrl(
                                this@AppSwitchListAct,
                                link,
                                titleEn,
                                items[position].certId
                            )
                        }
                    }
                }
            })
        }

        // Stored mode, where true means grid; the same flag sets the adapter's linear mode, the
        // layout manager and the card styling below.
        val isGrid = SpUtils.getBoolean(this, "LIST_GRID")
        rvApp?.apply {
            mAdapter?.setLinear(!isGrid)
            adapter = mAdapter
            layoutManager = if (isGrid) gridManager else linearManager
            addItemDecoration(decoration)
        }

        // The cast requires the card's parent to be a LinearLayout; grid mode clears the margins
        // and rounding, while list mode uses 12dp margins and 8dp corners.
        val params = cardView?.layoutParams as LinearLayout.LayoutParams
        val margin = SizeUtils.dp2px(12f)
        if (isGrid) {
            params.setMargins(0, 0, 0, 0)
            // marginStart and marginEnd are set as well because, once set, they take precedence
            // over the left and right margins.
            params.marginStart = 0
            params.marginEnd = 0
            cardView?.radius = SizeUtils.dp2px(0f).toFloat()
        } else {
            params.setMargins(margin, margin, margin, margin)
            params.marginStart = margin
            params.marginEnd = margin
            cardView?.radius = SizeUtils.dp2px(8f).toFloat()
        }
        cardView?.layoutParams = params

        // A null name becomes an empty string for getCategoryForName.
        setupData(name ?: "")
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Rebuilds items from the category with this name; with no category, or one with no subs and
     * no apps, the list ends up empty and the adapter is still notified.
     */
    private fun setupData(name: String) {
        items.clear()
        val category = mViewModel.getCategoryForName(name)
        category?.let {
            if (!it.subs.isNullOrEmpty() || !it.apps.isNullOrEmpty()) {
                if (it.subs.isNullOrEmpty()) {
                    hasSubCate = false
                    // Orders by index ascending and breaks ties by collator title order; e.g.
                    // indexes 2, 1, 1 with titles C, B, A give A(1), B(1), C(2).
                    it.apps.sortWith(Comparator { _item1, _item2 ->
                        if (_item2.index != _item1.index)
                            _item1.index - _item2.index
                        else
                            Global.collator.compare(_item1.title, _item2.title)
                    })
                    items.addAll(it.apps)
                } else {
                    hasSubCate = true
                    it.subs.sortWith(Comparator { _item1, _item2 ->
                        if (_item1.index != _item2.index)
                            _item1.index - _item2.index
                        else
                            Global.collator.compare(_item1.title, _item2.title)
                    })
                    // Sub-categories with null or empty apps are dropped entirely, header
                    // included, so every header is followed by at least one app.
                    it.subs.forEach { item ->
                        item.apps?.takeIf { apps -> apps.isNotEmpty() }?.let { subs ->
                            subs.sortWith(Comparator { _item1, _item2 ->
                                if (_item2.index != _item1.index)
                                    _item1.index - _item2.index
                                else
                                    Global.collator.compare(_item1.title, _item2.title)
                            })
                            items.add(item)
                            items.addAll(item.apps)
                        }
                    }
                }
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * isGrid is the mode the next tap switches to, and the icon shows that mode;
     * onCreateOptionsMenu passes the opposite of the stored mode.
     */
    private fun updateMenu(isGrid: Boolean) {
        val menuItem = findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_refresh)
        menuItem.setIcon(if (isGrid) R.drawable.rv_app_grid else R.drawable.rv_app_linear)
        menuItem.setOnMenuItemClickListener {
            mAdapter?.setLinear(!isGrid)
            rvApp?.layoutManager = if (isGrid) gridManager else linearManager
            // Clears cached views so that ones created for the previous mode are not reused in the
            // new one.
            rvApp?.recycledViewPool?.clear()
            val params = cardView?.layoutParams as LinearLayout.LayoutParams
            val margin = SizeUtils.dp2px(12f)
            if (isGrid) {
                params.setMargins(0, 0, 0, 0)
                params.marginStart = 0
                params.marginEnd = 0
                cardView?.radius = SizeUtils.dp2px(0f).toFloat()
            } else {
                params.setMargins(margin, margin, margin, margin)
                params.marginStart = margin
                params.marginEnd = margin
                cardView?.radius = SizeUtils.dp2px(8f).toFloat()
            }
            cardView?.layoutParams = params

            // Re-binds the listener for the opposite switch and stores the mode now shown; e.g.
            // with stored true the menu gets false, and a tap shows the list, stores false and
            // sets up the next tap for grid.
            updateMenu(!isGrid)
            SpUtils.putBoolean(this, "LIST_GRID", isGrid)
            true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.webview_menu, menu)
        // updateMenu finds action_refresh through the toolbar's menu rather than this menu
        // parameter, so the inflated menu must contain that item.
        updateMenu(!SpUtils.getBoolean(this, "LIST_GRID"))
        return true
    }

    override fun onStop() {
        super.onStop()
    }
}
