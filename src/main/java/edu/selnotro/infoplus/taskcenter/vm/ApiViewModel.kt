/*
 * Runs the card-account screens' network calls and hands results to observers through LiveData.
 * Each public method launches a coroutine in viewModelScope, awaits one ApiRepository call and
 * assigns the result to the matching MutableLiveData, so later calls replace earlier values.
 * requestCardInfo also reads a cached profile, or fetches and caches it encrypted, and copies its
 * fields into each returned card user. getRechargeInfo and rechargeCallback both write
 * cardRechargeInfoLiveData, so an observer of it sees whichever result arrived last.
 */
package edu.selnotro.infoplus.taskcenter.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.base.BaseViewModel
import cn.com.belbenor.db.handler.RecordHandler
import cn.com.belbenor.network.entity.ApiResponse
import cn.com.belbenor.network.entity.ApiSuccessResponse
import cn.com.belbenor.network.entity.CommonResponse
import cn.com.belbenor.utils.AESUtil

import edu.selnotro.infoplus.taskcenter.bean.CardInfo
import edu.selnotro.infoplus.taskcenter.bean.CardPhoto
import edu.selnotro.infoplus.taskcenter.bean.CardRechargeInfo
import edu.selnotro.infoplus.taskcenter.bean.CardTransaction
import edu.selnotro.infoplus.taskcenter.bean.CardTransferInfo
import edu.selnotro.infoplus.taskcenter.bean.UniParams
import edu.selnotro.infoplus.taskcenter.net.ApiRepository
import edu.selnotro.infoplus.taskcenter.net.entity.PhotoReviewBean
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo
import edu.selnotro.infoplus.taskcenter.util.Global

import kotlinx.coroutines.launch

class ApiViewModel : BaseViewModel() {

    /**
     * Built on first use, so a ViewModel that never issues a request never creates the repository.
     */
    private val repository: ApiRepository by lazy { ApiRepository() }

    //一卡通账户信息
    val cardInfoLiveData = MutableLiveData<ApiResponse<List<CardInfo>>>()
    val currentCardLiveData = MutableLiveData<CardInfo>()

    /**
     * The card response is always published, even on failure or when no profile could be found; in
     * those cases the cards are published without the profile fields.
     */
    fun requestCardInfo(token: String) {
        viewModelScope.launch {
            val response = repository.fetchCardInfo(token)
            var profile = repository.getProfileFromDB() //读取缓存数据
            if (profile == null) { //缓存数据不存在，重新请求个人数据
                // The profile request uses the global account token rather than the token passed
                // in, which is used only for the card request.
                val mastertoken = Global.accessTokenJAccount
                val profileResponse = repository.fetchProfile(mastertoken)
                if (profileResponse is ApiSuccessResponse) {
                    // An empty or null entities list leaves profile null.
                    profile = profileResponse.entities?.firstOrNull()
                    //存入数据库
                    val handler = RecordHandler.getInstance(BaseApp.instance)
                    // Stores the profile as encrypted JSON under the cache key for the current
                    // user, so the next call reads it from the database instead of the network.
                    handler.updateOneRecord(
                        "DB_PROFILE_CACHE",
                        AESUtil.encrypt(  "profile", Global.gson.toJson(profile)),
                        Global.userId
                    )
                }
            }
            // Treats a success response as carrying non-null entities; the non-null assertion
            // below would throw if it did not.
            if (response is ApiSuccessResponse && profile != null) {
                //填充账户信息
                response.entities!!.forEach {
                    // Cards are matched to identities by user code. If several identities share a
                    // code, the last match's organize values win. Gender and photo come from the
                    // profile itself, not from the identity.
                    for (p in profile.identities) {
                        if (p.code == it.user.code) {
                            it.user.organize = p.organize
                            it.user.topOrganize = p.topOrganize
                            it.user.gender = profile.gender
                            it.user.accountPhotoUrl = profile.accountPhotoUrl
                        }
                    }
                }
            }
            cardInfoLiveData.value = response
        }
    }

    /**
     * Maps an identity to a card category: students give 2, 3 or 4 by type id prefix, other
     * finance holders give 1, and everything else gives 0. For example, faculty with id "501"
     * gives 1, faculty with "401" gives 0, and student "231" gives 0 because the "23" prefix is
     * excluded from 3.
     */
    private fun checkCardType(identity: ProfilePo.Identity): Int {
        var isFinanceCard =
            identity.userType == "faculty" && !(identity.type.id.startsWith("4") || identity.type.id.startsWith(
                "6"
            ))
        // Boolean `or` here evaluates both sides; the yxy and postphd user types count as finance
        // cards whatever their type id.
        isFinanceCard = isFinanceCard or (identity.userType == "yxy")
        isFinanceCard = isFinanceCard or (identity.userType == "postphd")
        if (identity.userType == "student") {
            if (identity.type.id.startsWith("10") || identity.type.id.startsWith("11")) {
                return 2
            } else if (identity.type.id.startsWith("2") && !identity.type.id.startsWith("23")) {
                return 3
            } else if (identity.type.id.startsWith("3")) {
                return 4
            }
        }
        // A student whose id matches none of the prefixes falls through to here and, not being
        // faculty, yxy or postphd, gets 0.
        return if (isFinanceCard) 1 else 0
    }

