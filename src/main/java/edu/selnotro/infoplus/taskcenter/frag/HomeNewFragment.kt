/*
 * Builds a configurable home screen from a server-supplied list of modules, each with a code such
 * as TOP, SERVICE, FAVOR, AD, THEME, SEARCH, POPULAR or MSG. When the view is created it first
 * renders the cached module list, categories and favourites from the per-user record store. The
 * view model's live data then replaces that content as fresh results arrive, and onResume starts
 * those fetches only while needRefresh is set. Each generated section is inflated into llContent
 * and tagged with its code, and a tag lookup stops a section from being added twice across
 * rebuilds. Category and favourite grids read from lists that are refilled in place and shown
 * through lazily built adapters chosen by the app language, and every click records a behaviour
 * event before routing to a URL, a web view or a list screen.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.db.handler.RecordHandler
import cn.com.belbenor.frag.BaseFragment
import cn.com.belbenor.network.observer.observeState
import cn.com.belbenor.utils.ktx.isChineseLanguage
import cn.com.belbenor.utils.ktx.isNetworkAvailable
import coil.load
import com.google.gson.reflect.TypeToken
import com.zhpan.bannerview.BannerViewPager
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.act.AppCollectAct
import edu.selnotro.infoplus.taskcenter.act.AppSwitchListAct
import edu.selnotro.infoplus.taskcenter.act.MineAct
import edu.selnotro.infoplus.taskcenter.act.SearchAppAct
import edu.selnotro.infoplus.taskcenter.act.SearchAppWebAct
import edu.selnotro.infoplus.taskcenter.act.ServiceHallActivity
import edu.selnotro.infoplus.taskcenter.act.WebViewAct
import edu.selnotro.infoplus.taskcenter.adapter.HomeBannerAdapter
import edu.selnotro.infoplus.taskcenter.adapter.ServiceHallAdapter
import edu.selnotro.infoplus.taskcenter.adapter.ServiceHallEnAdapter
import edu.selnotro.infoplus.taskcenter.bean.BehaviorBean
import edu.selnotro.infoplus.taskcenter.bean.CustomizeInfo
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.bean.HomeModule
import edu.selnotro.infoplus.taskcenter.net.entity.MessageResponse
import edu.selnotro.infoplus.taskcenter.tool.Tool
import edu.selnotro.infoplus.taskcenter.util.AppDataStore
import edu.selnotro.infoplus.taskcenter.util.CheckUpdateManager
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.SizeUtils
import edu.selnotro.infoplus.taskcenter.util.StatisticManager
import edu.selnotro.infoplus.taskcenter.util.SvgXmlUtil
import edu.selnotro.infoplus.taskcenter.util.TimeUtils
import edu.selnotro.infoplus.taskcenter.vm.HomeViewModel
import edu.selnotro.infoplus.taskcenter.vm.MainViewModel
import edu.selnotro.infoplus.taskcenter.widget.CustomRefreshHeader
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView
import kotlinx.android.synthetic.main.fragment_home_new.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * Home page fragment. Passing hasIntent as true turns off the one-time replay of the cached
 * customize list on the first start.
 */
class HomeNewFragment(private val hasIntent: Boolean = false) : BaseFragment() {
    /**
     * Lets the host show the message count, capped at 99 by updateMessage, in a badge, and apply
     * the theme colour string to the bottom area.
     */
    interface OnUpdateMessageBadgeListener {
        fun onUpdateMessageBadge(messageNumber: Int)
        fun onUpdateBottom(color: String)
    }

    internal val mViewModel by viewModels<HomeViewModel>()
    private val mMainViewModel by activityViewModels<MainViewModel>()
    /**
     * Messages shown in the flipper. Each msgLiveData result refills this list, skipping every
     * entry whose type is "alert".
     */
    private val mMessageList = ArrayList<MessageResponse.EntityBean.ContentBean>()
    /**
     * Banner inside the AD section. It is kept so that a later update can refresh an existing
     * banner instead of inflating a new one.
     */
    private var mBanner: BannerViewPager<HomeItem>? = null
    /**
     * Root views of the inflated sections. Each stays null until its module code is first
     * rendered. A non-null viewMsg is what makes onResume fetch messages again.
     */
    private var viewApp: View? = null
    private var viewMsg: View? = null
    private var viewCollect: View? = null
    private var viewBanner: View? = null
    private var viewRecommend: View? = null
    /**
     * Web view of the POPULAR section. It is destroyed and set to null on every full rebuild and
     * in onDestroyView.
     */
    private var mWebView: TaskCenterWebView? = null
    private var mOnUpdateBadgeListener: OnUpdateMessageBadgeListener? = null
    /**
     * Set only while the current module list has a SEARCH module whose first item has a non-blank
     * URL. The Boolean argument says whether speech input was requested. Both fields are cleared
     * at the start of every generateLayout.
     */
    private var searchCallback: ((String, Boolean) -> Unit)? = null
    private var searchTargetUrl: String? = null

