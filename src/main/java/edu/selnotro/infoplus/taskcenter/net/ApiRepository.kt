/*
 * Wraps each ApiService endpoint in a suspend function. Most go through BaseRepository's
 * executeHttp; a few use execute and return its nullable result as it is. Alongside the network
 * calls, the class reads and writes three local stores. Two are RecordHandler records keyed by a
 * name plus the account, which defaults to Global.getUserId(): the encrypted profile and the
 * offline pay codes of each channel. The third is the pay-code parameter cache in
 * UniCacheDatabase, which is reached on Dispatchers.IO. Home-page list calls pass their reply
 * through toMutable, so callers get MutableList payloads that keep the same success, failure,
 * error or empty state.
 */
package edu.selnotro.infoplus.taskcenter.net

import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.db.handler.RecordHandler
import cn.com.belbenor.network.base.BaseRepository
import cn.com.belbenor.network.entity.ApiEmptyResponse
import cn.com.belbenor.network.entity.ApiErrorResponse
import cn.com.belbenor.network.entity.ApiFailedResponse
import cn.com.belbenor.network.entity.ApiResponse
import cn.com.belbenor.network.entity.ApiSuccessResponse
import cn.com.belbenor.network.entity.CommonResponse
import cn.com.belbenor.utils.AESUtil
import edu.selnotro.infoplus.taskcenter.bean.CardInfo
import edu.selnotro.infoplus.taskcenter.bean.CardPhoto
import edu.selnotro.infoplus.taskcenter.bean.CardRechargeInfo
import edu.selnotro.infoplus.taskcenter.bean.CardTransaction
import edu.selnotro.infoplus.taskcenter.bean.CardTransferInfo
import edu.selnotro.infoplus.taskcenter.bean.CustomizeInfo
import edu.selnotro.infoplus.taskcenter.bean.DataBean
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.bean.HomeModule
import edu.selnotro.infoplus.taskcenter.bean.RecentBean
import edu.selnotro.infoplus.taskcenter.bean.RecommendConfig
import edu.selnotro.infoplus.taskcenter.bean.TotpInfo
import edu.selnotro.infoplus.taskcenter.bean.UniAd
import edu.selnotro.infoplus.taskcenter.bean.UniIdCode
import edu.selnotro.infoplus.taskcenter.bean.UniParamCache
import edu.selnotro.infoplus.taskcenter.bean.UniParams
import edu.selnotro.infoplus.taskcenter.bean.UniPayOffline
import edu.selnotro.infoplus.taskcenter.bean.UniTransaction
import edu.selnotro.infoplus.taskcenter.bean.WhitelistItem
import edu.selnotro.infoplus.taskcenter.db.uniCode.UniCacheDatabase
import edu.selnotro.infoplus.taskcenter.net.entity.Banners
import edu.selnotro.infoplus.taskcenter.net.entity.MessageResponse
import edu.selnotro.infoplus.taskcenter.net.entity.PhotoReviewBean
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo
import edu.selnotro.infoplus.taskcenter.util.Global
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * The app's calls to its servers (through ApiService) and its local caches of their results.
 * Calls go through executeHttp, so a failure comes back as ApiFailedResponse or ApiErrorResponse
 * instead of an exception.
 */
class ApiRepository : BaseRepository() {

    /**
     * Created on the first call that needs it and then reused by every method of this repository
     * instance.
     */
    val mService: ApiService by lazy { ApiServiceProvider() }

    // ---- profile ----

    suspend fun fetchProfile(token: String): ApiResponse<List<ProfilePo>> =
        executeHttp { mService.getProfile(token) }

