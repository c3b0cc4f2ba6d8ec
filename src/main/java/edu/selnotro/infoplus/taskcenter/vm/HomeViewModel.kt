/*
 * Loads the home screen's data through ApiRepository and publishes each result into its own
 * MutableLiveData, and caches some responses in RecordHandler records keyed by the user id.
 * saveCategoryAndApps stores the category and app lists, and getCategoryAndApps reads them back
 * into two in-memory lists. getAppList and getCategoryForName then build a tree from those lists:
 * top-level categories (no parent name) hold either apps directly or subcategories that hold apps.
 * With a search filter, getAppList scores each app through calculateWeight and matchTitleScore,
 * adds category-name bonuses and orders categories and apps by weight. The tree is built by
 * mutating the shared HomeItem objects, so each build first clears their apps and subs.
 */
package edu.selnotro.infoplus.taskcenter.vm

import android.os.Environment
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.base.BaseViewModel
import cn.com.belbenor.db.handler.RecordHandler
import cn.com.belbenor.network.entity.ApiResponse
import cn.com.belbenor.network.entity.ApiSuccessResponse
import cn.com.belbenor.utils.AESUtil
import cn.com.belbenor.utils.ktx.application
import com.google.gson.reflect.TypeToken
import edu.selnotro.infoplus.taskcenter.bean.CustomizeInfo
import edu.selnotro.infoplus.taskcenter.bean.DataBean
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.bean.HomeItems
import edu.selnotro.infoplus.taskcenter.bean.HomeModule
import edu.selnotro.infoplus.taskcenter.bean.RecentBean
import edu.selnotro.infoplus.taskcenter.bean.RecommendConfig
import edu.selnotro.infoplus.taskcenter.bean.UserBehavior
import edu.selnotro.infoplus.taskcenter.net.ApiRepository
import edu.selnotro.infoplus.taskcenter.net.entity.Banners
import edu.selnotro.infoplus.taskcenter.net.entity.MessageResponse
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo
import edu.selnotro.infoplus.taskcenter.util.Global
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import kotlin.math.min
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.toRequestBody

class HomeViewModel : BaseViewModel() {
    private val repository by lazy { ApiRepository() }
    val bannerLiveData = MutableLiveData<Banners>()
    val msgLiveData = MutableLiveData<MessageResponse>()
    val layoutLiveData = MutableLiveData<ApiResponse<MutableList<HomeModule>>>()
    val collectLiveData = MutableLiveData<ApiResponse<MutableList<HomeItem>>>()
    val categoryLiveData = MutableLiveData<ApiResponse<MutableList<HomeItem>>>()
    val appsLiveData = MutableLiveData<ApiResponse<MutableList<HomeItem>>>()
    val recommendConfigLiveData = MutableLiveData<ApiResponse<RecommendConfig>>()
    val hotAppLiveData = MutableLiveData<ApiResponse<MutableList<HomeItem>>>()
    val newAppLiveData = MutableLiveData<ApiResponse<MutableList<HomeItem>>>()
    val recentLiveData = MutableLiveData<ApiResponse<MutableList<RecentBean>>>()
    val customizeInfoLiveData = MutableLiveData<ApiResponse<List<CustomizeInfo>>>()

    /**
     * Categories of both levels as read from the cache; the tree builders reuse and mutate these
     * same objects on every call.
     */
    private val categoryList = ArrayList<HomeItem>()
    /**
     * Cached apps with device "PC" already dropped at load; getAllApps hands this list itself to
     * callers.
     */
    private val appList = ArrayList<HomeItem>()

    fun getBanners() {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so assigning value directly (not
            // postValue) is allowed here; the same holds for every launch block below.
            bannerLiveData.value = repository.fetchBanner()
        }
    }

