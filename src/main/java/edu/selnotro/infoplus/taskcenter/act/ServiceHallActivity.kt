/*
 * Shows the top-level service categories as a grid, opens the matching page when one is tapped,
 * and lets the user reorder the categories by dragging and send the new order to the server.
 * onCreate builds a Chinese and an English adapter over the same mData list and attaches one of
 * them, chosen by language. getCategoryData fills mData from the cached category record and drops
 * categories that have no non-PC app. The toolbar sort label doubles as the sort-mode flag:
 * switching it attaches the ItemTouchHelper, whose onMove swaps entries of mData in place. Leaving
 * sort mode, or confirming the save dialog on back, calls updateIndex, which posts each category's
 * 1-based position through the view model.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.db.handler.RecordHandler
import cn.com.belbenor.network.launchAndCollect
import cn.com.belbenor.utils.ktx.isChineseLanguage
import com.google.gson.reflect.TypeToken
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.adapter.ServiceHallAdapter
import edu.selnotro.infoplus.taskcenter.adapter.ServiceHallEnAdapter
import edu.selnotro.infoplus.taskcenter.bean.BehaviorBean
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.bean.HomeItemBean
import edu.selnotro.infoplus.taskcenter.bean.HomeItems
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.StatisticManager
import edu.selnotro.infoplus.taskcenter.util.TimeUtils
import edu.selnotro.infoplus.taskcenter.vm.HomeViewModel
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * *
 * 服务大厅
 * */
class ServiceHallActivity : BaseActivity() {
    /**
     * Adapter used when the UI language is Chinese; it and mAdapterEn wrap the same mData
     * instance, so swaps made in onMove show up in whichever one is attached.
     */
    private lateinit var mAdapter: ServiceHallAdapter

    private lateinit var mAdapterEn: ServiceHallEnAdapter

    /**
     * Shared list of categories; its order at save time is exactly the order updateIndex sends.
     */
    private var mData: ArrayList<HomeItem> = arrayListOf()

    /**
     * Activity-scoped view model, handed to both adapters and used by updateIndex to post the new
     * order.
     */
    private val mViewModel by viewModels<HomeViewModel>()