    //设置一卡通状态
    val cardStatusLiveData =
        MutableLiveData<ApiResponse<Boolean>>() // 1返回修改后的状态 0失败返回请求Response

    /**
     * Used both for reporting a card lost or found and for changing the password, depending on
     * which optional arguments are non-null.
     */
    fun setCardState(
        token: String,
        cardNo: String,
        pwd: String,
        lost: Boolean? = null,
        newPwd: String? = null
    ) {
        viewModelScope.launch {
            val response = repository.setCardState(token, cardNo, pwd, lost, newPwd)
            // On success this publishes the lost flag that was sent, not a state read back from
            // the server, so a password-only change yields a success holding null.
            cardStatusLiveData.value =
                if (response is ApiSuccessResponse) ApiSuccessResponse(lost) else response
        }
    }

    //获取卡照片
    val cardPhotoLiveData = MutableLiveData<ApiResponse<List<CardPhoto>>>()

    fun getCardPhoto(token: String, userCode: String? = null, cardNo: String? = null) {
        viewModelScope.launch {
            cardPhotoLiveData.value = repository.fetchCardPhoto(token, userCode, cardNo)
        }
    }

    //更换卡照
    val setPhotoResult = MutableLiveData<ApiResponse<Any>>()

    fun setCardPhoto(
        token: String,
        cardNo: String,
        photo: String
    ) {
        viewModelScope.launch {
            setPhotoResult.value = repository.setCardPhoto(token, cardNo, photo)
        }
    }

    //照片审核
    val photoReviewLiveData = MutableLiveData<CommonResponse<String>>()

    fun submitPhotoReview(
       data: PhotoReviewBean
    ) {
        viewModelScope.launch {
            photoReviewLiveData.value = repository.submitPhotoReview(data)
        }
    }

    //卡交易历史
    val cardTransLiveData = MutableLiveData<ApiResponse<List<CardTransaction>>>()

    /**
     * Each call replaces the previous page rather than appending, so observers that page with
     * start and limit must collect the pages themselves.
     */
    fun getCardTrans(token: String, cardNo: String, start: Int, limit: Int) {
        viewModelScope.launch {
            cardTransLiveData.value = repository.fetchCardTransaction(token, cardNo, start, limit)
        }
    }

    //充值金额信息
    val cardRechargeLiveData = MutableLiveData<ApiResponse<List<CardRechargeInfo>>>()
    val cardRechargeInfoLiveData = MutableLiveData<ApiResponse<List<CardRechargeInfo>>>()
    val walletInfoLiveData = MutableLiveData<ApiResponse<List<UniParams>>>()

    fun getRechargeInfo(token: String, cardNo: String, id: Long? = null) {
        viewModelScope.launch {
            // Shares its LiveData with rechargeCallback; an observer cannot tell which of the two
            // calls produced a value.
            cardRechargeInfoLiveData.value = repository.fetchRechargeInfo(token, cardNo, id)
        }
    }

    //充值
    fun rechargeCard(
        token: String,
        cardNo: String,
        amount: Int
    ) {
        viewModelScope.launch {
            // The recharge result goes to cardRechargeLiveData, separate from the info and
            // payment-status results.
            cardRechargeLiveData.value = repository.rechargeCard(token, cardNo, amount)
        }
    }

    //查询支付状态
    fun rechargeCallback(url: String) {
        viewModelScope.launch {
            // Polls payment status through a full URL, and its result overwrites any recharge info
            // previously held.
            cardRechargeInfoLiveData.value = repository.rechargeCallback(url)
        }
    }

    //获取钱包支付信息
    fun getUniWalletInfo(token: String, supplier: List<String>, code: String) {
        viewModelScope.launch {
            walletInfoLiveData.value = repository.fetchUniParams(token, supplier, code)
        }
    }

    //转账信息
    val cardTransferInfoLiveData = MutableLiveData<ApiResponse<List<CardTransferInfo>>>()

    fun getTransferInfo(token: String) {
        viewModelScope.launch {
            cardTransferInfoLiveData.value = repository.fetchTransferInfo(token)
        }
    }

    //转账
    val cardTransferLiveData = MutableLiveData<ApiResponse<List<CardTransferInfo>>>()

    fun transferCard(
        token: String,
        cardNo: String,
        pwd: String,
        amount: Double
    ) {
        // The amount is passed on as a Double, unchanged; any rounding or limits are left to the
        // repository.
        viewModelScope.launch {
            cardTransferLiveData.value = repository.transferCard(token, cardNo, pwd, amount)
        }
    }


}