    /**
     * Returns true only when today's month and day equal the profile's birthday; as a side effect,
     * a successful profile response is cached encrypted under "DB_PROFILE_CACHE" for the current
     * user.
     */
    suspend fun checkBirth(): Boolean {
        var po: ProfilePo? = null
        val profileRes = repository.fetchProfile(Global.getAccessTokenJAccount())
        if (profileRes is ApiSuccessResponse) {
            po = profileRes.entities?.firstOrNull()
            RecordHandler.getInstance(BaseApp.instance).updateOneRecord(
                "DB_PROFILE_CACHE", AESUtil.encrypt("profile", Global.gson.toJson(po)), Global.getUserId()
            )
        }

        // No success response, no profile entity or no birthday all end here with false.
        val birthday = po?.birthday ?: return false
        Calendar.getInstance().let {
            // Calendar.MONTH is zero-based, hence the +1: on 5 March month is 3 and day is 5, so
            // the result is true only if birthMonth and birthDay convert to 3 and 5.
            val month = it.get(Calendar.MONTH) + 1
            val day = it.get(Calendar.DAY_OF_MONTH)
            return month == birthday.birthMonth.toInt() && day == birthday.birthDay.toInt()
        }
    }

    /**
     * The defaults ask for the first page holding a single message.
     */
    fun getMessage(page: Int = 0, pageSize: Int = 1) {
        viewModelScope.launch {
            msgLiveData.value = repository.fetchMessage(Global.getAccessTokenJAccount(), page, pageSize)
        }
    }

    fun getFrontPage() {
        viewModelScope.launch {
            layoutLiveData.value = repository.fetchFrontPage(Global.getAccessTokenJAccount())
        }
    }

    /**
     * Stores the served front page for the next start and tells whether its structure (the
     * module codes and the display types of their items, in order) differs from the stored one;
     * then the page is rebuilt from scratch. With no stored page it is rebuilt too.
     */
    fun checkViewType(list: List<HomeModule>): Boolean {
        val record = RecordHandler.getInstance(BaseApp.instance).readOneRecord(
            "DB_JWB_FRONTPAGE_CACHE", Global.getUserId()
        )
        // A missing, empty or unparsable cache counts as no stored page, which makes the result
        // true.
        val old: List<HomeModule>? = try {
            if (record == null || TextUtils.isEmpty(record.content)) null
            else Global.gson.fromJson(record.content, object : TypeToken<List<HomeModule>>() {}.type)
        } catch (e: Exception) {
            null
        }
        // The new page is written before comparing, whatever the outcome, so the next call
        // compares against this one.
        RecordHandler.getInstance(BaseApp.instance).updateOneRecord(
            "DB_JWB_FRONTPAGE_CACHE", Global.gson.toJson(list), Global.getUserId()
        )
        // Reduces a page to (module code, item display types) pairs, so title or content changes
        // alone never count as a difference; a module with null items maps to an empty list.
        // Example: [(A,[1,2])] against [(A,[1,3])] differs and returns true.
        val types = { modules: List<HomeModule> ->
            modules.map { module -> module.code to module.items.orEmpty().map { it.displayType } }
        }
        return old == null || types(old) != types(list)
    }

    fun getCustomizeInfo() {
        viewModelScope.launch {
            customizeInfoLiveData.value = repository.fetchCustomizeInfo(Global.getAccessTokenJAccount())
        }
    }

    /**
     * Fetches categories and then apps, one after the other in one coroutine. A cache record is
     * overwritten only by a success response with non-empty entities, so a failure keeps the
     * previous cache, while both LiveData get every response. The in-memory lists are not
     * refreshed here.
     */
    fun saveCategoryAndApps() {
        viewModelScope.launch {
            val categoryRes = repository.fetchCategory(Global.getAccessTokenJAccount())
            if (categoryRes is ApiSuccessResponse && categoryRes.entities.isNullOrEmpty().not()) {
                val content = Global.gson.toJson(categoryRes.entities)
                RecordHandler.getInstance(BaseApp.instance).updateOneRecord(
                    "DB_CATEGORY_CACHE", content, Global.getUserId()
                )
            }
            categoryLiveData.value = categoryRes

            val appsRes = repository.fetchApps(Global.getAccessTokenJAccount())
            if (appsRes is ApiSuccessResponse) {
                if (appsRes.entities.isNullOrEmpty().not()) {
                    val content = Global.gson.toJson(appsRes.entities)
                    RecordHandler.getInstance(BaseApp.instance).updateOneRecord(
                        "DB_JWB_APPS_CACHE", content, Global.getUserId()
                    )
                }
            }
            appsLiveData.value = appsRes
        }
    }

