/*
 * Defines the Retrofit endpoints the app calls: task-center processes, campus card, unified code,
 * app-center home data, calendar events and a TOTP check. Relative paths resolve against the base
 * URL that the Retrofit instance is built with. Absolute URLs bypass that base and go to their own
 * hosts. Every method is a suspend call that returns the decoded body, or throws an HttpException
 * on a non-2xx status; getRecommendOfflineZip is the exception, returning the raw Response. No
 * state is kept, and where a token is needed the caller passes it on each call.
 */
package edu.selnotro.infoplus.taskcenter.net

import cn.com.belbenor.network.entity.ApiResponse
import cn.com.belbenor.network.entity.CommonResponse

import edu.selnotro.infoplus.taskcenter.bean.CardInfo
import edu.selnotro.infoplus.taskcenter.bean.CardPhoto
import edu.selnotro.infoplus.taskcenter.bean.CardRechargeInfo
import edu.selnotro.infoplus.taskcenter.bean.CardTransaction
import edu.selnotro.infoplus.taskcenter.bean.CardTransferInfo
import edu.selnotro.infoplus.taskcenter.bean.CertInfo
import edu.selnotro.infoplus.taskcenter.bean.CustomizeInfo
import edu.selnotro.infoplus.taskcenter.bean.DataBean
import edu.selnotro.infoplus.taskcenter.bean.HomeItem
import edu.selnotro.infoplus.taskcenter.bean.HomeModule
import edu.selnotro.infoplus.taskcenter.bean.RecentBean
import edu.selnotro.infoplus.taskcenter.bean.RecommendConfig
import edu.selnotro.infoplus.taskcenter.bean.TotpInfo
import edu.selnotro.infoplus.taskcenter.bean.UniAd
import edu.selnotro.infoplus.taskcenter.bean.UniIdCode
import edu.selnotro.infoplus.taskcenter.bean.UniParams
import edu.selnotro.infoplus.taskcenter.bean.UniTransaction
import edu.selnotro.infoplus.taskcenter.bean.WhitelistItem
import edu.selnotro.infoplus.taskcenter.net.entity.Banners
import edu.selnotro.infoplus.taskcenter.net.entity.DeepFaceResponse
import edu.selnotro.infoplus.taskcenter.net.entity.MessageResponse
import edu.selnotro.infoplus.taskcenter.net.entity.PhotoReviewBean
import edu.selnotro.infoplus.taskcenter.net.entity.ProcessPo
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.AIEventChoice
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.AIEventInput
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarList
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarSharedStatus
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.EventDetail
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData
import edu.selnotro.infoplus.taskcenter.net.entity.TaskPo
import edu.selnotro.infoplus.taskcenter.util.Global

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Kotlin fills in default arguments before the call reaches Retrofit, so Retrofit always gets a
 * concrete value for those parameters.
 */
interface ApiService {

    @GET("/v2/task/me/tasks/todo")
    suspend fun getTodo(@Query("thing") thing: Boolean = false): ApiResponse<List<TaskPo>>

    /**
     * Paged processes copied to the user. start and limit set the page window, and unread is
     * always sent as true or false.
     */
    @GET("/v2/task/me/processes/cc")
    suspend fun getCC(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("order") order: String,
        @Query("keyword") keyword: String,
        @Query("unread") unread: Boolean
    ): ApiResponse<List<ProcessPo>>

    /**
     * Completed processes, with the same paging, ordering and keyword parameters as getCC but no
     * unread filter.
     */
    @GET("/v2/task/me/processes/completed")
    suspend fun getDone(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("order") order: String,
        @Query("keyword") keyword: String,
    ): ApiResponse<List<ProcessPo>>


    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root, unlike the /v2 paths above. action defaults to "rate", and userId is
     * read from Global.getUserId() on each call that omits it. With no body, Retrofit sends an
     * empty POST body.
     */
    @POST("v2/task/process/{id}")
    suspend fun rateProcess(
        @Path("id") id: String,
        @Query("rating") rating: Int,
        @Query("remark") remark: String,
        @Query("action") action: String = "rate",
        @Query("userId") userId: String = Global.getUserId(),
    ): ApiResponse<List<ProcessPo>>