    /**
     * Favourites in display order. The list always ends with a sentinel entry titled "更多" that the
     * click handler treats as a link to the full favourites screen.
     */
    val collectList = ArrayList<HomeItem>()
    /**
     * Up to eight categories for the service grid. Updates clear and refill this same list, then
     * notify the matching adapter.
     */
    val categoryList = ArrayList<HomeItem>()
    /**
     * Starts as true so the first onResume fetches everything. It is reset after those fetches and
     * set again by refreshFragment and before opening screens that can change the data.
     */
    private var needRefresh = true
    val isChinese = isChineseLanguage()
    /**
     * Makes the customize-cache replay in onStart run only on the first start of this instance.
     */
    private var isFirst = true
    /**
     * True when the stored customize value is the "EMPTY" marker or any other non-blank text, even
     * if parsing that text then fails.
     */
    var hasCustomCache = false

    /**
     * The Chinese and English adapters are created on first access. Only the pair that matches
     * isChinese is ever attached or given click callbacks.
     */
    internal val mCategoryAdapter by lazy {
        ServiceHallAdapter(categoryList, true, mViewModel)
    }

    internal val mCategoryEnAdapter by lazy {
        ServiceHallEnAdapter(categoryList, true, mViewModel)
    }

    internal val mCollectAdapter by lazy {
        ServiceHallAdapter(collectList, false, mViewModel)
    }

    internal val mCollectEnAdapter by lazy {
        ServiceHallEnAdapter(collectList, false, mViewModel)
    }

    /**
     * Spacing decoration used only on the English favourites grid.
     */
    private val decoration = DecorationItem()
    /**
     * Module codes from the last rendered list, in order. checkRelayout compares a new list
     * against it to decide whether the section order has changed.
     */
    private var layoutList = ArrayList<String>()
    /**
     * Refreshed by checkBirth when the view is created and on each resume. While it is false, AD
     * items whose remark contains the fixed marker text are left out of the banner.
     */
    var isBirth = false

    override fun beforeInitView() {

    }

    override fun initView() {

    }

    override fun setViewStatus() {

    }

    /**
     * Only marks the data as stale. The fetch itself happens on the next onResume.
     */
    override fun refreshFragment(type: RefreshType) {
        setNeedRefresh(true)
    }

    override fun getContext(): Context? {
        return mContext
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivSetting.setOnClickListener {
            startActivity(Intent(mContext, MineAct::class.java).putExtra("SETTING", true))
        }
        // Speech and plain search both open the SEARCH module's web target when one is configured,
        // and fall back to the in-app SearchAppAct when none is. Only this button requests speech.
        iv_speech.setOnClickListener {
            val callback = searchCallback
            val targetUrl = searchTargetUrl
            if(callback != null && !targetUrl.isNullOrBlank()){
                callback(targetUrl, true)
            }else{
                startActivity(Intent(mContext, SearchAppAct::class.java).putExtra("speech", true))
            }
        }
        rl_search.setOnClickListener {
            val callback = searchCallback
            val targetUrl = searchTargetUrl
            if(callback != null && !targetUrl.isNullOrBlank()){
                callback(targetUrl, false)
            }else{
                startActivity(Intent(mContext, SearchAppAct::class.java))
            }
        }
        smartRefresh.setRefreshHeader(CustomRefreshHeader(context))
        // A pull reloads categories and apps, favourites and the module list. The spinner stops
        // when appsLiveData succeeds or when the module list returns an error.
        smartRefresh.setOnRefreshListener {
            lifecycleScope.launch {
                onRefreshLoad(this@HomeNewFragment)
            }
            mViewModel.saveCategoryAndApps()
            mViewModel.getCollect()
            mViewModel.getFrontPage()
        }
        lifecycleScope.launchWhenCreated {
            isBirth = mViewModel.checkBirth()
        }
        // Observers are registered before the cache is rendered. The cache is loaded before the
        // pending-search check, so a cached SEARCH module can already provide searchCallback to
        // goSearch.
        initObserver()
        loadCache()
        CheckUpdateManager.checkUpdate()
        if (mMainViewModel.pendingSearch) {
            goSearch()
        }
    }

    override fun onStart() {
        super.onStart()
        // The replay runs only on the first onStart. Later starts, such as returning from another
        // screen, skip it.
        if (isFirst) {
            if (!hasIntent) {
                loadCustomizeCache()
            }
            isFirst = false
        }
    }