    fun getCategoryAndApps() {
        // Cleared first, so when either cache record is missing or empty both lists stay empty
        // instead of holding stale data.
        categoryList.clear()
        appList.clear()
        val categories = RecordHandler.getInstance(BaseApp.instance).readOneRecord(
            "DB_CATEGORY_CACHE", Global.getUserId()
        )
        val jwbApps = RecordHandler.getInstance(BaseApp.instance).readOneRecord(
            "DB_JWB_APPS_CACHE", Global.getUserId()
        )
        if (categories != null && !TextUtils.isEmpty(categories.content) && jwbApps != null && !TextUtils.isEmpty(
                jwbApps.content
            )
        ) {
            // Both records must be present before either list is filled, which keeps categories
            // and apps from different loads from being mixed.
            categoryList.addAll(Global.gson.fromJson<List<HomeItem>>(categories.content,
                object : TypeToken<ArrayList<HomeItem>>() {}.type))
            appList.addAll(Global.gson.fromJson<List<HomeItem>>(jwbApps.content,
                object : TypeToken<ArrayList<HomeItem>>() {}.type).filter { it.device != "PC" })
        }
    }

    fun getAllApps(): List<HomeItem> {
        // Reloads from the cache only when nothing is loaded, so a later saveCategoryAndApps is
        // not seen until the list is empty again.
        if (appList.isEmpty()) {
            getCategoryAndApps()
        }
        return appList
    }

