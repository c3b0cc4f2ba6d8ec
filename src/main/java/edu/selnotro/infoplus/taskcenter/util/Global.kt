package edu.selnotro.infoplus.taskcenter.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.net.Uri
import android.preference.PreferenceManager
import android.util.Log
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import edu.selnotro.infoplus.taskcenter.net.entity.Banners
import edu.selnotro.infoplus.taskcenter.net.entity.RefreshToken
import edu.selnotro.infoplus.taskcenter.webmini.WebPageRequest
import java.net.URLEncoder
import java.text.Collator
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * App-wide state: the signed-in user and the JAccount tokens (kept in the "global"
 * SharedPreferences), the beta-server switch and the other settings read from the default
 * SharedPreferences, the shared Gson, and the URLs of every server, chosen by the beta switch.
 *
 * Java calls the static getters (getUserId(), isBeta() ...); Kotlin can also read userId,
 * accessTokenJAccount, collator and uniCodeStatus as properties.
 */
object Global {

    private const val TAG = "Global"

    private const val PREF_NAME = "global"
    private const val KEY_USER_ID = "userId"
    private const val KEY_USER_ACCOUNT = "userAccount"
    private const val KEY_ACCESS_TOKEN = "accessTokenJAccount"
    private const val KEY_REFRESH_TOKEN = "refreshTokenJAccount"
    private const val KEY_EXPIRE_TIME = "expireTimeJAccount"
    private const val KEY_PUSH_TIME = "pushTime"
    private const val KEY_OA_DOC_PDF = "oaDocPdf_"

    // ---- servers (release / beta) ----
    private const val API_HOST = "https://api.university.example"
    private const val API_HOST_BETA = "https://api.dev.university.example"
    private const val MESSAGE_HOST = "https://message.selnotro.edu.cn"
    private const val MESSAGE_HOST_BETA = "https://message.dev.selnotro.edu.cn"
    private const val CALENDAR_HOST = "https://calendar.university.example"
    private const val CALENDAR_HOST_BETA = "https://calendar.dev.university.example"
    private const val JACCOUNT_HOST = "https://jaccount.selnotro.edu.cn"
    private const val JACCOUNT_HOST_BETA = "https://jaccount.dev.selnotro.edu.cn"
    private const val SELF_CARD_HOST = "https://selfcard.university.example"
    private const val SELF_CARD_HOST_BETA = "https://selfcard.dev.university.example"

    /**
     * Web apps of these hosts need the Cordova plugins, so they open in CordovaViewAct.
     */
    private val FINANCE_HOSTS = listOf("finance.selnotro.edu.cn", "finance.university.example")

    // OA documents on the form server; {id} is the document id.
    const val OADOC_FORM_URL = "https://form.selnotro.edu.cn/infoplus/apis/v2/oa/doc/{id}/form"
    const val OADOC_FORM_URL_BETA = "https://form.selnotro.edu.cn/infoplus/apis/v2d/oa/doc/{id}/form"
    const val OADOC_LOGS_URL = "https://form.selnotro.edu.cn/infoplus/apis/v2/oa/doc/{id}/logs"
    const val OADOC_LOGS_URL_BETA = "https://form.selnotro.edu.cn/infoplus/apis/v2d/oa/doc/{id}/logs"
    const val OADOC_CONTENT_URL = "https://form.selnotro.edu.cn/infoplus/apis/v2/oa/doc/{id}/content"
    const val OADOC_CONTENT_URL_BETA = "https://form.selnotro.edu.cn/infoplus/apis/v2d/oa/doc/{id}/content"

    @JvmField
    val gson: Gson = Gson()

    private var context: Context? = null
    private var sp: SharedPreferences? = null

    private var beta = false
    private var order = ""
    private var version: String? = null
    private var uniCodeStatusBean: Banners.UniCodeStatusBean? = null
    private val collatorInstance: Collator = Collator.getInstance(Locale.CHINA)
    private val pool: ExecutorService by lazy { Executors.newCachedThreadPool() }