    /**
     * Same relative path as rateProcess but as a GET; system is passed through as given.
     */
    @GET("v2/task/process/{id}")
    suspend fun getProcessDetail(
        @Path("id") id: String,
        @Query("system") system: String
    ): ApiResponse<List<ProcessPo>>

    /**
     * Adding and removing a favorite use the same relative path with PUT and DELETE. Both return
     * Unit, so the body is discarded and only a non-2xx status surfaces, as an HttpException.
     */
    @PUT("v2/task/me/preference/FavoriteApps/{id}")
    suspend fun putFavoriteApp(@Path("id") id: String)

    @DELETE("v2/task/me/preference/FavoriteApps/{id}")
    suspend fun deleteFavoriteApp(@Path("id") id: String)

    /**
     * The absolute URL replaces the base URL entirely. Each MultipartBody.Part is written as its
     * own part in list order, and the reply decodes straight into DeepFaceResponse with no
     * ApiResponse wrapper.
     */
    @Multipart
    @POST("http://10.119.4.132/face/")
    suspend fun checkPhoto(
        @Part parts: List<MultipartBody.Part>
    ): DeepFaceResponse

    /**
     * Advertising entries for the unified identity code, authenticated by the access_token query
     * parameter.
     */
    @GET("/v1/unicode/identity/advertising")
    suspend fun getUniAd(
        @Query("access_token") accessToken: String
    ): ApiResponse<List<UniAd>>


    /**
     * Every input goes in the query of a bodyless POST. amount is converted with toString, so 10.0
     * is sent as amount=10.0, not 10. The BETA header carries a second URL for the same path.
     */
    @Headers("BETA: https://api.university.example/v1/me/card/transfer")
    @POST("/v1/me/card/transfer")
    suspend fun transferCard(
        @Query("access_token") accessToken: String,
        @Query("cardNo") cardNo: String,
        @Query("queryPassword") queryPassword: String,
        @Query("amount") amount: Double
    ): ApiResponse<List<CardTransferInfo>>

    /**
     * Reads transfer info from the same path that transferCard posts to, with the same BETA
     * header.
     */
    @GET("/v1/me/card/transfer")
    @Headers("BETA: https://api.university.example/v1/me/card/transfer")
    suspend fun getTransferInfo(
        @Query("access_token") accessToken: String
    ): ApiResponse<List<CardTransferInfo>>


    @GET
    suspend fun rechargeCallback(
        @Url url: String
    ): ApiResponse<List<CardRechargeInfo>>

    @GET
    @Streaming
    suspend fun getRecommendOfflineZip(
        @Url url: String
    ): retrofit2.Response<ResponseBody>

    /**
     * The token goes out as accessToken rather than access_token. The result is a single
     * RecommendConfig, not a list.
     */
    @GET("https://jwb.dev.university.example/jwbMaintenance/popular/recommend/jsonConf")
    suspend fun getRecommendConfig(
        @Query("accessToken") accessToken: String
    ): ApiResponse<RecommendConfig>

    /**
     * Form-encoded: cardNo and amount go in the body while the token stays in the query. amount is
     * an Int here, whereas transferCard takes a Double.
     */
    @FormUrlEncoded
    @POST("/v1/me/card/recharge")
    suspend fun rechargeCard(
        @Query("access_token") accessToken: String,
        @Field("cardNo") cardNo: String,
        @Field("amount") amount: Int
    ): ApiResponse<List<CardRechargeInfo>>


    /**
     * Retrofit drops a null id from the query, leaving only access_token and cardNo.
     */
    @GET("/v1/me/card/recharge")
    suspend fun getRechargeInfo(
        @Query("access_token") accessToken: String,
        @Query("id") id: Long?,
        @Query("cardNo") cardNo: String
    ): ApiResponse<List<CardRechargeInfo>>


    /**
     * Enables the unified code. The payload is typed as Any and left for the caller to interpret.
     */
    @POST("/v1/unicode")
    suspend fun openUniCode(
        @Query("access_token") accessToken: String,
        @Query("identityOnly") identityOnly: Boolean
    ): ApiResponse<Any>