    /**
     * With a blank filter, returns the browse tree in cache order, sorted by index inside each
     * category; otherwise returns only scored matches, with categories and apps ordered by
     * descending weight.
     */
    fun getAppList(filter: String): List<HomeItem> {
        if (categoryList.isEmpty() || appList.isEmpty()) {
            this@HomeViewModel.getCategoryAndApps()
        }
        // Removes what the previous build attached to these shared objects; without it apps and
        // subcategories would pile up across calls.
        categoryList.forEach {
            it.apps?.clear()
            it.subs?.clear()
            it.weight = 0
        }

        val level0 = categoryList.filter { item -> item.parentName.isNullOrBlank() }
        // Subcategories are every entry with a parent name.
        val level1 = categoryList - level0.toSet()

        // A top-level category whose title or English title equals the trimmed filter, ignoring
        // case, gets a weight of 10000 and a matching subcategory 1000; a child is linked only
        // when both parentId and parentName agree.
        level0.forEach { l0 ->
            if (l0.title.lowercase() == filter.trim().lowercase() || l0.titleEn.isNullOrBlank()
                    .not() && l0.titleEn?.lowercase() == filter.trim().lowercase()
            ) {
                l0.weight = 10000
            }
            level1.forEach { l1 ->
                if (l1.parentId == l0.id && l1.parentName == l0.title) {
                    if (l1.title.lowercase() == filter.trim().lowercase() || l1.titleEn.isNullOrBlank()
                            .not() && l1.titleEn?.lowercase() == filter.trim()
                            .lowercase()
                    ) {
                        l1.weight = 1000
                    }
                    if (l0.subs == null) {
                        l0.subs = ArrayList()
                    }
                    l0.subs?.add(l1)
                }
            }
        }

        if (filter.isBlank()) {
            // Works on a copy so that iterator.remove() can consume apps without touching appList;
            // each app lands in the first category that claims it.
            val appListDup = appList.filter { it.device != "PC" }.toMutableList()
            level0.forEach { l0 ->
                l0.level = 2
                // A category without subcategories takes only apps of its category that have a
                // blank subCategory.
                if (l0.subs.isNullOrEmpty()) {
                    val iterator = appListDup.iterator()
                    while (iterator.hasNext()) {
                        val app = iterator.next()
                        if (app.category == l0.title) {
                            if (app.subCategory.isNullOrBlank()) {
                                app.level = 0
                                if (l0.apps == null) {
                                    l0.apps = ArrayList()
                                }
                                l0.apps?.add(app)
                                iterator.remove()
                            }
                        }
                    }
                    l0.apps?.let { appList -> if (appList.size > 1) appList.sortBy { it.index } }
                } else {
                    l0.subs?.forEach { l1 ->
                        l1.level = 1
                        val iterator = appListDup.iterator()
                        while (iterator.hasNext()) {
                            val app = iterator.next()
                            // The subcategory titled "其他" also collects the category's apps that
                            // have a blank subCategory.
                            if (app.category == l0.title && app.subCategory == l1.title
                                || (l1.title == "其他" && app.category == l0.title && app.subCategory.isNullOrBlank())
                            ) {
                                app.level = 0
                                if (l1.apps == null) {
                                    l1.apps = ArrayList()
                                }
                                l1.apps?.add(app)
                                iterator.remove()
                            }
                        }
                        l1.apps?.let { appList -> if (appList.size > 1) appList.sortBy { it.index } }
                    }
                }
            }
            // Categories that received no apps are still returned.
            return level0
        }

        val filteredApps = ArrayList<HomeItem>()
        // Drops characters outside the allowed set and lowercases the filter before splitting it
        // into keywords.
        val cleanedOrigin = filter.replace(Regex("[^\\w\\u4e00-\\u9fa5\\s-,，、]"), "").lowercase()
        // Splits on whitespace runs, at commas and after every Han character, so each Han
        // character becomes its own keyword; "Mail, Box" yields "mail" and "box".
        val keywords =
            cleanedOrigin.split(Regex("[\\s]+|(?<=\\p{Script=Han})|[，、,]")).map { it.trim().lowercase() }.filter { it.isNotEmpty() }
        appList.forEach { app ->
            if (app.device != "PC") {
                // calculateWeight assigns rather than adds, which resets weight left over from the
                // previous search; only apps scoring above zero stay.
                app.weight = calculateWeight(app, keywords, filter)
                if (app.weight > 0) {
                    filteredApps.add(app)
                }
            }
        }

        level0.forEach { level0Item ->
            level0Item.level = 2
            var maxWeight = 0
            if (level0Item.subs.isNullOrEmpty()) {
                val iterator = filteredApps.iterator()
                while (iterator.hasNext()) {
                    val app = iterator.next()
                    if (app.category == level0Item.title) {
                        if (app.subCategory.isNullOrBlank()) {
                            app.level = 0
                            // The category bonus rides on the app: an app scoring 72 in a category
                            // named by the filter gets 10072.
                            app.weight += level0Item.weight
                            maxWeight = if (app.weight > maxWeight) app.weight else maxWeight
                            if (level0Item.apps == null) {
                                level0Item.apps = ArrayList()
                            }
                            level0Item.apps?.add(app)
                            iterator.remove()
                        }
                    }
                }
                level0Item.apps?.let { appList ->
                    if (appList.size > 1) appList.sortByDescending { it.weight }
                }
                // The category takes its best app's weight, replacing the 10000 bonus, so a
                // matched category with no matching apps ends at 0.
                level0Item.weight = maxWeight
            } else {
                level0Item.subs?.forEach { level1Item ->
                    level1Item.level = 1
                    var maxWeight1 = 0
                    val iterator = filteredApps.iterator()
                    while (iterator.hasNext()) {
                        val app = iterator.next()
                        if (app.category == level0Item.title && app.subCategory == level1Item.title || (level1Item.title == "其他" && app.category == level0Item.title && app.subCategory.isNullOrBlank())) {
                            app.level = 0
                            // Apps under a subcategory carry both the category and the subcategory
                            // bonus.
                            app.weight += level0Item.weight + level1Item.weight
                            // maxWeight spans all subcategories, so the top-level category ranks
                            // by its best app anywhere below it.
                            maxWeight = if (app.weight > maxWeight) app.weight else maxWeight
                            maxWeight1 = if (app.weight > maxWeight1) app.weight else maxWeight1
                            if (level1Item.apps == null) {
                                level1Item.apps = ArrayList()
                            }
                            level1Item.apps?.add(app)
                            iterator.remove()
                        }
                    }
                    level1Item.apps?.let { appList ->
                        if (appList.size > 1) appList.sortByDescending { it.weight }
                    }
                    level1Item.weight = maxWeight1
                }
                level0Item.weight = maxWeight
                level0Item.subs?.let { if (it.size > 1) it.sortByDescending { item -> item.weight } }
            }
        }
        // Returns a new sorted list; categories without matches keep weight 0 and sort last.
        return level0.sortedByDescending { it.weight }
    }