    // language
    private val isChinese = isChineseLanguage()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_hall)
        title = getString(R.string.page_home_apps_title)

        // One helper instance is reused: attaching it enables drag sorting, and attaching null
        // disables it again.
        val touchHelper = initTouchHelper()

        mAdapter = ServiceHallAdapter(mData, true, mViewModel).apply {
            // Taps are routed in three ways. An app or organizeZone item with a non-blank url is
            // logged without an index, recorded as recent and opened through Global.jumpUrl. A
            // customized item with a url opens the web view. Everything else, including an app
            // item whose url is blank, opens the category's app list.
            setItemClickCallback { _, item, _ ->
                if ((item.displayType == "app" || item.displayType == "organizeZone") && !item.url.isNullOrBlank()) {
                    var behaviorBean = BehaviorBean(
                        "SERVICE",
                        "category",
                        item.id.toString(),
                        "",
                        TimeUtils.getNowString()
                    )

                    // The spread passes the single behavior record to the vararg addData.
                    StatisticManager.addData(*arrayOf(behaviorBean))
                    StatisticManager.uploadRecent(item.id.toString(), item.url)
                    Global.jumpUrl(this@ServiceHallActivity, item.url, item.title, item.certId)
                } else if (item.displayType == "customized" && !item.url.isNullOrBlank()) {
                    var behaviorBean = BehaviorBean(
                        "SERVICE",
                        "category",
                        item.id.toString(),
                        item.index.toString(),
                        TimeUtils.getNowString()
                    )

                    StatisticManager.addData(*arrayOf(behaviorBean))

                    // Customized entries load their url in WebViewAct with the HIDEBAR and CUSTOM
                    // extras set to true.
                    startActivity(
                        Intent(this@ServiceHallActivity, WebViewAct::class.java)
                            .putExtra("URI", item.url).putExtra("HIDEBAR", true)
                            .putExtra("CUSTOM", true)
                    )
                } else {
                    var behaviorBean = BehaviorBean(
                        "SERVICE",
                        "category",
                        item.id.toString(),
                        item.index.toString(),
                        TimeUtils.getNowString()
                    )

                    StatisticManager.addData(*arrayOf(behaviorBean))
                    startActivity(
                        Intent(this@ServiceHallActivity, AppSwitchListAct::class.java).putExtra(
                            "NAME",
                            item.title
                        )
                    )
                }
            }
            // 长按进入排序模式
            setItemLongClickCallback { view, _, _, _ ->
                if (findViewById<TextView>(R.id.tv_toolbar_sort).text == getString(R.string.rank)) {
                    // Reached only while the toolbar still shows the rank label, so a long press
                    // enters sort mode once; later long presses return false and are not consumed.
                    val vibe = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    // API 26 and above use a 10 ms one-shot VibrationEffect; older devices fall
                    // back to vibrate(long), where toMillis(10) is simply 10.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibe.vibrate(
                            VibrationEffect.createOneShot(
                                10,
                                VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    } else {
                        vibe.vibrate(TimeUnit.MILLISECONDS.toMillis(10))
                    }
                    // Changing the label is what marks sort mode; the toolbar click listener and
                    // onOptionsItemSelected both read this text to decide what to do.
                    findViewById<TextView>(R.id.tv_toolbar_sort).text = getString(R.string.complete)
                    touchHelper.attachToRecyclerView(findViewById(R.id.rvHall))
                    // Only the adapter that owns this callback starts animating here; the toolbar
                    // button toggles both.
                    mAdapter.setAnimate(true)
                    true
                } else false
            }
            // Chinese titles are limited to one line, others to two.
            setTvMaxLines(if (isChinese) 1 else 2)
        }
        // English-layout adapter over the same mData; its fallback branch also passes titleEn as
        // NAMEEN.
        mAdapterEn = ServiceHallEnAdapter(mData, true, mViewModel).apply {
            setItemClickCallback { _, item, _ ->
                if ((item.displayType == "app" || item.displayType == "organizeZone") && !item.url.isNullOrBlank()) {
                    var behaviorBean = BehaviorBean(
                        "SERVICE",
                        "category",
                        item.id.toString(),
                        "",
                        TimeUtils.getNowString()
                    )

                    StatisticManager.addData(*arrayOf(behaviorBean))
                    StatisticManager.uploadRecent(item.id.toString(), item.url)
                    Global.jumpUrl(this@ServiceHallActivity, item.url, item.title, item.certId)
                } else if (item.displayType == "customized" && !item.url.isNullOrBlank()) {
                    var behaviorBean = BehaviorBean(
                        "SERVICE",
                        "category",
                        item.id.toString(),
                        item.index.toString(),
                        TimeUtils.getNowString()
                    )

                    StatisticManager.addData(*arrayOf(behaviorBean))
                    startActivity(
                        Intent(this@ServiceHallActivity, WebViewAct::class.java)
                            .putExtra("URI", item.url).putExtra("HIDEBAR", true)
                            .putExtra("CUSTOM", true)
                    )
                } else {
                    var behaviorBean = BehaviorBean(
                        "SERVICE",
                        "category",
                        item.id.toString(),
                        item.index.toString(),
                        TimeUtils.getNowString()
                    )

                    StatisticManager.addData(*arrayOf(behaviorBean))
                    startActivity(
                        Intent(
                            this@ServiceHallActivity,
                            AppSwitchListAct::class.java
                        ).putExtra("NAME", item.title)
                            .putExtra("NAMEEN", item.titleEn)
                    )
                }
            }
            // 长按进入排序模式
            setItemLongClickCallback { view, _, _, _ ->
                if (findViewById<TextView>(R.id.tv_toolbar_sort).text == getString(R.string.rank)) {
                    val vibe = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibe.vibrate(
                            VibrationEffect.createOneShot(
                                10,
                                VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    } else {
                        vibe.vibrate(TimeUnit.MILLISECONDS.toMillis(10))
                    }
                    findViewById<TextView>(R.id.tv_toolbar_sort).text = getString(R.string.complete)
                    touchHelper.attachToRecyclerView(findViewById(R.id.rvHall))
                    mAdapterEn.setAnimate(true)
                    true
                } else false
            }
        }

        // Anonymous decoration with no overrides, so it adds no offsets and draws nothing.
        val itemDecoration = object : RecyclerView.ItemDecoration() {}
        findViewById<RecyclerView>(R.id.rvHall).apply {
            // Chinese uses 4 columns and the Chinese adapter, other languages 2 columns and the
            // English one; the choice is fixed for the activity's lifetime because isChinese is
            // read once at construction.
            layoutManager = GridLayoutManager(this@ServiceHallActivity, if (isChinese) 4 else 2)
            adapter = if (isChinese) mAdapter else mAdapterEn
            addItemDecoration(itemDecoration)
        }

        // Toggles sort mode. Entering attaches drag; leaving detaches it, stops animation and
        // saves the order without closing the screen.
        findViewById<TextView>(R.id.tv_toolbar_sort).setOnClickListener {
            if (findViewById<TextView>(R.id.tv_toolbar_sort).text == getString(R.string.rank)) {
                findViewById<TextView>(R.id.tv_toolbar_sort).text = getString(R.string.complete)
                touchHelper.attachToRecyclerView(findViewById(R.id.rvHall))
                mAdapter.setAnimate(true)
                mAdapterEn.setAnimate(true)
            } else {
                findViewById<TextView>(R.id.tv_toolbar_sort).text = getString(R.string.rank)
                touchHelper.attachToRecyclerView(null)
                mAdapter.setAnimate(false)
                mAdapterEn.setAnimate(false)
                updateIndex()
            }

        }

        // Categories come straight from the local record store during onCreate; nothing is fetched
        // from the network here.
        getCategoryData()
    }

    /**
     * While sorting, the back arrow asks whether to save. Confirm saves and closes only if the
     * request succeeds; cancel closes and discards the new order. Outside sort mode it just
     * closes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (findViewById<TextView>(R.id.tv_toolbar_sort).text != getString(R.string.rank)) {
                CommonDialog.newInstance(
                    "",
                    getString(R.string.save_service_sort_ask)
                )
                    .setOnClickDialogListener(object : CommonDialog.OnClickDialogListener {
                        override fun onConfirm() {
                            updateIndex(true)
                        }

                        override fun onCancel() {
                            finish()
                        }
                    }).show(supportFragmentManager, "finish")
            } else {
                finish()
            }
            // Consumes the home event so the default up navigation does not also run.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getCategoryData() {
        // Clearing first keeps repeated loads from duplicating entries.
        mData.clear()

        val record = RecordHandler.getInstance(BaseApp.getInstance())
            .readOneRecord("DB_CATEGORY_CACHE", Global.getUserId())

        // With no cached record mData stays empty, and the filter below then has nothing to
        // remove.
        if (record != null && !TextUtils.isEmpty(record.content)) {
            val categories = Global.gson.fromJson<ArrayList<HomeItem>>(
                record.content,
                object : TypeToken<ArrayList<HomeItem>>() {}.type
            )
            // 只保留一级分类
            mData.addAll(categories.filter { it.parentName.isNullOrBlank() })
            // Stable sort by the stored index, so categories with equal indexes keep their cached
            // order.
            mData.sortBy { it.index }
        }

        // 移除没有移动端应用的分类
        val appRecord = RecordHandler.getInstance(BaseApp.getInstance())
            .readOneRecord("DB_JWB_APPS_CACHE", Global.getUserId())
        if (appRecord != null && !TextUtils.isEmpty(appRecord.content)) {
            val rawAppList = Global.gson.fromJson<ArrayList<HomeItem>>(
                appRecord.content,
                object : TypeToken<ArrayList<HomeItem>>() {}.type
            )
            // Apps marked for PC do not count toward keeping a category.
            val apps = rawAppList.filter { it.device != "PC" }
            // The explicit iterator allows removal while traversing. Example: categories A and B,
            // where A's only app has device "PC" and B has one mobile app; A is removed and B
            // stays.
            val categories = mData.iterator()
            while (categories.hasNext()) {
                val item = categories.next()
                var hasChild = false
                apps.forEach {
                    if (it.category == item.title) {
                        hasChild = true
                        // return@forEach only moves on to the next app; the scan goes on, but
                        // hasChild stays true.
                        return@forEach
                    }
                }
                // If the app cache is missing or empty this whole pass is skipped and no category
                // is removed.
                if (!hasChild) categories.remove()
            }
        }
        // Only the Chinese adapter is told to recalculate before both adapters refresh.
        mAdapter.setNeedCalculate(true)
        mAdapter.notifyDataSetChanged()
        mAdapterEn.notifyDataSetChanged()
    }

    /**
     * Drag is allowed in all four directions; the swipe flags are 0, so swipe never fires.
     */
    private fun initTouchHelper() = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ) = makeMovementFlags(
            ItemTouchHelper.DOWN or ItemTouchHelper.UP or ItemTouchHelper.LEFT
                    or ItemTouchHelper.RIGHT, 0
        )

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.adapterPosition//得到拖动ViewHolder的position
            val toPosition = target.adapterPosition//得到目标ViewHolder的position
            val adapter = findViewById<RecyclerView>(R.id.rvHall).adapter
            try {
                if (mData.size > 0) {
                    // Moving forward swaps neighbours one step at a time. From 1 to 3: swap(1,2)
                    // then swap(2,3), which leaves the dragged item at 3 and shifts the old items
                    // at 2 and 3 back by one.
                    if (fromPosition < toPosition) {
                        for (i in fromPosition until toPosition) {
                            Collections.swap(
                                mData,
                                i,
                                i + 1
                            )//交换 mData 中 i, i+1 位置上的元素
                        }
                    } else {
                        // Moving backward mirrors this. From 3 to 1: swap(3,2) then swap(2,1).
                        for (i in fromPosition downTo toPosition + 1) {
                            Collections.swap(
                                mData,
                                i,
                                i - 1
                            )//交换 mData 中 i, i-1 位置上的元素
                        }
                    }
                    // Notifies whichever adapter is attached; both read the already-swapped mData.
                    adapter?.notifyItemMoved(fromPosition, toPosition)
                    return true
                }
            } catch (e: Exception) {
                // An exception from the swaps, such as an out-of-range position, rejects the move.
                return false
            }
            // On an empty list no move is made and false is returned.
            return false
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // When a drag starts, the item grows to 1.1x over 200 ms; the null viewHolder passed
            // on release is skipped.
            viewHolder?.let { ViewCompat.animate(it.itemView).setDuration(200).scaleX(1.1f).scaleY(1.1f).start() }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Returns the item to normal scale after the drag ends, undoing onSelectedChanged.
            ViewCompat.animate(viewHolder.itemView).setDuration(200).scaleX(1.0f).scaleY(1.0f).start()
        }

        // Left empty because swipe is disabled in getMovementFlags.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

    })

    /**
     * Sends each category's id with its 1-based position in mData: order [X, Y, Z] becomes X=1,
     * Y=2, Z=3, each typed "category". The screen closes only on success and only when finish is
     * true. A failure toasts the server message (or an empty string), an error toasts the
     * exception, and the activity stays open either way.
     */
    private fun updateIndex(finish: Boolean = false) {
        val cates = ArrayList<HomeItemBean>(mData.size).apply {
            mData.forEachIndexed { index, item ->
                add(HomeItemBean(item.id, index + 1, "category"))
            }
        }
        launchAndCollect({ mViewModel.updateCategory(HomeItems(cates)) }) {
            onSuccess {
                if (finish) finish()
            }
            onFailed { _, errorMsg ->
                Toast.makeText(this@ServiceHallActivity, errorMsg?.toString().orEmpty(), Toast.LENGTH_LONG).show()
            }
            onError { e, _, _ ->
                Toast.makeText(this@ServiceHallActivity, e.toString(), Toast.LENGTH_LONG).show()
            }
        }
    }
}