    /**
     * Uses DELETE on the same path that openUniCode POSTs to.
     */
    @DELETE("/v1/unicode")
    suspend fun suspendUniCode(
        @Query("access_token") accessToken: String,
    ): ApiResponse<Any>


    /**
     * A request no-cache directive makes OkHttp skip any cached copy and go to the network.
     * Because Cache-Control is already set, CacheInterceptor also leaves the request alone, so an
     * offline call fails instead of returning a stale code. The two timeout headers are sent as
     * ordinary headers; OkHttp does not read timeouts from headers.
     */
    @GET("/v1/unicode/pay")
    @Headers(
        "Cache-Control: no-cache",
        "CONNECT_TIMEOUT: 5000",
        "READ_TIMEOUT: 5000",
    )
    suspend fun getUniPay(
        @Query("access_token") accessToken: String,
        @Query("supplier") supplier: String,
        @Query("userCode") userCode: String,
        @Query("offline") offline: Boolean
    ): ApiResponse<List<UniIdCode>>

    /**
     * Carries the same headers as getUniPay. A null supplier is omitted from the query, while both
     * check flags are always sent.
     */
    @GET("/v1/unicode/identity")
    @Headers(
        "Cache-Control: no-cache",
        "CONNECT_TIMEOUT: 5000",
        "READ_TIMEOUT: 5000",
    )
    suspend fun getUniIdentity(
        @Query("access_token") accessToken: String,
        @Query("checkSupplier") checkSupplier: Boolean,
        @Query("checkUpgrade") checkUpgrade: Boolean,
        @Query("supplier") supplier: String?
    ): ApiResponse<List<UniIdCode>>

    /**
     * Paged unified-code transactions. A null status or channel is left out of the query.
     */
    @GET("/v1/unicode/transactions")
    suspend fun getUniRecords(
        @Query("access_token") accessToken: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("status") status: String?,
        @Query("channel") channel: String?,
    ): ApiResponse<List<UniTransaction>>

    /**
     * Each string in supplier becomes its own repeated parameter, so listOf("a", "b") is sent as
     * supplier=a&supplier=b.
     */
    @GET("/v1/unicode/parameters")
    suspend fun getUniParams(
        @Query("access_token") accessToken: String,
        @Query("supplier") supplier: List<String>,
        @Query("userCode") userCode: String
    ): ApiResponse<List<UniParams>>

    /**
     * cardNo and photo go in the form body as strings, and the token stays in the query.
     */
    @POST("/v1/me/card/photo")
    @FormUrlEncoded
    suspend fun setCardPhoto(
        @Query("access_token") accessToken: String,
        @Field("cardNo") cardNo: String,
        @Field("photo") photo: String,
    ): ApiResponse<Any>

    /**
     * A null lost is omitted from the form, while the other three fields are always sent. The
     * result is a single Boolean rather than a list.
     */
    @POST("/v1/me/card")
    @FormUrlEncoded
    suspend fun setCardState(
        @Query("access_token") accessToken: String,
        @Field("cardNo") cardNo: String,
        @Field("queryPassword") pwd: String,
        @Field("lost") lost: Boolean?,
        @Field("newPassword") newPwd: String
    ): ApiResponse<Boolean>


    /**
     * A null userCode or cardNo is dropped from the query. urlOnly defaults to true.
     */
    @GET("/v1/me/card/photo")
    suspend fun getCardPhoto(
        @Query("access_token") accessToken: String,
        @Query("userCode") userCode: String?,
        @Query("cardNo") cardNo: String?,
        @Query("urlOnly") urlOnly: Boolean = true
    ): ApiResponse<List<CardPhoto>>

    @GET("/v1/me/card")
    suspend fun getCardInfo(
        @Query("access_token") accessToken: String
    ): ApiResponse<List<CardInfo>>

    /**
     * Paged card transactions. orderBy defaults to dateTimeAccount.
     */
    @GET("/v1/me/card/transactions")
    suspend fun getCardTransactions(
        @Query("access_token") accessToken: String,
        @Query("cardNo") cardNo: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("orderBy") orderBy: String = "dateTimeAccount"
    ): ApiResponse<List<CardTransaction>>