    // Search score of an app: exact tag hits plus keyword matches in the titles
    fun calculateWeight(
        app: HomeItem, keywords: List<String>, origin: String
    ): Int {
        var score = 0

        val tagCount = app.tags.split(",").count { tag ->
            tag.lowercase() == origin.trim().lowercase()
        }
        // Tag hits are capped at three, at most 300 points.
        score += min(tagCount * 100, 300)

        score += matchTitleScore(app.title, keywords, origin)

        if (!app.titleEn.isNullOrBlank()) {
            // The English title is scored separately and added, so a match in both titles counts
            // twice.
            score += matchTitleScore(app.titleEn!!, keywords, origin)
        }
        return score
    }

    private fun matchTitleScore(text: String, keywords: List<String>, origin: String): Int {
        // Titles are cleaned like the filter but also split at '-', so "E-Mail" yields the tokens
        // "e" and "mail".
        val cleanText = text.lowercase().replace(
            Regex("[^\\w\\u4e00-\\u9fa5\\s-，、,]"), ""
        ).lowercase()
        val sliptText = cleanText.split(
            Regex("[\\s]+|(?<=\\p{Script=Han})|[-，、,]")
        ).filter { it.isNotEmpty() }

        var score = 0.0
        // The whole trimmed filter appearing in the raw title is worth 50.
        if (text.lowercase().contains(origin.trim().lowercase())) {
            score += 50
        }

        var continueBonus = 10.0
        var previousMatchIndex = -1
        var matchOrder = 0

        // A keyword found later in the title than the previous one earns (10 - position) * 2, that
        // is 20, 18, 16 and so on; one directly after the previous match also earns a bonus of 10,
        // then 8, then 6.4. A keyword not found sets the previous index to -1.
        keywords.forEach { keyword ->
            val term = keyword
            val indexInText = sliptText.indexOf(term)

            if (indexInText > previousMatchIndex) {
                val matchWeight = (10 - matchOrder) * 2
                score += matchWeight

                if (matchOrder > 0 && indexInText == previousMatchIndex + 1) {
                    score += continueBonus
                    continueBonus *= 0.8
                }
            }

            // Updated even when the keyword is not found, so the next keyword is compared against
            // that position.
            previousMatchIndex = indexInText
            matchOrder++
        }

        // The title's first token equal to the first keyword adds 30.
        if (sliptText.isNotEmpty() && keywords.isNotEmpty() && sliptText.first() == keywords.first()) {
            score += 30
        }

        // Partial matches count too: each token containing a keyword adds 2. Example: filter "mail
        // box" on title "Mail Box" scores 50 + 20 + 18 + 10 + 30 + 2 + 2 = 134.
        keywords.forEach { keyword ->
            val term = keyword
            val matchCount = sliptText.count { it.lowercase().contains(term.lowercase()) }
            score += matchCount * 2
        }
        // Truncates the fractional chain bonus toward zero.
        return score.toInt()
    }