    /**
     * Reads the stored customize list. "EMPTY" marks a stored empty value. Any other non-blank
     * text is parsed as JSON and passed to showDefaultCustom, which may open a web page
     * immediately. A parse failure is only printed.
     */
    private fun loadCustomizeCache() {
        val string = AppDataStore.getData("CUSTOMIZE", "")
        if (string == "EMPTY") {
            hasCustomCache = true
        } else if (string.isNotBlank()) {
            hasCustomCache = true
            try {
                val list: List<CustomizeInfo> =
                    Global.gson.fromJson(string, object : TypeToken<List<CustomizeInfo>>() {}.type)
                showDefaultCustom(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            hasCustomCache = false
        }
    }

    /**
     * Renders from the per-user record store before any network result arrives: the module list
     * (which rebuilds llContent but skips POPULAR), the categories and the favourites. Each block
     * stands alone. A missing record or JSON that fails to parse leaves that part unchanged.
     */
    private fun loadCache() {
        val recFront = RecordHandler.getInstance(BaseApp.instance).readOneRecord(
            "DB_JWB_FRONTPAGE_CACHE", Global.userId
        )
        if (recFront != null && !TextUtils.isEmpty(recFront.content)) {
            try {
                val list: List<HomeModule> =
                    Global.gson.fromJson(recFront.content, object : TypeToken<List<HomeModule>>() {}.type)
                generateLayout(list, true, isFromCache = true)
            } catch (e: Exception) {
            }
        }
        val recCategory = RecordHandler.getInstance(BaseApp.instance).readOneRecord(
            "DB_CATEGORY_CACHE", Global.userId
        )
        if (recCategory?.content.isNullOrBlank().not()) {
            try {
                val categories: ArrayList<HomeItem> =
                    Global.gson.fromJson(recCategory!!.content, object : TypeToken<ArrayList<HomeItem>>() {}.type)
                // Keeps only top-level entries (blank parentName), orders them with CategoryOrder
                // and takes the first eight. For example, twelve top-level entries produce eight
                // tiles.
                val categoryList = categories.filter {
                    it.parentName.isNullOrBlank()
                }.sortedWith(CategoryOrder()).take(8)
                this.categoryList.clear()
                this.categoryList.addAll(categoryList)
            } catch (e: Exception) {
            }
        }
        val recCollect = RecordHandler.getInstance(BaseApp.instance).readOneRecord(
            "DB_JWB_COLLECT_CACHE", Global.userId
        )
        if (recCollect?.content.isNullOrBlank().not()) {
            try {
                val collects: ArrayList<HomeItem> =
                    Global.gson.fromJson(recCollect!!.content, object : TypeToken<ArrayList<HomeItem>>() {}.type)
                collectList.clear()
                // Entries with canManage false come first in their stored order, followed by the
                // remaining entries sorted by CollectOrder. For [A manageable, B fixed, C
                // manageable] the result is B, then A and C in CollectOrder, then the sentinel.
                val notCanManage = collects.filter {
                    !it.canManage
                }
                val manageList = collects - notCanManage
                collectList.addAll(notCanManage)
                collectList.addAll(manageList.sortedWith(CollectOrder()))
                // The click handlers recognise this sentinel by its title alone.
                val moreCollect = HomeItem()
                moreCollect.title = "更多"
                collectList.add(moreCollect)
            } catch (e: Exception) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            isBirth = mViewModel.checkBirth()
        }
        // These fetches run once per stale period: categories and apps, favourites, the module
        // list and the customize info. The flag then stays off until something sets it again.
        if (needRefresh) {
            mViewModel.saveCategoryAndApps()
            mViewModel.getCollect()
            mViewModel.getFrontPage()
            mViewModel.getCustomizeInfo()
            needRefresh = false
        }
        // Messages are fetched again on every resume, but only when the module list has created a
        // MSG section.
        if (viewMsg != null) {
            mViewModel.getMessage()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The web view is destroyed before its reference is dropped, so a recreated view starts
        // without it.
        mWebView?.destroy()
        mWebView = null
    }

    private fun initObserver() {
        // A non-null result refills the message list and redraws the flipper. A null result hides
        // the section.
        mViewModel.msgLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                mMessageList.clear()
                it.entities?.forEach { bean ->
                    if ("alert" != bean.type) {
                        mMessageList.add(bean)
                    }
                }
                updateMessage()
            }
            if (it == null) {
                viewMsg?.visibility = View.GONE
            }
        }
        // If checkViewType accepts the list, the screen is always rebuilt from scratch. Otherwise
        // it is rebuilt only when checkRelayout finds a different code order, and in every other
        // case sections are updated in place. Example: the previous list [TOP, SERVICE, FAVOR] and
        // a new list [TOP, FAVOR, SERVICE] differ at index 1, so a full rebuild happens.
        mViewModel.layoutLiveData.observeState(this) {
            onSuccess = {
                if (mViewModel.checkViewType(it)) {
                    generateLayout(it, true)
                    // This assignment replaces the list that generateLayout built, so it records
                    // every code, including an AD code that generateLayout dropped because it had
                    // no items.
                    layoutList = ArrayList(it.map { it1 -> it1.code })
                } else {
                    // checkRelayout has to read layoutList here, before generateLayout clears it.
                    if (checkRelayout(it)) {
                        generateLayout(it, true)
                    } else {
                        generateLayout(it, false)
                    }
                    layoutList = ArrayList(it.map { it1 -> it1.code })
                }
            }
            onFailed = { _, _ ->
            }
            // An error only stops the pull-to-refresh spinner. A failure leaves the screen as it
            // is.
            onError = { _, _, _ ->
                smartRefresh.finishRefresh()
            }
        }
        // Network favourites are ordered the same way as cached ones: non-manageable entries
        // first, then the rest sorted by CollectOrder, then the sentinel. Adapters are notified
        // only when a FAVOR section exists.
        mViewModel.collectLiveData.observeState(this) {
            onSuccess = {
                collectList.clear()
                val canManagerList = it.filter {
                    !it.canManage
                }
                val cannotManagerList = it - canManagerList
                collectList.addAll(canManagerList)
                collectList.addAll(cannotManagerList.sortedWith(CollectOrder()))
                val moreCollect = HomeItem()
                moreCollect.title = "更多"
                collectList.add(moreCollect)
                if (viewCollect != null) {
                    if (isChinese) {
                        mCollectAdapter.notifyDataSetChanged()
                    } else {
                        mCollectEnAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
        mViewModel.categoryLiveData.observeState(this) {
            // Network categories are taken in the order received, up to the first eight, without
            // the parent filter and sorting applied to cached ones.
            onSuccess = {
                categoryList.clear()
                categoryList.addAll(it.take(8))
                if (isChinese) {
                    mCategoryAdapter.notifyDataSetChanged()
                } else {
                    mCategoryEnAdapter.notifyDataSetChanged()
                }
            }
            // On error the list keeps its previous contents, but the grid is still redrawn.
            onError = { _, _, _ ->
                if (isChinese) {
                    mCategoryAdapter.notifyDataSetChanged()
                } else {
                    mCategoryEnAdapter.notifyDataSetChanged()
                }
            }
        }
        // Successful loading of the apps ends the pull-to-refresh animation.
        mViewModel.appsLiveData.observeState(this) {
            onSuccess = {
                smartRefresh.finishRefresh()
            }
        }
        mViewModel.recommendConfigLiveData.observeState(this) {
            onSuccess = {
                if (viewRecommend != null) {
                    // Only a webUrlSwitch of exactly "0" removes the POPULAR section. Any other
                    // value, including null or empty, keeps it.
                    if (TextUtils.isEmpty(it.webUrlSwitch).not() && "0" == it.webUrlSwitch) {
                        llContent.removeView(viewRecommend)
                        viewRecommend = null
                    }
                }
            }
        }
        mViewModel.customizeInfoLiveData.observeState(this) {
            onSuccess = {
                showDefaultCustom(it)
            }
        }
    }

    /**
     * Sorts the entries flagged precedingStd with CustomizeOrder and opens the first one full
     * screen in WebViewAct with the bar hidden. If no entry is flagged, nothing happens.
     */
    internal fun showDefaultCustom(customizeList: List<CustomizeInfo>) {
        var checkList = customizeList.filter {
            it.precedingStd == true
        }
        checkList = checkList.sortedWith(CustomizeOrder())
        if (checkList.isNotEmpty()) {
            val first = checkList.first()
            startActivity(
                Intent(mContext, WebViewAct::class.java).putExtra(
                    "URI",
                    first.url
                ).putExtra("HIDEBAR", true).putExtra(
                    "CUSTOM",
                    true
                )
            )
        }
    }

    /**
     * Walks the modules in order. With needRemove, llContent and the web view are cleared first,
     * so every section is inflated again in list order. Without it, sections already found by tag
     * are kept and only missing ones are appended at the end. TOP, THEME and SEARCH change views
     * or fields outside llContent and are applied on every call. isFromCache skips POPULAR.
     */
    private fun generateLayout(list: List<HomeModule>, needRemove: Boolean, isFromCache: Boolean = false) {
        if (needRemove) {
            llContent.removeAllViews()
            viewRecommend = null
            mWebView?.destroy()
            mWebView = null
        }
        // layoutList is rebuilt from this list, so it ends up matching the codes just walked.
        layoutList.clear()
        searchCallback = null
        searchTargetUrl = null
        for (item in list) {
            layoutList.add(item.code)
            when (item.code) {
                "TOP" -> {
                    initTop(item.items.sortedWith(TopOrder()))
                }
                "MSG" -> {
                    // The message section stays hidden until updateMessage finds messages. A tap
                    // opens the message centre through its deep link, and messages are fetched as
                    // soon as the section is created.
                    if (!checkViewTag("MSG")) {
                        viewMsg = LayoutInflater.from(activityContext).inflate(
                            R.layout.layout_frontpage_message,
                            llContent,
                            false
                        )
                        viewMsg?.visibility = View.GONE
                        viewMsg?.tag = "MSG"
                        llContent.addView(viewMsg)
                        viewMsg?.setOnClickListener {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("taskcenter://edu.selnotro.push/messageCenter")
                                )
                            )
                        }
                        mViewModel.getMessage()
                    }
                }
                "SERVICE" -> {
                    // Created once. initServiceHall wires clicks, the grid and the adapter for the
                    // new view.
                    if (!checkViewTag("SERVICE")) {
                        viewApp = LayoutInflater.from(activityContext).inflate(
                            R.layout.layout_frontpage_app,
                            llContent,
                            false
                        )
                        viewApp?.tag = "SERVICE"
                        llContent.addView(viewApp)
                        initServiceHall()
                    }
                }
                "SEARCH" -> {
                    // Only the first item's URL is used. If it is blank, both search fields stay
                    // null and search falls back to the in-app screen.
                    val uri = item.items.firstOrNull()?.url.orEmpty()
                    if(uri.isNotBlank()){
                        searchTargetUrl = uri
                        searchCallback = { targetUrl, speech ->
                            startActivity(Intent(context, SearchAppWebAct::class.java).apply {
                                putExtra("URI", targetUrl)
                                putExtra("SPEECH", speech)
                            })
                        }
                    }
                }
                "AD" -> {
                    // An item is dropped only when isBirth is false and its remark is non-blank
                    // and contains the fixed marker text. The remaining items are ordered by
                    // AdOrder.
                    val ads = item.items.filter {
                        val remark = it.remark
                        val isBirthAd = (isBirth.not() && remark.isNullOrBlank().not() && remark.contains("生日"))
                        isBirthAd.not()
                    }.sortedWith(AdOrder())
                    if(ads.isEmpty()){
                        layoutList.remove("AD")
                    }
                    // A new AD section is created only when items remain. An existing banner gets
                    // the filtered data and is hidden when that data is empty.
                    if (!checkViewTag("AD")) {
                        if (ads.isNotEmpty()) {
                            viewBanner = LayoutInflater.from(activityContext).inflate(
                                R.layout.layout_frontpage_banner,
                                llContent,
                                false
                            )
                            viewBanner?.tag = "AD"
                            llContent.addView(viewBanner)
                            mBanner = viewBanner?.findViewById(R.id.bvp)
                            mBanner?.apply {
                                val margin = SizeUtils.dp2px(4f)
                                setIndicatorMargin(margin, margin, margin, margin)
                                setAdapter(HomeBannerAdapter(activityContext))
                                // Registering with the fragment lifecycle ties the banner's
                                // automatic paging to that lifecycle.
                                registerLifecycleObserver(lifecycle)
                                create()
                            }
                            mBanner?.refreshData(ads)
                        }
                    } else {
                        mBanner?.refreshData(ads)
                        mBanner?.let {
                            if(ads.isNotEmpty()){
                                it.visibility = View.VISIBLE
                            }else{
                                it.visibility = View.GONE
                            }
                        }
                    }
                }
                "BOTTOM" -> {

                }
                "THEME" -> {
                    // Each item's data is parsed as a colour. Values that Color.parseColor rejects
                    // are skipped silently. The last valid colour sets the toolbar scrim, the
                    // bottom colour and the fallback background. For example, "#3366CC" followed
                    // by an unparseable value leaves the scrim at #3366CC.
                    var hasImage = false
                    var hasBottomColor = ""
                    for (theme in item.items) {
                        if (!theme.data.isNullOrBlank()) {
                            try {
                                collapsing.setContentScrimColor(Color.parseColor(theme.data))
                                mOnUpdateBadgeListener?.onUpdateBottom(theme.data.orEmpty())
                                hasBottomColor = theme.data.orEmpty()
                            } catch (e: Exception) {
                            }
                        }
                        if (!theme.imgUrl.isNullOrBlank()) {
                            hasImage = true
                            ivTopBg.load(theme.imgUrl)
                        }
                    }
                    // With no image URL, the top background shows the last valid colour, or
                    // darkblue when there is none or it fails to parse.
                    if (!hasImage) {
                        if(hasBottomColor.isBlank()){
                            ivTopBg.setImageResource(R.color.darkblue)
                        }else{
                            try{
                                ivTopBg.setImageDrawable(ColorDrawable(Color.parseColor(hasBottomColor)))
                            }catch(e: Exception){
                                ivTopBg.setImageResource(R.color.darkblue)
                            }
                        }
                    }
                }
                "FAVOR" -> {
                    if (!checkViewTag("FAVOR")) {
                        viewCollect = LayoutInflater.from(activityContext).inflate(
                            R.layout.layout_frontpage_collect,
                            llContent,
                            false
                        )
                        viewCollect?.tag = "FAVOR"
                        llContent.addView(viewCollect)
                        initCollect()
                    }
                }
                "POPULAR" -> {
                    // A cached list never creates or loads the POPULAR web view.
                    if (isFromCache) {
                        continue
                    }
                    // Picks up a section that is still in llContent after a partial update, so it
                    // is reused rather than inflated again.
                    if (viewRecommend == null) {
                        viewRecommend = llContent.findViewWithTag("POPULAR")
                    }
                    if (checkViewTag("POPULAR").not() && viewRecommend == null) {
                        if (item.items.isNotEmpty()) {
                            viewRecommend = LayoutInflater.from(activityContext).inflate(
                                R.layout.layout_frontpage_recommend,
                                llContent,
                                false
                            )
                            // The section stays hidden until the page finishes loading. It is
                            // removed entirely on any resource error reported to this client.
                            viewRecommend?.visibility = View.GONE
                            viewRecommend?.tag = "POPULAR"
                            mWebView = viewRecommend?.findViewById(R.id.webViewRecommend)
                            val settings = mWebView!!.settings
                            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                            settings.useWideViewPort = true
                            settings.loadWithOverviewMode = true
                            // Without a network connection, the cache is preferred over the
                            // network.
                            settings.cacheMode =
                                if (isNetworkAvailable()) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_CACHE_ELSE_NETWORK
                            mWebView?.apply {
                                setShowRefreshCircle(false)
                                webView.setBackgroundColor(0)
                                setWebViewClient(object : WebViewClient() {
                                    override fun onReceivedError(
                                        view: WebView?,
                                        request: WebResourceRequest?,
                                        error: WebResourceError
                                    ) {
                                        super.onReceivedError(view, request, error)
                                        if (viewRecommend != null) {
                                            llContent.removeView(viewRecommend)
                                            viewRecommend = null
                                        }
                                    }

                                    override fun onPageFinished(view: WebView?, url: String?) {
                                        super.onPageFinished(view, url)
                                        viewRecommend?.visibility = View.VISIBLE
                                    }
                                })
                            }
                            llContent.addView(viewRecommend)
                            mWebView?.loadUrl(item.items.first().url)
                        }
                    } else {
                        // An existing section reuses its web view and loads the first item's URL,
                        // if there is one.
                        mWebView = viewRecommend?.findViewById(R.id.webViewRecommend)
                        item.items.firstOrNull()?.let { mWebView?.loadUrl(it.url) }
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Handles one to four items. Any other count leaves the top row unchanged. The first slot is
     * never hidden here.
     */
    private fun initTop(items: List<HomeItem>) {
        when (items.size) {
            1 -> {
                clTop2.visibility = View.GONE
                clTop3.visibility = View.GONE
                clTop4.visibility = View.GONE
                setupTopButton(iconTop1, tvTop1, clTop1, items[0])
            }
            2 -> {
                clTop2.visibility = View.VISIBLE
                clTop3.visibility = View.GONE
                clTop4.visibility = View.GONE
                setupTopButton(iconTop1, tvTop1, clTop1, items[0])
                setupTopButton(iconTop2, tvTop2, clTop2, items[1])
            }
            3 -> {
                clTop2.visibility = View.VISIBLE
                clTop3.visibility = View.VISIBLE
                clTop4.visibility = View.GONE
                setupTopButton(iconTop1, tvTop1, clTop1, items[0])
                setupTopButton(iconTop2, tvTop2, clTop2, items[1])
                setupTopButton(iconTop3, tvTop3, clTop3, items[2])
            }
            4 -> {
                clTop2.visibility = View.VISIBLE
                clTop3.visibility = View.VISIBLE
                clTop4.visibility = View.VISIBLE
                setupTopButton(iconTop1, tvTop1, clTop1, items[0])
                setupTopButton(iconTop2, tvTop2, clTop2, items[1])
                setupTopButton(iconTop3, tvTop3, clTop3, items[2])
                setupTopButton(iconTop4, tvTop4, clTop4, items[3])
            }
        }
    }

    private fun setupTopButton(
        iv: ImageView,
        tv: TextView,
        cl: ConstraintLayout,
        item: HomeItem
    ) {
        // In English the title falls back to the Chinese title when titleEn is blank.
        tv.text = if (!isChinese) {
            if (!item.titleEn.isNullOrBlank()) {
                item.titleEn
            } else {
                item.title
            }
        } else {
            item.title
        }
        // A positive iconId looks up a stored SVG. If none is stored, SetupTopButtonIcon fetches
        // the icon on the main dispatcher. Otherwise a default icon is shown.
        if (item.iconId > 0) {
            val svgString = SvgXmlUtil.getSvg(item.iconId)
            if (svgString.isNullOrBlank()) {
                CoroutineScope(Dispatchers.Main).launch {
                    SetupTopButtonIcon(item, iv, this@HomeNewFragment)
                }
            } else {
                // remote icons are loaded by URL, inline SVG markup is decoded from bytes
                val inputSvg = if (svgString.startsWith("http")) {
                    svgString
                } else {
                    svgString.trimIndent().encodeToByteArray()
                }
                iv.load(inputSvg)
            }
        } else {
            iv.load(R.drawable.ic_collect_default)
        }
        // Records a TOP click with an empty index before opening the item URL under the
        // language-specific title.
        cl.setOnClickListener {
            StatisticManager.addData(
                BehaviorBean(
                    "TOP",
                    "layoutDetails",
                    item.id.toString(),
                    "",
                    TimeUtils.getNowString()
                )
            )
            Global.jumpUrl(
                mContext,
                item.url,
                if (isChinese) item.title else item.titleEn.let { if (it.isNullOrBlank()) item.title else it }
            )
        }
    }

    private fun initServiceHall() {
        // "More" marks the data as stale, so returning from the service hall reloads it on resume.
        viewApp?.findViewById<TextView>(R.id.tvAppMore)?.setOnClickListener {
            setNeedRefresh(true)
            startActivity(Intent(mContext, ServiceHallActivity::class.java))
        }
        if (isChinese) {
            // Click routing: app and organizeZone items with a URL record an event, report the
            // item as recent and jump to its URL with certId. Customized items with a URL open in
            // WebViewAct. Everything else opens AppSwitchListAct by title.
            mCategoryAdapter.setItemClickCallback { _, item, _ ->
                if (item.displayType == "app" || item.displayType == "organizeZone") {
                    if (item.url.isNullOrBlank().not()) {
                        StatisticManager.addData(
                            BehaviorBean(
                                "SERVICE",
                                "category",
                                item.id.toString(),
                                "",
                                TimeUtils.getNowString()
                            )
                        )
                        StatisticManager.uploadRecent(
                            item.id.toString(),
                            item.url ?: ""
                        )
                        Global.jumpUrl(
                            mContext,
                            item.url,
                            if (isChinese) item.title else item.titleEn.let { if (it.isNullOrBlank()) item.title else it },
                            item.certId
                        )
                        return@setItemClickCallback
                    }
                }
                // A customized item with a blank URL falls through to the list screen below.
                if(item.displayType == "customized" && item.url.isNullOrBlank().not()){
                    StatisticManager.addData(
                        BehaviorBean(
                            "SERVICE",
                            "category",
                            item.id.toString(),
                            item.index.toString(),
                            TimeUtils.getNowString()
                        )
                    )
                    startActivity(
                        Intent(mContext, WebViewAct::class.java).putExtra(
                            "URI",
                            item.url
                        ).putExtra("HIDEBAR", true).putExtra(
                            "CUSTOM",
                            true
                        )
                    )
                    return@setItemClickCallback
                }
                // App and organizeZone items with a blank URL also end up here.
                StatisticManager.addData(
                    BehaviorBean(
                        "SERVICE",
                        "category",
                        item.id.toString(),
                        item.index.toString(),
                        TimeUtils.getNowString()
                    )
                )
                startActivity(
                    Intent(
                        mContext,
                        AppSwitchListAct::class.java
                    ).putExtra("NAME", item.title)
                        .putExtra("NAMEEN", item.titleEn)
                )
            }
        } else {
            // Same routing as the Chinese branch, attached to the English adapter.
            mCategoryEnAdapter.setItemClickCallback { _, item, _ ->
                if (item.displayType == "app" || item.displayType == "organizeZone") {
                    if (item.url.isNullOrBlank().not()) {
                        StatisticManager.addData(
                            BehaviorBean(
                                "SERVICE",
                                "category",
                                item.id.toString(),
                                "",
                                TimeUtils.getNowString()
                            )
                        )
                        StatisticManager.uploadRecent(
                            item.id.toString(),
                            item.url ?: ""
                        )
                        Global.jumpUrl(
                            mContext,
                            item.url,
                            if (isChinese) item.title else item.titleEn.let { if (it.isNullOrBlank()) item.title else it },
                            item.certId
                        )
                        return@setItemClickCallback
                    }
                }
                if(item.displayType == "customized" && item.url.isNullOrBlank().not()){
                    StatisticManager.addData(
                        BehaviorBean(
                            "SERVICE",
                            "category",
                            item.id.toString(),
                            item.index.toString(),
                            TimeUtils.getNowString()
                        )
                    )
                    startActivity(
                        Intent(mContext, WebViewAct::class.java).putExtra(
                            "URI",
                            item.url
                        ).putExtra("HIDEBAR", true).putExtra(
                            "CUSTOM",
                            true
                        )
                    )
                    return@setItemClickCallback
                }
                StatisticManager.addData(
                    BehaviorBean(
                        "SERVICE",
                        "category",
                        item.id.toString(),
                        item.index.toString(),
                        TimeUtils.getNowString()
                    )
                )
                startActivity(
                    Intent(
                        mContext,
                        AppSwitchListAct::class.java
                    ).putExtra("NAME", item.title)
                        .putExtra("NAMEEN", item.titleEn)
                )
            }
        }
        // The category grid always gets ServiceDecoration, unlike the favourites grid.
        val decor = ServiceDecoration()
        // Disabling change animations stops redraws from animating the tiles. The grid has four
        // columns in Chinese and two in English.
        viewApp!!.findViewById<RecyclerView>(R.id.rvHorizontal).apply {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = GridLayoutManager(mContext, if(isChinese) 4 else 2)
            adapter = if (isChinese) {
                mCategoryAdapter.apply {
                    if (!isChinese) {
                        setTvMaxLines(2)
                    }
                }
            } else {
                mCategoryEnAdapter
            }
            addItemDecoration(decor)
        }
    }

    /**
     * Wires favourite clicks for the adapter that matches the current language, then sets up the
     * grid.
     */
    private fun initCollect() {
        if (isChinese) {
            mCollectAdapter.setItemClickCallback { _, item, _ ->
                if (item.title == "更多") {
                    setNeedRefresh(true)
                    startActivity(Intent(mContext, AppCollectAct::class.java))
                    return@setItemClickCallback
                }
                // Favourites are routed by uri rather than url. A blank value only shows an error
                // toast.
                if (item.uri.isNullOrBlank()) {
                    showToast(R.string.uri_error)
                } else {
                    StatisticManager.addData(
                        BehaviorBean(
                            "FAVOR",
                            "app",
                            item.id.toString(),
                            "",
                            TimeUtils.getNowString()
                        )
                    )
                    StatisticManager.uploadRecent(
                        item.id.toString(),
                        item.uri ?: ""
                    )
                    // Items with a customizedId open full screen in WebViewAct. All other items go
                    // through Global.jumpUrl with certId.
                    if (item.customizedId != null) {
                        startActivity(
                            Intent(
                                getContext(),
                                WebViewAct::class.java
                            ).putExtra(
                                "URI",
                                item.uri
                            ).putExtra("HIDEBAR", true).putExtra(
                                "CUSTOM",
                                true
                            )
                        )
                    } else {
                        Global.jumpUrl(
                            mContext,
                            item.uri,
                            if (isChinese) item.title else item.titleEn.let { if (it.isNullOrBlank()) item.title else it },
                            item.certId
                        )
                    }
                }
            }
        } else {
            // Same routing as the Chinese branch, attached to the English adapter.
            mCollectEnAdapter.setItemClickCallback { _, item, _ ->
                if (item.title == "更多") {
                    setNeedRefresh(true)
                    startActivity(Intent(mContext, AppCollectAct::class.java))
                    return@setItemClickCallback
                }
                if (item.uri.isNullOrBlank()) {
                    showToast(R.string.uri_error)
                } else {
                    StatisticManager.addData(
                        BehaviorBean(
                            "FAVOR",
                            "app",
                            item.id.toString(),
                            "",
                            TimeUtils.getNowString()
                        )
                    )
                    StatisticManager.uploadRecent(
                        item.id.toString(),
                        item.uri ?: ""
                    )
                    if (item.customizedId != null) {
                        startActivity(
                            Intent(
                                getContext(),
                                WebViewAct::class.java
                            ).putExtra(
                                "URI",
                                item.uri
                            ).putExtra("HIDEBAR", true).putExtra(
                                "CUSTOM",
                                true
                            )
                        )
                    } else {
                        Global.jumpUrl(
                            mContext,
                            item.uri,
                            if (isChinese) item.title else item.titleEn.let { if (it.isNullOrBlank()) item.title else it },
                            item.certId
                        )
                    }
                }
            }
        }
        // Four columns in Chinese, two in English. Extra spacing is added only in English.
        viewCollect!!.findViewById<RecyclerView>(2131297329).apply {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = GridLayoutManager(mContext, if(isChinese) 4 else 2)
            adapter = if (isChinese) {
                mCollectAdapter
            } else {
                mCollectEnAdapter
            }
            if (!isChinese) {
                addItemDecoration(decoration)
            }
        }
    }

    /**
     * Stops and clears the flipper, then shows the section only when messages exist. The badge is
     * capped at 99, so 150 messages show 99.
     */
    private fun updateMessage() {
        viewMsg?.apply {
            val flipper: ViewFlipper = findViewById(R.id.viewFlipper)
            if (flipper.isFlipping) {
                flipper.stopFlipping()
            }
            flipper.removeAllViews()
            visibility = if (mMessageList.isEmpty()) View.GONE else View.VISIBLE
            updateBadge(min(mMessageList.size, 99))
            // At most three rows are added: after the third, childCount is 3 and the loop ends.
            // Five messages therefore produce three rows.
            for (bean in mMessageList) {
                val child = LayoutInflater.from(activityContext).inflate(
                    R.layout.item_home_message,
                    flipper,
                    false
                )
                child.run {
                    findViewById<TextView>(R.id.tv_message_content).text = bean.pushTitle
                    // createTime is parsed to milliseconds and divided by 1000, because
                    // formatBetweenTime takes seconds.
                    findViewById<TextView>(R.id.tv_message_time).text = Tool.formatBetweenTime(
                        mContext.resources, TimeUtils.string2Millis(bean.createTime) / 1000
                    )
                }
                flipper.addView(child)
                if (flipper.childCount > 2) break
            }
            // A single message stays static. Two or more start flipping.
            if (mMessageList.size == 1) {
                flipper.stopFlipping()
                return@apply
            }
            flipper.startFlipping()
        }
    }

    /**
     * Returns true when the code count differs or any position holds a different code. For
     * example, [TOP, MSG] against [TOP, AD] differs at index 1.
     */
    private fun checkRelayout(list: List<HomeModule>): Boolean {
        if (layoutList.size != list.size) {
            return true
        } else {
            layoutList.forEachIndexed { index, s ->
                if (list[index].code != s) {
                    return true
                }
            }
        }
        return false
    }

    fun setNeedRefresh(need: Boolean) {
        needRefresh = need
    }

    /**
     * Checks only the direct children of llContent for the tag.
     */
    private fun checkViewTag(tag: String): Boolean {
        var hasView = false
        llContent.children.forEach {
            if (it.tag == tag) {
                hasView = true
                return@forEach
            }
        }
        return hasView
    }

    /**
     * Forwards the count to the listener that the host registered, if there is one.
     */
    fun updateBadge(number: Int) {
        mOnUpdateBadgeListener?.onUpdateMessageBadge(number)
    }

    fun setOnMessageBadgeUpdateListener(messageBadgeUpdateListener: OnUpdateMessageBadgeListener?) {
        mOnUpdateBadgeListener = messageBadgeUpdateListener
    }

    /**
     * Routes like a plain search-bar tap, then clears pendingSearch so the request is handled
     * once.
     */
    fun goSearch(){
        val callback = searchCallback
        val targetUrl = searchTargetUrl
        if(callback != null && !targetUrl.isNullOrBlank()){
            callback(targetUrl, false)
        }else{
            startActivity(Intent(mContext, SearchAppAct::class.java))
        }
        mMainViewModel.pendingSearch = false
    }
}