    @GET("/v1/me/profile")
    @Headers(
        "BETA: https://api.dev.university.example/v1/me/profile"
    )
    suspend fun getProfile(
        @Query("access_token") accessToken: String
    ): ApiResponse<List<ProfilePo>>


    /**
     * The caller builds the RequestBody, including its media type. The return is Unit, so only a
     * failing status is seen, as an HttpException.
     */
    @POST("/v1/me/profile")
    suspend fun setDefaultId(
        @Query("access_token") accessToken: String,
        @Body requestBody: RequestBody
    )


    /**
     * Weixiu Module
     */
    @GET("https://jwb.university.example/jwbMaintenance/app/icon/{iconId}")
    @Headers(
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/icon/{iconId}"
    )
    /**
     * The absolute URL overrides the base URL. The fully qualified ApiResponse is the same type
     * imported at the top, and iconId is placed into the path.
     */
    suspend fun getIcon(
        @Path("iconId") iconId: Int
    ): cn.com.belbenor.network.entity.ApiResponse<DataBean<String>>


    @GET("https://jwb.university.example/jwbMaintenance/app/me/apps")
    @Headers(
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/me/apps"
    )
    suspend fun getApps(
        @Query("access_token") accessToken: String
    ): cn.com.belbenor.network.entity.ApiResponse<List<HomeItem>>

    /**
     * Reads the categories that setCategory posts to the same URL.
     */
    @GET("https://jwb.university.example/jwbMaintenance/app/me/category")
    @Headers(
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/me/category"
    )
    suspend fun getCategory(
        @Query("access_token") accessToken: String
    ): cn.com.belbenor.network.entity.ApiResponse<List<HomeItem>>


    @Headers(
        "content-type: application/json",
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/me/category"
    )
    @POST("https://jwb.university.example/jwbMaintenance/app/me/category")
    suspend fun setCategory(
        @Query("access_token") accessToken: String,
        @Body requestBody: RequestBody
    ): cn.com.belbenor.network.entity.ApiResponse<List<HomeItem>>


    @GET("https://jwb.university.example/jwbMaintenance/app/me/newApps")
    @Headers(
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/me/newApps"
    )
    suspend fun getNewApps(
        @Query("access_token") accessToken: String
    ): cn.com.belbenor.network.entity.ApiResponse<List<HomeItem>>


    @GET("https://jwb.university.example/jwbMaintenance/app/me/popularapps")
    @Headers(
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/me/popularapps"
    )
    suspend fun getPopularApps(
        @Query("access_token") accessToken: String
    ): cn.com.belbenor.network.entity.ApiResponse<List<HomeItem>>


    /**
     * Reads favorites from this absolute URL, which is separate from the v2 preference path used
     * by putFavoriteApp and deleteFavoriteApp.
     */
    @GET("https://jwb.university.example/jwbMaintenance/app/me/favorite")
    @Headers(
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/me/favorite"
    )
    suspend fun getFavoriteApps(
        @Query("access_token") accessToken: String
    ): cn.com.belbenor.network.entity.ApiResponse<List<HomeItem>>

    @Headers(
        "content-type: application/json",
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/me/favorite"
    )
    @POST("https://jwb.university.example/jwbMaintenance/app/me/favorite")
    suspend fun setFavoriteApps(
        @Query("access_token") accessToken: String,
        @Body requestBody: RequestBody
    ): cn.com.belbenor.network.entity.ApiResponse<List<HomeItem>>


    /**
     * Removal posts JSON to a separate cancel path instead of using DELETE on the favorite URL.
     */
    @Headers(
        "content-type: application/json",
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/me/cancel/favorite"
    )
    @POST("https://jwb.university.example/jwbMaintenance/app/me/cancel/favorite")
    suspend fun deleteFavoriteApps(
        @Query("access_token") accessToken: String,
        @Body requestBody: RequestBody
    ): cn.com.belbenor.network.entity.ApiResponse<List<HomeItem>>


    /**
     * limit caps how many recent entries are requested.
     */
    @GET("https://jwb.university.example/jwbMaintenance/app/me/recently")
    @Headers(
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/me/recently"
    )
    suspend fun getRecent(
        @Query("access_token") accessToken: String,
        @Query("limit") limit: Int
    ): cn.com.belbenor.network.entity.ApiResponse<List<RecentBean>>