    /**
     * Builds the browse tree for a single top-level category with exactly this title, or returns
     * null when there is none; unlike getAppList it leaves weight untouched.
     */
    fun getCategoryForName(cateName: String): HomeItem? {
        if (categoryList.isEmpty() || appList.isEmpty()) {
            this@HomeViewModel.getCategoryAndApps()
        }
        categoryList.forEach {
            it.apps?.clear()
            it.subs?.clear()
        }

        val item = categoryList.firstOrNull { it.title == cateName && it.parentName.isNullOrBlank() } ?: return null

        // Only subcategories whose parentId and parentName both match this category are attached.
        val level1 = categoryList.filter { !it.parentName.isNullOrBlank() }
        level1.forEach { l1 ->
            if (l1.parentId == item.id && l1.parentName == item.title) {
                if (item.subs == null) {
                    item.subs = ArrayList()
                }
                item.subs?.add(l1)
            }
        }

        // Copies the app list so that iterator.remove() only affects this build; the placement
        // rules match the blank-filter branch of getAppList.
        val appListDup = appList.filter { it.device != "PC" }.toMutableList()
        if (item.subs.isNullOrEmpty()) {
            val iterator = appListDup.iterator()
            while (iterator.hasNext()) {
                val app = iterator.next()
                if (app.category == item.title) {
                    if (app.subCategory.isNullOrBlank()) {
                        app.level = 0
                        if (item.apps == null) {
                            item.apps = ArrayList()
                        }
                        item.apps?.add(app)
                        iterator.remove()
                    }
                }
            }
            item.apps?.let { appList -> if (appList.size > 1) appList.sortBy { it.index } }
        } else {
            item.subs?.forEach { l1 ->
                l1.level = 1
                val iterator = appListDup.iterator()
                while (iterator.hasNext()) {
                    val app = iterator.next()
                    if (app.category == item.title && app.subCategory == l1.title || (l1.title == "其他" && app.category == item.title && app.subCategory.isNullOrBlank())) {
                        app.level = 0
                        if (l1.apps == null) {
                            l1.apps = ArrayList()
                        }
                        l1.apps?.add(app)
                        iterator.remove()
                    }
                }
                l1.apps?.let { appList -> if (appList.size > 1) appList.sortBy { it.index } }
            }
        }
        return item
    }

    fun getHotApps(token: String) {
        viewModelScope.launch {
            hotAppLiveData.value = repository.getHotApps(token)
        }
    }

    fun getNewApps(token: String) {
        viewModelScope.launch {
            newAppLiveData.value = repository.getNewApps(token)
        }
    }

    fun getRecentApps(token: String, limit: Int) {
        viewModelScope.launch {
            recentLiveData.value = repository.getRecent(token, limit)
        }
    }

    /**
     * Sends the items as JSON in a request body with no content type and returns the response to
     * the caller without publishing it; updateCollect and deleteCollect work the same way.
     */
    suspend fun updateCategory(list: HomeItems): ApiResponse<MutableList<HomeItem>> {
        val req = Global.gson.toJson(list)
        return repository.updateCategory(
            Global.getAccessTokenJAccount(), req.toRequestBody()
        )
    }

    fun getCollect() {
        viewModelScope.launch {
            collectLiveData.value = repository.fetchFavouriteApps(Global.getAccessTokenJAccount())
        }
    }

    suspend fun updateCollect(list: HomeItems): ApiResponse<MutableList<HomeItem>> {
        val req = Global.gson.toJson(list)
        return repository.updateFavouriteApps(Global.getAccessTokenJAccount(), req.toRequestBody())
    }

    suspend fun deleteCollect(list: HomeItems): ApiResponse<MutableList<HomeItem>> {
        val req = Global.gson.toJson(list)
        return repository.deleteFavouriteApps(Global.getAccessTokenJAccount(), req.toRequestBody())
    }

    suspend fun getIcon(id: Int): ApiResponse<DataBean<String>> {
        return repository.getIcon(id)
    }

    suspend fun uploadBehavior(be: UserBehavior): ApiResponse<Any> {
        val data = Global.gson.toJson(be)
        return repository.uploadBehavior(Global.getAccessTokenJAccount(), data.toRequestBody())
    }

    fun getRecommendConfig() {
        viewModelScope.launch {
            recommendConfigLiveData.value = repository.getRecommendConfig(Global.getAccessTokenJAccount())
        }
    }

    /**
     * Downloads the file into a "recommend" folder under a cache directory and names it after the
     * last URL segment. The app's internal cache is used when external storage is not mounted and
     * is removable, otherwise the external cache.
     */
    fun getRecommendZip(url: String) {
        viewModelScope.launch {
            val respBody = repository.getRecommendZip(url)
            val fname = url.substringAfterLast("/")
            val fDirPath =
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
                    application.cacheDir.absolutePath
                } else {
                    application.externalCacheDir?.absolutePath ?: ""
                }
            val fPath = fDirPath + File.separator + "recommend" + File.separator + fname
            val file = File(fPath)
            // Parent directories are created before the output stream opens; use closes both
            // streams even when copying throws.
            respBody?.body()?.byteStream().use { input ->
                file.parentFile?.mkdirs()
                FileOutputStream(file).use { output ->
                    input?.copyTo(output)
                }
            }
        }
    }
}
