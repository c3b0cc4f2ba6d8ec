/*
 * Loads the signed-in user's profile, card photo, transit identity codes, code-generation
 * parameters, pay codes, ads and ride records through one lazily created ApiRepository, and keeps
 * local caches of these. Fire-and-forget methods launch in viewModelScope, which is cancelled when
 * the ViewModel is cleared, and assign results to their own LiveData on the main thread. The
 * suspend methods and the two synchronous pay-cache methods hand the repository's result straight
 * back to the caller instead of publishing it.
 */
package edu.selnotro.infoplus.taskcenter.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.base.BaseViewModel
import cn.com.belbenor.db.handler.RecordHandler
import cn.com.belbenor.network.entity.ApiResponse
import cn.com.belbenor.network.entity.ApiSuccessResponse
import cn.com.belbenor.utils.AESUtil
import edu.selnotro.infoplus.taskcenter.bean.CardPhoto
import edu.selnotro.infoplus.taskcenter.bean.UniAd
import edu.selnotro.infoplus.taskcenter.bean.UniIdCode
import edu.selnotro.infoplus.taskcenter.bean.UniParamCache
import edu.selnotro.infoplus.taskcenter.bean.UniParams
import edu.selnotro.infoplus.taskcenter.bean.UniPayOffline
import edu.selnotro.infoplus.taskcenter.bean.UniTransaction
import edu.selnotro.infoplus.taskcenter.net.ApiRepository
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo
import edu.selnotro.infoplus.taskcenter.util.Global
import kotlinx.coroutines.launch

class PayCodeViewModel : BaseViewModel() {

    /**
     * Created on first use and then shared by every method, so all calls go through the same
     * repository instance.
     */
    private val repository: ApiRepository by lazy { ApiRepository() }

    /**
     * Unlike the other LiveData, this holds the bare profile rather than an ApiResponse, so
     * observers never see a failed lookup, only a found profile.
     */
    val userProfileLiveData = MutableLiveData<ProfilePo>()


    /**
     * Each of these keeps the whole ApiResponse, so observers must tell success from error
     * themselves; every new call replaces the previous value.
     */
    val cardPhotoLiveData = MutableLiveData<ApiResponse<List<CardPhoto>>>()

    val uniIdentityLiveData = MutableLiveData<ApiResponse<List<UniIdCode>>>()

    val uniParamsLiveData = MutableLiveData<ApiResponse<List<UniParams>>>()

    val uniPayLiveData = MutableLiveData<ApiResponse<List<UniIdCode>>>()

    val uniAdLiveData = MutableLiveData<ApiResponse<List<UniAd>>>()

    val uniRecordsLiveData = MutableLiveData<ApiResponse<List<UniTransaction>>>()


    /**
     * 获取用户个人信息
     */
    fun getUserCode() {
        // Reads the local cache first and only goes to the network when nothing is cached, so a
        // stale cached profile is returned as is.
        viewModelScope.launch {
            //先查看缓存
            var po: ProfilePo? = repository.getProfileFromDB()
            if (po == null) {
                //没有缓存则获取并缓存到数据库
                val response = repository.fetchProfile(Global.getAccessTokenJAccount())
                if (response is ApiSuccessResponse) {
                    // Only the first entity is used; an empty or null list leaves po null.
                    po = response.entities?.firstOrNull()
                    // The profile is serialized with Gson and encrypted with AESUtil before being
                    // stored against the current user id.
                    RecordHandler.getInstance(BaseApp.instance).updateOneRecord("DB_PROFILE_CACHE",
                        AESUtil.encrypt("profile",
                            Global.gson.toJson(po)), Global.getUserId())
                }
            }
            // If the network call fails, nothing is posted, and observers keep whatever value they
            // had.
            po?.let {
                userProfileLiveData.value = it
            }
        }
    }

    fun getCardPhoto(token: String, userCode: String) {
        viewModelScope.launch {
            cardPhotoLiveData.value = repository.fetchCardPhoto(token, userCode, null)
        }
    }

    /**
     * 开通乘车码认证接口
     */
    suspend fun openUniCode(
        token: String?,
        identityOnly: Boolean = false,
    ) = repository.openUniCode(token, identityOnly)

    /**
     * 获取用户在不同公共交通平台的标志码
     * 该接口中包含了用户对应在不同平台的标志码
     *
     * @param checkSupplier 表示是否要验证用户供应商
     * @param supplier 可选 可根据供应商筛选用户
     */
    fun getUniIdentity(
        token: String,
        checkSupplier: Boolean = false,
        supplier: String? = null,
    ) {
        viewModelScope.launch {
            // The third repository argument is always false from this method; callers can only
            // vary checkSupplier and supplier.
            uniIdentityLiveData.value =
                repository.fetchUniIdentity(token, checkSupplier, false, supplier)
        }
    }

    /**
     * 获取二维码生成参数
     *
     * @param supplier 供应商id
     * @param code 用户标志码id
     */
    fun getUniParams(token: String, supplier: List<String>, code: String) {
        viewModelScope.launch {
            uniParamsLiveData.value =
                repository.fetchUniParams(token, supplier, code)
        }
    }

    /**
     * 获取用户的乘车码，每次调用更新
     */
    fun getUniPay(
        token: String,
        supplier: String,
        code: String,
        offline: Boolean = false,
    ) {
        viewModelScope.launch {
            uniPayLiveData.value =
                repository.fetchUniPay(token, supplier, code, offline)
        }
    }

    /**
     * Runs synchronously on the caller's thread, not in a coroutine, unlike the LiveData loaders.
     */
    fun getUniPayCache(type: Int) = repository.getUniPayCache(type)

    fun saveUniPayCache(pay: List<UniPayOffline>, type: Int) =
        repository.saveUniPayCache(pay, type)

    /**
     * Being suspend, the caller's coroutine decides the scope and receives the result directly.
     */
    suspend fun getUniCacheFromDB(jaccount: String?) = repository.getUniCacheFromDB(jaccount)

    suspend fun suspendUniCode(token: String?) = repository.suspendUniCode(token)

    /**
     * Resetting the code withdraws the current one on the server (the same DELETE as suspending);
     * the next fetch then gives a new code.
     */
    suspend fun resetUniCode(token: String?) = repository.suspendUniCode(token)

    fun getUniAd(token: String) {
        viewModelScope.launch {
            uniAdLiveData.value = repository.getUniAd(token)
        }
    }

    fun getUniRecords(
        token: String,
        start: Int,
        limit: Int,
        status: String? = null,
        channel: String? = null,
    ) {
        viewModelScope.launch {
            // Each page replaces the previous value rather than adding to it, so observers paging
            // through start and limit must gather the pages themselves.
            uniRecordsLiveData.value =
                repository.getUniRecords(token, start, limit, status, channel)
        }
    }

    fun saveUniCache(cache: UniParamCache) {
        viewModelScope.launch {
            // The result is discarded; no LiveData reports whether the save succeeded.
            repository.saveUniToDB(cache)
        }
    }

    fun updateUniIdCache(jaccount: String, uniId: String) {
        viewModelScope.launch {
            repository.updateUniIdCache(jaccount, uniId)
        }
    }

}