    /**
     * Uses PUT on the same URL that getRecent reads, with the JSON content type overriding the
     * body's own.
     */
    @PUT("https://jwb.university.example/jwbMaintenance/app/me/recently")
    @Headers(
        "content-type: application/json",
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/me/recently"
    )
    suspend fun updateRecent(
        @Query("access_token") accessToken: String,
        @Body requestBody: RequestBody
    ): cn.com.belbenor.network.entity.ApiResponse<Any>


    /**
     * Behavior statistics upload. The reply payload is untyped.
     */
    @Headers(
        "content-type: application/json",
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/statistic/user/behavior"
    )
    @POST("https://jwb.university.example/jwbMaintenance/app/statistic/user/behavior")
    suspend fun uploadBehavior(
        @Query("access_token") accessToken: String,
        @Body requestBody: RequestBody
    ): cn.com.belbenor.network.entity.ApiResponse<Any>

    @GET("https://jwb.university.example/jwbMaintenance/app/frontpage/layout")
    @Headers(
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/frontpage/layout"
    )
    suspend fun getFrontPage(
        @Query("access_token") accessToken: String
    ): cn.com.belbenor.network.entity.ApiResponse<List<HomeModule>>


    /**
     * Per-user customization entries, returned as a list of CustomizeInfo.
     */
    @GET("https://jwb.university.example/jwbMaintenance/app/me/customized")
    @Headers(
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/me/custoimized"
    )
    suspend fun getCustomizedInfo(
        @Query("access_token") accessToken: String
    ): cn.com.belbenor.network.entity.ApiResponse<List<CustomizeInfo>>


    @PUT("https://jwb.university.example/jwbMaintenance/app/feedback")
    @Headers(
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/feedback"
    )
    suspend fun sendFeedback(
        @Query("access_token") accessToken: String,
        @Body requestBody: RequestBody
    ): cn.com.belbenor.network.entity.ApiResponse<Any>

    /**
     * PhotoReviewBean is not a RequestBody, so a converter on the Retrofit instance must serialize
     * it. The reply is a CommonResponse<String> and no access token is sent.
     */
    @POST("https://nics.university.example/jwbRepair/changePhoto")
    @Headers(
        "content-type: application/json",
        "BETA: https://nics.dev.university.example/jwbRepair/changePhoto"
    )
    suspend fun submitPhotoReview(
        @Body requestBody: PhotoReviewBean
    ): CommonResponse<String>


    /**
     * Takes only certId and sends no access token.
     */
    @GET("https://jwb.university.example/jwbMaintenance/app/techCert")
    @Headers("BETA: https://jwb.dev.university.example/jwbMaintenance/app/techCert")
    suspend fun getCertInfo(
        @Query("certId") certId: String
    ): cn.com.belbenor.network.entity.ApiResponse<List<CertInfo>>

    /**
     * The web hosts the app's pages may open without the leave-app hint.
     */
    @GET("https://jwb.university.example/jwbMaintenance/app/domain/whitelist")
    @Headers(
        "BETA: https://jwb.dev.university.example/jwbMaintenance/app/domain/whitelist"
    )
    suspend fun getDomainWhitelist(
        @Query("access_token") accessToken: String
    ): cn.com.belbenor.network.entity.ApiResponse<List<WhitelistItem>>

    /**
     * Takes no parameters and has no BETA header; the reply decodes straight into Banners.
     */
    @GET("https://form.university.example/mobile/app.config")
    suspend fun getBanner(): Banners

    /**
     * Calls the unreadNum path with page and pageSize as query parameters, and decodes the reply
     * into MessageResponse.
     */
    @GET("https://message.university.example/api/message/jt/unreadNum")
    @Headers(
        "BETA: https://message.dev.university.example/api/message/jt/unreadNum"
    )
    suspend fun getMessageList(
        @Query("access_token") accessToken:String,
        @Query("page") page:Int,
        @Query("pageSize") pageSize: Int
    ): MessageResponse

