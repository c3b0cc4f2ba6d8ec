/*
 * Shows a paged, searchable list of processes fetched from the server, with two local filters,
 * "mine" and "doing", that hide rows already fetched. Search, text edits, speech input,
 * pull-to-refresh and filter toggles all set isRefresh and request offset 0, while load-more sets
 * isLoadmore and requests from allList.size. The response callback clears both lists on refresh
 * and passes the rows through formatData, which appends every row to allList but only matching
 * rows to processList, the list the adapter shows. It then settles the header and footer state and
 * caches refresh responses in the record store. Only one GetProcessesTask is held at a time: it is
 * canceled before a new one starts and when the view is destroyed.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.belbenor.db.handler.RecordHandler
import cn.com.belbenor.frag.BaseFragment
import cn.com.belbenor.utils.hideKeyBoard

import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.footer.ClassicsFooter

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.act.BaseActivity
import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct
import edu.selnotro.infoplus.taskcenter.act.OADocViewAct
import edu.selnotro.infoplus.taskcenter.act.WebViewAct
import edu.selnotro.infoplus.taskcenter.adapter.HomeProcessAdapter
import edu.selnotro.infoplus.taskcenter.net.entity.ProcessPo
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetProcessDetailTask
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetProcessesTask
import edu.selnotro.infoplus.taskcenter.net.task.impl.RateProcessTask
import edu.selnotro.infoplus.taskcenter.tool.Tool
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.widget.CustomRefreshHeader
import edu.selnotro.infoplus.taskcenter.widget.RateDialog
import edu.selnotro.infoplus.taskcenter.widget.SpeechRecDialog
import edu.selnotro.json.Response

import kotlinx.android.synthetic.main.fragment_process_done.*

import java.io.Serializable

/**
 * Depends on mContext and the refresh hooks from BaseFragment, and on the synthetic view ids of
 * fragment_process_done.
 */
class DoneFrag : BaseFragment() {

    /**
     * Rebuilt on every onStart over the same processList, so it stays null until the first
     * onStart.
     */
    internal var homeProcessAdapter: HomeProcessAdapter? = null
    private var getProcessesTask: GetProcessesTask? = null
    /**
     * The two filters are applied locally in formatData, and both are also sent to the server:
     * filterDoing as onGoing and the negation of filterMine as sep.
     */
    private var filterMine = false
    private var filterDoing = false
    private var speechDialog: SpeechRecDialog? = null
    private var searchWatcher: TextWatcher? = null

    /**
     * The adapter's data, filtered from allList; it is only cleared and appended, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    internal val processList: ArrayList<ProcessPo>  = ArrayList()
    /**
     * Every row fetched for the current keyword, unfiltered; its size is the server offset for the
     * next page.
     */
    private val allList: ArrayList<ProcessPo>  = ArrayList()
    /**
     * isRefresh and isLoadmore mark which kind of request is in flight; the listeners use them as
     * guards and the callbacks reset them.
     */
    private var isRefresh: Boolean = false
    private var isLoadmore: Boolean = false
    private var keyword = ""  //后台搜索的关键词，下午滑动加载保留

    private var getDetailTask: GetProcessDetailTask? = null
    internal val rateDialog = RateDialog()
    /**
     * Makes the automatic refresh run only on the first onStart, so coming back to the fragment
     * keeps the rows already loaded.
     */
    private var first = true

    /**
     * Held as a field so that the count check in onStart can tell this decoration was already
     * added.
     */
    private val itemDecoration: RecyclerView.ItemDecoration = ProcessItemDecoration()

    /**
     * Returns the non-null mContext kept by BaseFragment instead of the nullable framework
     * context.
     */
    override fun getContext(): Context {
        return mContext
    }