    /**
     * Loads the stored user, tokens and settings. TaskCenter calls it first thing in onCreate.
     */
    @JvmStatic
    fun init(context: Context) {
        val app = context.applicationContext ?: context
        this.context = app
        sp = app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val settings = PreferenceManager.getDefaultSharedPreferences(app)
        beta = settings.getBoolean(Preferences.CONNECT_BETA.key, Preferences.CONNECT_BETA.defaultValue)
        order = settings.getString(Preferences.ORDER.key, "") ?: ""
        version = try {
            app.packageManager.getPackageInfo(app.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
    }

    private fun prefs(): SharedPreferences =
        sp ?: throw IllegalStateException("Global.init(context) was not called")

    private fun settings(): SharedPreferences? = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }

    // ---- user ----

    @JvmStatic
    fun getUserId(): String = sp?.getString(KEY_USER_ID, "") ?: ""

    val userId: String
        @JvmName("userIdValue") get() = getUserId()

    @JvmStatic
    fun getUserAccount(): String = sp?.getString(KEY_USER_ACCOUNT, "") ?: ""

    @JvmStatic
    fun setUserId(userId: String?, userAccount: String?) {
        prefs().edit().putString(KEY_USER_ID, userId).putString(KEY_USER_ACCOUNT, userAccount).apply()
    }

    // ---- JAccount tokens ----

    @JvmStatic
    fun getAccessTokenJAccount(): String = sp?.getString(KEY_ACCESS_TOKEN, "") ?: ""

    val accessTokenJAccount: String
        @JvmName("accessTokenJAccountValue") get() = getAccessTokenJAccount()

    @JvmStatic
    fun getRefreshTokenJAccount(): String = sp?.getString(KEY_REFRESH_TOKEN, "") ?: ""

    /**
     * When the access token stops being valid, in epoch milliseconds; 0 when there is none.
     */
    @JvmStatic
    fun getExpireTimeJAccount(): Long = sp?.getLong(KEY_EXPIRE_TIME, 0L) ?: 0L

    /**
     * Stores the tokens of a token reply. The access token expires expiresIn seconds from now.
     * A reply without a new refresh token keeps the old one.
     */
    @JvmStatic
    fun refreshTokenJAccount(token: RefreshToken) {
        val editor = prefs().edit()
            .putString(KEY_ACCESS_TOKEN, token.accessToken)
            .putLong(KEY_EXPIRE_TIME, System.currentTimeMillis() + token.expiresIn * 1000L)
        if (!token.refreshToken.isNullOrEmpty()) {
            editor.putString(KEY_REFRESH_TOKEN, token.refreshToken)
        }
        editor.apply()
    }

    /**
     * Forgets the user and the tokens (logout).
     */
    @JvmStatic
    fun clear() {
        sp?.edit()
            ?.remove(KEY_USER_ID)
            ?.remove(KEY_USER_ACCOUNT)
            ?.remove(KEY_ACCESS_TOKEN)
            ?.remove(KEY_REFRESH_TOKEN)
            ?.remove(KEY_EXPIRE_TIME)
            ?.remove(KEY_PUSH_TIME)
            ?.apply()
        uniCodeStatusBean = null
    }

    // ---- settings ----

    @JvmStatic
    fun getBoolean(preference: Preferences): Boolean =
        settings()?.getBoolean(preference.key, preference.defaultValue) ?: preference.defaultValue

    @JvmStatic
    fun isBeta(): Boolean = beta

    /**
     * Switches between the beta and the release servers. The settings screen's preference
     * listener has already stored the value.
     */
    @JvmStatic
    fun setBeta(isBeta: Boolean) {
        beta = isBeta
    }

    @JvmStatic
    fun setBeta(isBeta: Boolean, context: Context) {
        beta = isBeta
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(Preferences.CONNECT_BETA.key, isBeta).apply()
    }

    @JvmStatic
    fun getOrder(): String = order

    @JvmStatic
    fun setOrder(order: String?) {
        this.order = order ?: ""
    }

    @JvmStatic
    fun turnOffFingerprint() {
        settings()?.edit()?.putBoolean(Preferences.FINGERPRINT.key, false)?.apply()
    }

    /**
     * Log collection has no monitoring service in this build; the switch is only recorded.
     */
    @JvmStatic
    fun startOneApm(context: Context) {
        Log.i(TAG, "log collection switched on")
    }

    @JvmStatic
    fun getVersion(): String? = version

    @JvmStatic
    fun getPushTime(): Long = sp?.getLong(KEY_PUSH_TIME, 0L) ?: 0L

    @JvmStatic
    fun setPushTime(time: Long) {
        sp?.edit()?.putLong(KEY_PUSH_TIME, time)?.apply()
    }

    /**
     * Pay-code maintenance state from the last app.config; not under maintenance until one says
     * so.
     */
    @JvmStatic
    fun getUniCodeStatus(): Banners.UniCodeStatusBean = uniCodeStatusBean ?: Banners.UniCodeStatusBean()

    @JvmStatic
    fun setUniCodeStatus(status: Banners.UniCodeStatusBean?) {
        uniCodeStatusBean = status
    }

    val uniCodeStatus: Banners.UniCodeStatusBean?
        @JvmName("uniCodeStatusValue") get() = uniCodeStatusBean

    @JvmStatic
    fun getOADocPdfUrl(docId: String): String? = sp?.getString(KEY_OA_DOC_PDF + docId, null)

    @JvmStatic
    fun setOADocPdfUrl(docId: String, url: String?) {
        sp?.edit()?.putString(KEY_OA_DOC_PDF + docId, url)?.apply()
    }

    @JvmStatic
    fun deleteOADocPdfUrl(docId: String) {
        sp?.edit()?.remove(KEY_OA_DOC_PDF + docId)?.apply()
    }

    // ---- helpers ----

    /**
     * Sorts Chinese names by pinyin.
     */
    @JvmStatic
    fun getCollator(): Collator = collatorInstance

    val collator: Collator
        @JvmName("collatorValue") get() = collatorInstance

    @JvmStatic
    fun getThreadPool(): ExecutorService = pool

    /**
     * The English text when the app is not in Chinese and one exists, else the Chinese one.
     */
    @JvmStatic
    fun getCnEn(isChinese: Boolean, cn: String?, en: String?): String =
        (if (!isChinese && !en.isNullOrBlank()) en else cn) ?: ""

    @JvmStatic
    fun getActivityContext(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    @JvmStatic
    fun isFinanceUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val host = try {
            Uri.parse(url.trim()).host
        } catch (e: Exception) {
            null
        } ?: return false
        return FINANCE_HOSTS.any { host.equals(it, ignoreCase = true) }
    }

    /**
     * A JSON text as the JSONObject that Volley's JsonObjectRequest sends; null when it is not one.
     */
    @JvmStatic
    fun jsonObject(json: String?): JSONObject? = try {
        json?.let { JSONObject(it) }
    } catch (e: JSONException) {
        null
    }

    /**
     * Appends params to url as a URL-encoded query (null values are left out); with withToken
     * also access_token.
     */
    @JvmStatic
    @JvmOverloads
    fun buildQueryUrl(url: String, params: Map<String, String?>?, withToken: Boolean = false): String {
        val query = StringBuilder()
        params?.forEach { (key, value) ->
            if (value != null) {
                if (query.isNotEmpty()) query.append('&')
                query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"))
            }
        }
        if (withToken) {
            if (query.isNotEmpty()) query.append('&')
            query.append("access_token=").append(URLEncoder.encode(getAccessTokenJAccount(), "UTF-8"))
        }
        if (query.isEmpty()) return url
        return url + (if (url.contains('?')) "&" else "?") + query
    }

    /**
     * Opens url in the app's web page (or the page the URL scheme names) through WebPageLauncher.
     * It returns false when nothing could be opened.
     */
    @JvmStatic
    @JvmOverloads
    fun jumpUrl(
        context: Context?, url: String?, title: String?, navigationBack: Boolean = false,
        color: String? = null, certId: String? = null
    ): Boolean = context != null && openPage(context, WebPageRequest.create(url, title, navigationBack, color, certId))

    @JvmStatic
    fun jumpUrl(context: Context?, url: String?, title: String?, certId: String?): Boolean =
        jumpUrl(context, url, title, false, null, certId)

    /**
     * WebPageLauncher lives with the screens it starts; it is looked up by name so that this
     * class does not depend on the activities.
     */
    private fun openPage(context: Context, request: WebPageRequest): Boolean = try {
        val launcher = Class.forName("edu.selnotro.infoplus.taskcenter.webmini.WebPageLauncher")
        launcher.getMethod("open", Context::class.java, WebPageRequest::class.java)
            .invoke(null, context, request) as Boolean
    } catch (e: ReflectiveOperationException) {
        Log.e(TAG, "cannot open ${request.url}", e)
        false
    }

    // ---- URLs ----

    private fun api() = if (beta) API_HOST_BETA else API_HOST
    private fun message() = if (beta) MESSAGE_HOST_BETA else MESSAGE_HOST
    private fun calendar() = if (beta) CALENDAR_HOST_BETA else CALENDAR_HOST

    @JvmStatic
    fun getJaccountHost(): String = if (beta) JACCOUNT_HOST_BETA else JACCOUNT_HOST

    @JvmStatic
    fun getTodoUrl() = api() + "/v2/task/me/tasks/todo"

    @JvmStatic
    fun getDoingUrl() = api() + "/v2/task/me/processes/cc"

    @JvmStatic
    fun getDoneUrl() = api() + "/v2/task/me/processes/completed"

    @JvmStatic
    fun getDoneGoingUrl() = api() + "/v2/task/me/processes/ongoing"

    @JvmStatic
    fun getProcessDetailUrl(id: String) = api() + "/v2/task/process/" + id

    @JvmStatic
    fun getPreferenceUrl() = api() + "/v2/task/me/preference"

    @JvmStatic
    fun putPreferenceUrl(preference: String) = api() + "/v2/task/me/preference/FavoriteApps/" + preference

    @JvmStatic
    fun getProfileUrl() = api() + "/v1/me/profile"

    @JvmStatic
    fun getSetDefaultProfileUrl() = api() + "/v1/me/profile"

    @JvmStatic
    fun getAppsUrl() = api() + "/v2/task/me/apps"

    @JvmStatic
    fun getUniIdentityUrl() = api() + "/v1/unicode/identity"

    @JvmStatic
    fun getMessageUrl() = message() + "/api/message/jt/unreadNum"

    @JvmStatic
    fun getReadMsgUrl() = message() + "/api/message/jt/read"

    @JvmStatic
    fun getReadAllMsgUrl() = message() + "/api/message/jt/readAll"

    @JvmStatic
    fun getMsgActionUrl() = message() + "/api/message/jt/action"

    @JvmStatic
    fun getPayRecordUrl() = (if (beta) SELF_CARD_HOST_BETA else SELF_CARD_HOST) + "/unicode/records"

    @JvmStatic
    fun getScheduleListUrl() = calendar() + "/api/app/jt/event/list"

    @JvmStatic
    fun getSearchEventUrl() = calendar() + "/api/app/jt/event/search"

    @JvmStatic
    fun getEventDetailUrl() = calendar() + "/api/app/jt/event/detail"

    @JvmStatic
    fun getCreateEventUrl() = calendar() + "/api/app/jt/event/create"

    @JvmStatic
    fun getEditEventUrl() = calendar() + "/api/app/jt/event/edit"

    @JvmStatic
    fun getDeleteEventUrl() = calendar() + "/api/app/jt/event/delete"

    @JvmStatic
    fun getCorrectEventUrl() = calendar() + "/api/app/jt/event/correct"

    @JvmStatic
    fun getScheduleTaskList() = calendar() + "/api/app/jt/task/list"

    @JvmStatic
    fun getEditTaskUrl() = calendar() + "/api/app/jt/task/edit"

    @JvmStatic
    fun getDeleteTaskUrl() = calendar() + "/api/app/jt/task/delete"

    @JvmStatic
    fun getCalendarListUrl() = calendar() + "/api/v1/calendar/list"

    @JvmStatic
    fun getCalendarShareStatusUrl() = calendar() + "/api/app/jt/calendar/attendee/getShareNames"

    @JvmStatic
    fun getCreateCalendarUrl() = calendar() + "/api/app/jt/calendar/create"

    @JvmStatic
    fun getEditCalendarUrl() = calendar() + "/api/app/jt/calendar/edit"

    @JvmStatic
    fun getDeleteCalendarUrl() = calendar() + "/api/app/jt/calendar/delete"

    @JvmStatic
    fun getUseCalendarUrl() = calendar() + "/api/app/jt/calendar/use"

    @JvmStatic
    fun getRemindSettingUrl() = calendar() + "/api/app/jt/remind/setting"

    @JvmStatic
    fun getEditRemindUrl() = calendar() + "/api/app/jt/remind/edit"

    @JvmStatic
    fun getSubscribeUrl() = calendar() + "/api/app/jt/subscribe/list"

    @JvmStatic
    fun getEditSubscribeUrl() = calendar() + "/api/app/jt/subscribe/edit"
}