    /**
     * The profile stored (encrypted) at login for account, or null.
     */
    fun getProfileFromDB(account: String = Global.getUserId()): ProfilePo? {
        // The record is looked up by the fixed name and the account, so each account has its own
        // stored profile.
        val record = RecordHandler.getInstance(BaseApp.instance).readOneRecord("DB_PROFILE_CACHE", account)
        val content = record?.content ?: return null
        // If decryption yields null, the caller gets null, the same as for a missing record.
        val json = AESUtil.decrypt("profile", content) ?: return null
        // Content that does not parse as a ProfilePo also returns null instead of throwing.
        return try {
            Global.gson.fromJson(json, ProfilePo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    // ---- campus card ----

    suspend fun fetchCardInfo(token: String): ApiResponse<List<CardInfo>> =
        executeHttp { mService.getCardInfo(token) }

    /**
     * A null newPwd is sent as an empty string, while lost is passed on unchanged, null included.
     */
    suspend fun setCardState(
        token: String, cardNo: String, pwd: String, lost: Boolean?, newPwd: String?
    ): ApiResponse<Boolean> = executeHttp { mService.setCardState(token, cardNo, pwd, lost, newPwd ?: "") }

    /**
     * userCode and cardNo may be null and are passed on as they are.
     */
    suspend fun fetchCardPhoto(token: String, userCode: String?, cardNo: String?): ApiResponse<List<CardPhoto>> =
        executeHttp { mService.getCardPhoto(token, userCode, cardNo) }

    suspend fun setCardPhoto(token: String, cardNo: String, photo: String): ApiResponse<Any> =
        executeHttp { mService.setCardPhoto(token, cardNo, photo) }

    /**
     * Goes through execute rather than executeHttp, so the caller gets the nullable CommonResponse
     * itself, not an ApiResponse.
     */
    suspend fun submitPhotoReview(data: PhotoReviewBean): CommonResponse<String>? =
        execute { mService.submitPhotoReview(data) }

    /**
     * start is the row offset and limit is the page size; the card record list passes its current
     * row count and 20.
     */
    suspend fun fetchCardTransaction(token: String, cardNo: String, start: Int, limit: Int): ApiResponse<List<CardTransaction>> =
        executeHttp { mService.getCardTransactions(token, cardNo, start, limit) }

    /**
     * The service takes id before cardNo, the reverse of this method's parameter order.
     */
    suspend fun fetchRechargeInfo(token: String, cardNo: String, id: Long?): ApiResponse<List<CardRechargeInfo>> =
        executeHttp { mService.getRechargeInfo(token, id, cardNo) }

    /**
     * amount is a whole number here, while transferCard takes a Double.
     */
    suspend fun rechargeCard(token: String, cardNo: String, amount: Int): ApiResponse<List<CardRechargeInfo>> =
        executeHttp { mService.rechargeCard(token, cardNo, amount) }

    suspend fun rechargeCallback(url: String): ApiResponse<List<CardRechargeInfo>> =
        executeHttp { mService.rechargeCallback(url) }

    suspend fun fetchTransferInfo(token: String): ApiResponse<List<CardTransferInfo>> =
        executeHttp { mService.getTransferInfo(token) }

    suspend fun transferCard(token: String, cardNo: String, pwd: String, amount: Double): ApiResponse<List<CardTransferInfo>> =
        executeHttp { mService.transferCard(token, cardNo, pwd, amount) }

    // ---- pay code ----

    suspend fun fetchUniParams(token: String, supplier: List<String>, code: String): ApiResponse<List<UniParams>> =
        executeHttp { mService.getUniParams(token, supplier, code) }

    /**
     * A null token is sent as an empty string, the same as in suspendUniCode.
     */
    suspend fun openUniCode(token: String?, identityOnly: Boolean): ApiResponse<Any> =
        executeHttp { mService.openUniCode(token.orEmpty(), identityOnly) }

    suspend fun suspendUniCode(token: String?): ApiResponse<Any> =
        executeHttp { mService.suspendUniCode(token.orEmpty()) }

    suspend fun fetchUniIdentity(
        token: String, checkSupplier: Boolean, checkUpgrade: Boolean, supplier: String?
    ): ApiResponse<List<UniIdCode>> =
        executeHttp { mService.getUniIdentity(token, checkSupplier, checkUpgrade, supplier) }

    suspend fun fetchUniPay(token: String, supplier: String, code: String, offline: Boolean): ApiResponse<List<UniIdCode>> =
        executeHttp { mService.getUniPay(token, supplier, code, offline) }

    suspend fun getUniAd(token: String): ApiResponse<List<UniAd>> =
        executeHttp { mService.getUniAd(token) }

    /**
     * start and limit page the records, and a null status or channel is passed through unchanged.
     */
    suspend fun getUniRecords(
        token: String, start: Int, limit: Int, status: String?, channel: String?
    ): ApiResponse<List<UniTransaction>> =
        executeHttp { mService.getUniRecords(token, start, limit, status, channel) }

    /**
     * The offline codes kept for a pay channel (type as OfflinePayCodeManager.Channel) and account.
     */
    fun getUniPayCache(type: Int, account: String = Global.getUserId()): ArrayList<UniPayOffline>? {
        // A type with no key returns null before any read; for example, type 3 reads the record
        // named DB_UNI_PAY_CACHE_WALLET.
        val key = uniPayCacheKey(type) ?: return null
        val content = RecordHandler.getInstance(BaseApp.instance).readOneRecord(key, account)?.content
        // A missing record and empty content both count as having no cache.
        if (content.isNullOrEmpty()) return null
        // The list type lets Gson build UniPayOffline elements, and malformed JSON returns null
        // rather than throwing.
        return try {
            Global.gson.fromJson<ArrayList<UniPayOffline>>(content, UniPayOfflineListType().type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Writes under the same key and account that getUniPayCache reads, so both calls must be given
     * the same type; an unknown type writes nothing.
     */
    fun saveUniPayCache(list: List<UniPayOffline>, type: Int, account: String = Global.getUserId()) {
        val key = uniPayCacheKey(type) ?: return
        RecordHandler.getInstance(BaseApp.instance).updateOneRecord(key, Global.gson.toJson(list), account)
    }

    /**
     * Used by both the read and the write. Channels 1 to 4 each have their own record name, and
     * any other value yields null.
     */
    private fun uniPayCacheKey(type: Int): String? = when (type) {
        1 -> "DB_UNI_PAY_CACHE_BOC"
        2 -> "DB_UNI_PAY_CACHE_WEIXIAO"
        3 -> "DB_UNI_PAY_CACHE_WALLET"
        4 -> "DB_UNI_PAY_CACHE_ALIPAY"
        else -> null
    }

    /**
     * A null or empty account returns null without opening the database. The lookup runs on the IO
     * dispatcher, so callers may be on the main thread.
     */
    suspend fun getUniCacheFromDB(jaccount: String?): UniParamCache? {
        if (jaccount.isNullOrEmpty()) return null
        return withContext(Dispatchers.IO) {
            UniCacheDatabase.getInstance(BaseApp.instance).uniCacheDao().getCache(jaccount)
        }
    }

    /**
     * Runs on the IO dispatcher, like the other UniCacheDatabase calls.
     */
    suspend fun saveUniToDB(cache: UniParamCache) {
        withContext(Dispatchers.IO) {
            UniCacheDatabase.getInstance(BaseApp.instance).uniCacheDao().addCache(cache)
        }
    }

    suspend fun updateUniIdCache(jaccount: String, uniId: String) {
        withContext(Dispatchers.IO) {
            UniCacheDatabase.getInstance(BaseApp.instance).uniCacheDao().updateUniId(jaccount, uniId)
        }
    }

    // ---- home page ----

    suspend fun fetchBanner(): Banners? = execute { mService.getBanner() }

    /**
     * execute returns the reply itself, possibly null, with no ApiResponse state for the caller to
     * check.
     */
    suspend fun fetchMessage(token: String, page: Int, pageSize: Int): MessageResponse? =
        execute { mService.getMessageList(token, page, pageSize) }

    /**
     * toMutable copies a success payload into a MutableList and rebuilds failure, error and empty
     * replies with their own fields.
     */
    suspend fun fetchFrontPage(token: String): ApiResponse<MutableList<HomeModule>> =
        executeHttp { mService.getFrontPage(token) }.toMutable()

    suspend fun fetchCustomizeInfo(token: String): ApiResponse<List<CustomizeInfo>> =
        executeHttp { mService.getCustomizedInfo(token) }

    suspend fun fetchCategory(token: String): ApiResponse<MutableList<HomeItem>> =
        executeHttp { mService.getCategory(token) }.toMutable()

    /**
     * The caller builds the body, and the reply is converted with toMutable, the same as in
     * fetchCategory.
     */
    suspend fun updateCategory(token: String, body: RequestBody): ApiResponse<MutableList<HomeItem>> =
        executeHttp { mService.setCategory(token, body) }.toMutable()

    suspend fun fetchApps(token: String): ApiResponse<MutableList<HomeItem>> =
        executeHttp { mService.getApps(token) }.toMutable()

    suspend fun fetchFavouriteApps(token: String): ApiResponse<MutableList<HomeItem>> =
        executeHttp { mService.getFavoriteApps(token) }.toMutable()

    suspend fun updateFavouriteApps(token: String, body: RequestBody): ApiResponse<MutableList<HomeItem>> =
        executeHttp { mService.setFavoriteApps(token, body) }.toMutable()

    suspend fun deleteFavouriteApps(token: String, body: RequestBody): ApiResponse<MutableList<HomeItem>> =
        executeHttp { mService.deleteFavoriteApps(token, body) }.toMutable()

    suspend fun getHotApps(token: String): ApiResponse<MutableList<HomeItem>> =
        executeHttp { mService.getPopularApps(token) }.toMutable()

    suspend fun getNewApps(token: String): ApiResponse<MutableList<HomeItem>> =
        executeHttp { mService.getNewApps(token) }.toMutable()

    /**
     * limit sets how many recent entries are requested.
     */
    suspend fun getRecent(token: String, limit: Int): ApiResponse<MutableList<RecentBean>> =
        executeHttp { mService.getRecent(token, limit) }.toMutable()

    suspend fun getIcon(id: Int): ApiResponse<DataBean<String>> =
        executeHttp { mService.getIcon(id) }

    suspend fun uploadBehavior(token: String, body: RequestBody): ApiResponse<Any> =
        executeHttp { mService.uploadBehavior(token, body) }

    suspend fun uploadRecent(token: String, body: RequestBody): ApiResponse<Any> =
        executeHttp { mService.updateRecent(token, body) }

    suspend fun getRecommendConfig(token: String): ApiResponse<RecommendConfig> =
        executeHttp { mService.getRecommendConfig(token) }

    /**
     * url is passed whole to the service, and the caller receives Retrofit's raw Response with the
     * zip body, or null.
     */
    suspend fun getRecommendZip(url: String): retrofit2.Response<ResponseBody>? =
        execute { mService.getRecommendOfflineZip(url) }

    suspend fun getDomainWhitelist(token: String): ApiResponse<List<WhitelistItem>> =
        executeHttp { mService.getDomainWhitelist(token) }

    // ---- TOTP ----

    suspend fun fetchTotpInfo(cookie: String?, accounts: String): ApiResponse<ArrayList<TotpInfo>> =
        executeHttp { mService.checkTotp(cookie, accounts) }

    /**
     * The same reply with the list as a MutableList, which the home page's LiveData hold.
     */
    private fun <T> ApiResponse<List<T>>.toMutable(): ApiResponse<MutableList<T>> = when (this) {
        is ApiSuccessResponse -> ApiSuccessResponse(response?.toMutableList())
        is ApiFailedResponse -> ApiFailedResponse(errno, error)
        is ApiErrorResponse -> ApiErrorResponse(throwable, errno, error)
        is ApiEmptyResponse -> ApiEmptyResponse()
        else -> ApiResponse(entities?.toMutableList(), errno, error, total, ERROR)
    }
}