    /**
     * AIEventInput is serialized as the body while the token goes in the query. The reply wraps an
     * AIEventChoice.
     */
    @POST("https://calendar.university.example/api/app/jt/event/aiTransform")
    @Headers(
        "BETA: https://calendar.dev.university.example/api/app/jt/event/aiTransform"
    )
    suspend fun getAIEvent(
        @Query("access_token") accessToken: String,
        @Body requestBody: AIEventInput
    ):ScheduleResponseWithData<AIEventChoice>

    /**
     * Takes no access_token parameter. createEventTask and updateEventTask both send an
     * EventDetail body, to different paths, and get back a String payload.
     */
    @POST("https://calendar.university.example/api/app/jt/event/create")
    @Headers(
        "BETA: https://calendar.dev.university.example/api/app/jt/event/create"
    )
    suspend fun createEventTask(
        @Body eventDetail: EventDetail
    ): ScheduleResponseWithData<String>

    /**
     * Bodyless POST: id and type are query parameters, and Retrofit sends an empty body.
     */
    @POST("https://calendar.university.example/api/app/jt/event/delete")
    @Headers(
        "BETA: https://calendar.dev.university.example/api/app/jt/event/delete"
    )
    suspend fun deleteEvent(
        @Query("id") eventId:String,
        @Query("type")type:String
    ):ScheduleResponseWithData<String>

    /**
     * Both id and calendarId are needed to fetch one event's detail.
     */
    @GET("https://calendar.university.example/api/app/jt/event/detail")
    @Headers(
        "BETA: https://calendar.dev.university.example/api/app/jt/event/detail"
    )
    suspend fun getEventDetail(
        @Query("id") id: String,
        @Query("calendarId") calendarId: String,
    ):ScheduleResponseWithData<EventDetail>

    /**
     * Takes no parameters. The list is wrapped in CommonResponse rather than
     * ScheduleResponseWithData.
     */
    @GET("https://calendar.university.example/api/v1/calendar/list")
    @Headers(
        "BETA: https://calendar.dev.university.example/api/v1/calendar/list"
    )
    suspend fun getCalendarList():CommonResponse<CalendarList>


    @POST("https://calendar.university.example/api/app/jt/event/edit")
    @Headers(
        "BETA: https://calendar.dev.university.example/api/app/jt/event/edit"
    )
    suspend fun updateEventTask(
        @Body eventDetail: EventDetail
    ): ScheduleResponseWithData<String>

    /**
     * Share names for a single calendar, keyed by calendarId.
     */
    @GET("https://calendar.university.example/api/app/jt/calendar/attendee/getShareNames")
    @Headers(
        "BETA: https://calendar.dev.university.example/api/app/jt/calendar/attendee/getShareNames"
    )
    suspend fun getCalendarShareStatus(
        @Query("calendarId") calendarId: String,
    ): ScheduleResponseWithData<CalendarSharedStatus>

    /**
     * A null cookie leaves the cookie header off the request entirely. The parameter account is
     * sent under the query name accounts.
     */
    @POST("https://account.university.example/jaccount/checkTotp")
    @Headers(
        "BETA: https://account.dev.university.example/jaccount/checkTotp"
    )
    suspend fun checkTotp(
        @Header("cookie") cookie: String?,
        @Query("accounts") account: String
    ): cn.com.belbenor.network.entity.ApiResponse<ArrayList<TotpInfo>>



    /**
     * Form-encoded, so calendarId and eventId go in the body. cancelClaimEvent needs only eventId.
     */
    @FormUrlEncoded
    @POST("https://calendar.university.example/api/app/jt/claim")
    @Headers(
        "BETA: https://calendar.dev.university.example/api/app/jt/claim"
    )
    suspend fun claimEvent(
        @Field("calendarId") calendarId:String,
        @Field("eventId") eventId:String
        ): ScheduleResponseWithData<String>

    @FormUrlEncoded
    @POST("https://calendar.university.example/api/app/jt/cancelClaim")
    @Headers(
        "BETA: https://calendar.dev.university.example/api/app/jt/cancelClaim"
    )
    suspend fun cancelClaimEvent(
        @Field("eventId") eventId:String
    ): ScheduleResponseWithData<String>


}