    override fun beforeInitView() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_process_done, container, false)
    }

    override fun initView() {
    }

    /**
     * All wiring happens here rather than in initView, so it runs again on each start; the watcher
     * removal and the decoration count check keep that repetition from stacking listeners or
     * decorations.
     */
    override fun onStart() {
        super.onStart()
        // Returning false lets the editor still do its default handling of the action after the
        // search is launched.
        editSearch.setOnEditorActionListener(TextView.OnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyBoard(editSearch)
                keyword = editSearch.text.toString()
                isRefresh = true
                launchProcessTask(0, keyword, filterDoing, !filterMine)
            }
            false
        })
        // 添加输入监听
        searchWatcher?.let { editSearch.removeTextChangedListener(it) }
        // Each edit starts a new offset-0 request; because launchProcessTask cancels the previous
        // task, fast typing leaves only the last keyword's request running.
        searchWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Trimmed here, while the IME and speech paths take the text as typed.
                keyword = editable?.trim().toString()
                isRefresh = true
                launchProcessTask(0, keyword, filterDoing, !filterMine)
            }
        }
        editSearch.addTextChangedListener(searchWatcher)
        refreshLayout.setRefreshHeader(CustomRefreshHeader(getContext()))
        refreshLayout.setRefreshFooter(ClassicsFooter(getContext()))
        // Falls back to 16 when no activity is attached.
        var fontSize = 16
        val baseActivity = activity as BaseActivity?
        if (baseActivity != null) {
            fontSize = baseActivity!!.getFontSize()
        }
        rvProcess.layoutManager = LinearLayoutManager(getContext())
        // Guards against adding a second copy of the decoration when onStart runs again.
        if (rvProcess.getItemDecorationCount() == 0) {
            rvProcess.addItemDecoration(itemDecoration)
        }
        homeProcessAdapter = HomeProcessAdapter(mContext, processList, false, fontSize)
        rvProcess.setAdapter(homeProcessAdapter)
        // Routes a tapped row: OA-tagged rows whose id starts with neither prefix open
        // OADocViewAct with the whole ProcessPo, and every other row opens a web view,
        // CordovaViewAct when Global.isFinanceUrl accepts the URI. An empty URI stops both paths,
        // OA rows included.
        homeProcessAdapter!!.setOnItemClickListener(HomeProcessAdapter.OnItemClickListener { view, position ->
            val p = processList[position]
            val uri = p.uri
            if (TextUtils.isEmpty(uri)) {
                showToast(R.string.uri_error)
                return@OnItemClickListener
            }
            if ("OA" == p.tags && !p.id.startsWith("01000000-") && !p.id.startsWith("011000000-")) {
                val intent = Intent(activityContext, OADocViewAct::class.java)
                intent.putExtra("ProcessPo", p as Serializable)
                activityContext.startActivity(intent)
            } else {
                val intent = Intent(activityContext, if (Global.isFinanceUrl(uri)) CordovaViewAct::class.java else WebViewAct::class.java)
                intent.putExtra("URI", uri)
                intent.putExtra("NAME", p.name)
                activityContext.startActivity(intent)
            }
        })
        // The confirm listener is set again on each tap, replacing the previous one so that it
        // captures the tapped position before the shared dialog is shown.
        homeProcessAdapter!!.setOnRateClickListener(HomeProcessAdapter.OnRateClickListener { _, position ->
            rateDialog.setOnConfirmListener { rateId, rateTitle ->
                val rateProcessTask = RateProcessTask(processList[position].id, rateId, rateTitle)
                // The rate result goes to ProcessRateCallback together with this fragment, the row
                // position and the chosen rate id.
                rateProcessTask.execute(object : ProcessRateCallback(this@DoneFrag, position, rateId) {
                })
            }
            rateDialog.show(childFragmentManager, "rate")
        })
        // Only task clicks fetch anything; the detail request needs both the process id and its
        // system.
        homeProcessAdapter!!.setOnClickBottomListener(HomeProcessAdapter.OnClickBottomListener { view, position, isTaskClick ->
            if (isTaskClick) {
                view as LinearLayout
                GetProcessDetailTask(processList[position].id, processList[position].system)
                    .execute(object : ProcessDetailCallback(this@DoneFrag, position) {
                    })
            }
        })
        // A new dialog is made on each tap, and only a final, non-empty result fills the box and
        // starts a fresh search.
        ivSpeech.setOnClickListener { v ->
            speechDialog = SpeechRecDialog()
            if (speechDialog != null) {
                speechDialog!!.setOnRecListener({ result, isOver ->
                    if (isOver and !TextUtils.isEmpty(result)) {
                        editSearch.setText(result)
                        editSearch.setSelection(result.length)
                        keyword = editSearch.text.toString()
                        isRefresh = true
                        launchProcessTask(0, keyword, filterDoing, !filterMine)
                    }
                })
            }
            if (speechDialog != null) {
                speechDialog!!.show(childFragmentManager, "speech")
            }
        }
        // A pull while a refresh is already pending is ignored, and that request's callback closes
        // the header. A pending load-more is dropped, because launchProcessTask cancels its task
        // anyway.
        refreshLayout.setOnRefreshListener {
            if (isRefresh) {
                return@setOnRefreshListener
            }
            if (isLoadmore) {
                isLoadmore = false
            }
            isRefresh = true
            launchProcessTask(0, keyword, filterDoing, !filterMine) }
        refreshLayout.setOnLoadMoreListener {
            // Same guard for paging. A load-more while a refresh or search is pending is dropped,
            // since its offset belongs to the old list.
            if (isLoadmore) {
                return@setOnLoadMoreListener
            }
            if (isRefresh) {
                // Closes the footer at once so that it does not keep spinning for a request that
                // was never sent.
                refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            isLoadmore = true
            // The offset for the next page is the count of rows fetched, which is allList, not the
            // filtered list.
            launchProcessTask(allList.size, keyword, filterDoing, !filterMine)
        }
        //过滤内容
        llFilter.setOnClickListener { _ ->
            if (clFilter.visibility != View.VISIBLE) {
                clFilter.visibility = View.VISIBLE
                ivFilter.isSelected = true
                tvFilter.isSelected = true
            } else {
                clFilter.visibility = View.GONE
                ivFilter.isSelected = false
                tvFilter.isSelected = false
            }
        }
        // Changing a filter restarts from offset 0, with sep set to the negation of filterMine. A
        // pending load-more footer is closed as failed, because its page would belong to the old
        // query.
        cbFilterMe.setOnClickListener { _ ->
            filterMine = cbFilterMe.isChecked
            if (isLoadmore) {
                refreshLayout.finishLoadMore(false)
                isLoadmore = false
            }
            isRefresh = true
            launchProcessTask(0, keyword, filterDoing, !filterMine)
        }
        cbFilterDoing.setOnClickListener { _ ->
            filterDoing = cbFilterDoing.isChecked
            if (isLoadmore) {
                refreshLayout.finishLoadMore(false)
                isLoadmore = false
            }
            isRefresh = true
            launchProcessTask(0, keyword, filterDoing, !filterMine)
        }
        // Triggers the refresh listener once, which loads the first page.
        if (first) {
            refreshLayout.autoRefresh()
            first = false
        }
    }

    /**
     * Rebuilds processList from the last cached refresh response, stored as JSON under
     * DB_DONE_CACHE and keyed by user id. It returns early when there is no record, the content is
     * empty or the decoded response has no entities.
     */
    private fun getDataFromDB() {
        processList.clear()
        val havedoData = RecordHandler.getInstance(mContext).readOneRecord("DB_DONE_CACHE", Global.getUserId())
        if (havedoData != null && !TextUtils.isEmpty(havedoData.content)) {
            var response: Response<ProcessPo>?
            response = Global.gson.fromJson<Response<ProcessPo>>(havedoData.content, object : TypeToken<Response<ProcessPo>>() {}.type)
            if (response!!.entities == null) {
                return
            }
            formatData(response)
        }
    }

    override fun setViewStatus() {

    }

    /**
     * start is the row offset. When onGoing is false and sep is true, the four-argument
     * constructor is used; otherwise sep is passed as well. For example, with no filters set, sep
     * is true and the call becomes GetProcessesTask(false, 0, keyword, order).
     */
    private fun launchProcessTask(start: Int, keyword: String, onGoing: Boolean = false, sep: Boolean = true) {
        if (getProcessesTask != null) {
            getProcessesTask!!.cancel()
        }
        getProcessesTask = if (!onGoing && sep) {
            GetProcessesTask(false, start, keyword, Global.getOrder())
        } else {
            GetProcessesTask(onGoing, start, keyword, Global.getOrder(), sep)
        }
        if (getProcessesTask != null) {
            getProcessesTask!!.execute(object : TaskCallback<Response<ProcessPo>> {
                override fun deliverResponse(response: Response<ProcessPo>) {
                    // Shows the server's error text but still processes the response.
                    if(response.errno == 9999){
                        showToast(response.error)
                    }
                    getProcessesTask = null
                    // A refresh replaces both lists, while a load-more appends to them.
                    if (isRefresh) {
                        processList.clear()
                        allList.clear()
                    }
                    if (response.entities != null) {
                        formatData(response)
                    }
                    if (homeProcessAdapter != null) {
                        homeProcessAdapter!!.notifyDataSetChanged()
                    }
                    // For example, with total 45 and 20 rows held, load-more is enabled; after
                    // pages reach 40 and then 45, the load-more branch below marks that there is
                    // no more data.
                    if (response.total > allList.size) {
                        refreshLayout.setEnableLoadMore(true)
                    }
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                        isRefresh = false
                        // Only refresh responses are cached, so the cache holds the first page of
                        // the latest query.
                        val content = Global.gson.toJson(response)
                        RecordHandler.getInstance(mContext).updateOneRecord("DB_DONE_CACHE", content, Global.getUserId())

                        // After a refresh, the empty view follows the number of rows the server
                        // returned.
                        if (response.entities == null || response.entities.size == 0) {
                            this@DoneFrag.cs_ll.visibility = View.VISIBLE
                            this@DoneFrag.rvProcess.visibility = View.GONE
                        } else {
                            this@DoneFrag.cs_ll.visibility = View.GONE
                            this@DoneFrag.rvProcess.visibility = View.VISIBLE
                        }
                    }
                    if (isLoadmore) {
                        isLoadmore = false
                        if (response.total <= allList.size) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                            refreshLayout.setEnableLoadMore(false)
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                    }
                }

                // Both flags are reset so that the next pull or load-more passes the guards; the
                // lists are left as they were.
                override fun deliverError(error: VolleyError?) {
                    getProcessesTask = null
                    if (isRefresh) {
                        refreshLayout.finishRefresh(false)
                        isRefresh = false
                    }
                    if (isLoadmore) {
                        refreshLayout.finishLoadMore(false)
                        isLoadmore = false
                    }
                    showToast(R.string.net_error)
                }
            })
        }
    }

    /**
     * Each row gets its relative time from sort and goes into allList; it reaches processList only
     * if it passes the filters. For example, with filterDoing on, a row whose status is "done" is
     * stored but not shown. With filterMine on, rows with no owner or another owner's account are
     * skipped.
     */
    private fun formatData(response: Response<ProcessPo>) {
        for (p in response.entities) {
            //1.显示列表 2.格式化日期 3.添加到总列表做为数据源
            p.updateFormatTime = Tool.formatBetweenTime(mContext.resources, p.sort)
            allList.add(p)
            if (filterMine && (p.owner == null || p.owner.account != Global.getUserAccount())) continue
            if (filterDoing && p.status != "doing") continue
            processList.add(p)
        }
        if (processList.size == 0) {
            this.cs_ll.visibility = View.VISIBLE
            this.rvProcess.visibility = View.GONE
        } else {
            this.cs_ll.visibility = View.GONE
            this.rvProcess.visibility = View.VISIBLE
        }
    }

    /**
     * Cancels any request still running and drops its reference, since its callback works on this
     * view's widgets.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (getProcessesTask != null) {
            getProcessesTask!!.cancel()
        }
        getProcessesTask = null
    }

    /**
     * Adds one history row to ll for each task that has no withdrawTo. Pending tasks (status 1)
     * show the assignee and assign time in purple, and the others show the actor, the action time
     * and the action name in green. Names containing "Hidden" are replaced by the related_user
     * string. i is the index in p.tasks, counting skipped tasks.
     */
    private fun showTasks(p: ProcessPo, ll: LinearLayout) {
        for ((i, po) in p.tasks.withIndex()) {
            //提前格式化时间
            if (po.withdrawTo != null) continue
            // The times are multiplied by 1000 before formatting, for example 60 becomes 60000.
            po.actionFormatTime = Tool.getFormatDateS(po.actionTime * 1000)
            po.assignFormatTime = Tool.getFormatDateS(po.assignTime * 1000)
            val view: View = LayoutInflater.from(ll.context).inflate(R.layout.workflow_history_item, ll, false)
            val taskName = view.findViewById<TextView>(R.id.text_taskName)
            taskName.text = po.name
            val action = view.findViewById<TextView>(R.id.text_actionName)
            val user = view.findViewById<TextView>(R.id.text_user)
            val time = view.findViewById<TextView>(R.id.text_time)
            val statusIv = view.findViewById<ImageView>(R.id.iv_status)
            val dashLineT = view.findViewById<View>(R.id.iv_dash_line_top)
            val dashLineB = view.findViewById<View>(R.id.iv_dash_line_bottom)
            if (po.status == 1) {
                if(po.assignUser!=null){
                    var tvuser = po.assignUser.name
                    if(tvuser.contains("Hidden")) tvuser = getString(R.string.related_user)
                    user.text = tvuser
                }else{
                    user.visibility = View.GONE
                }

                time.text = po.assignFormatTime
                action.setText(R.string.actionPending)
                action.setTextColor(Color.parseColor("#B535C0"))
                statusIv.setImageResource(R.drawable.ic_svg_doing_purple)
            } else {
                if(po.actionUser!=null){
                    var tvuser = po.actionUser.name
                    if(tvuser.contains("Hidden")) tvuser = getString(R.string.related_user)
                    user.text = tvuser
                }else{
                    user.visibility = View.GONE
                }

                time.text = po.actionFormatTime
                if (po.actionName != null) {
                    action.text = po.actionName
                    action.setTextColor(Color.parseColor("#5A9218"))
                }
                statusIv.setImageResource(R.drawable.ic_svg_done_green)
            }
            // The first row has no top connector, and for a killed process it is relabeled as
            // terminated in red.
            if (i == 0) {
                dashLineT.visibility = View.GONE
                if ("killed" == p.status) {
                    action.setTextColor(Color.parseColor("#FC1925"))
                    action.text = getString(R.string.terminate)
                    statusIv.setImageResource(R.drawable.ic_svg_stop)
                }
            }
            // The last row has no bottom connector.
            if (i == p.tasks.size - 1) {
                dashLineB.visibility = View.GONE
            }
            ll.addView(view)
        }
    }

    /**
     * Re-applies the filters to allList without a network request. Here the owner is matched by id
     * against Global.getUserId, while formatData matches by account.
     */
    private fun updateList() {
        processList.clear()
        processList.addAll(allList.filter { p ->
            val conditionUsr = if (filterMine) {
                p.owner!!.id == Global.getUserId()
            } else {
                true
            }
            val conditionDing = if (filterDoing) {
                p.status == "doing"
            } else {
                true
            }
            conditionUsr && conditionDing
        })


        if (homeProcessAdapter != null) {
            homeProcessAdapter!!.notifyDataSetChanged()
        }
        if (processList.size == 0) {
            this.cs_ll.visibility = View.VISIBLE
            this.rvProcess.visibility = View.GONE
        } else {
            this.cs_ll.visibility = View.GONE
            this.rvProcess.visibility = View.VISIBLE
        }
    }

    /**
     * Refresh requests from outside are ignored; reloading only comes from this fragment's own
     * controls.
     */
    override fun refreshFragment(type: BaseFragment.RefreshType?) {}
}
