/*
 * Keeps a per-account, per-channel store of offline payment codes on the device and refills it in
 * the background. preload starts at most one refill at a time on an IO coroutine. That refill
 * checks the session, loads channel parameters from a local record or the server, and passes fresh
 * codes for each eligible channel to processResponse. processResponse, consume, needsReplenishment
 * and hasUsableCode all read and write the store under cacheLock, dropping unusable codes through
 * OfflinePayCodePolicy. A per-account set of suspended channels lives in memory and is saved
 * through SpUtils.
 */
package edu.selnotro.infoplus.taskcenter.unicode

import android.text.TextUtils
import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.db.handler.RecordHandler
import cn.com.belbenor.network.entity.ApiSuccessResponse
import edu.selnotro.infoplus.taskcenter.bean.UniIdCode
import edu.selnotro.infoplus.taskcenter.bean.UniParams
import edu.selnotro.infoplus.taskcenter.bean.UniPayOffline
import edu.selnotro.infoplus.taskcenter.net.ApiRepository
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.SpUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object OfflinePayCodeManager {

    /**
     * type is the key for both the code store and the saved suspension list, and supplier is the
     * name sent to fetchUniPay; fromType returns null for numbers no entry uses.
     */
    enum class Channel(val type: Int, val supplier: String) {
        BOC(1, "boc"),
        WEIXIAO(2, "weixiao"),
        WALLET(3, "wallet"),
        ALIPAY(4, "alipay");

        companion object {
            fun fromType(type: Int): Channel? = values().firstOrNull { it.type == type }
        }
    }

    private const val SUSPENDED_KEY_PREFIX = "OfflinePaySuspended"

    private val repository by lazy { ApiRepository() }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * compareAndSet lets a second preload call return at once while one is running, and the
     * finally block resets the flag even when preloadInternal throws.
     */
    private val preloading = AtomicBoolean(false)
    private val cacheLock = Any()
    /**
     * Names the account whose suspensions are currently loaded into suspendedChannels; setting it
     * to null forces the next lookup to reload from SpUtils.
     */
    private var suspendedAccount: String? = null
    private val suspendedChannels = linkedSetOf<Channel>()

    @JvmStatic
    fun preload() {
        if (!preloading.compareAndSet(false, true)) return
        scope.launch {
            try {
                preloadInternal()
            } finally {
                preloading.set(false)
            }
        }
    }

    private suspend fun preloadInternal() {
        val account = Global.getUserId()
        val token = Global.getAccessTokenJAccount()
        // With no signed-in account or token, or no student code in the profile, preloading ends
        // without doing anything.
        if (account.isNullOrBlank() || token.isNullOrBlank()) return

        val profile = repository.getProfileFromDB(account) ?: return
        val studentNumber = profile.code
        if (studentNumber.isNullOrBlank()) return

        val params = getCachedOrRemoteParams(account, token, studentNumber) ?: return
        val enabledChannels = Channel.values().filter { channel ->
            when (channel) {
                Channel.BOC -> params.boc?.available == true
                Channel.WEIXIAO -> params.weixiao?.available == true
                Channel.WALLET -> params.wallet?.available == true
                Channel.ALIPAY -> params.alipay?.available == true
            }
        }

        for (channel in enabledChannels) {
            try {
                // The session is checked again for each channel, so switching account or token
                // stops the loop partway through.
                if (!isSameSession(account, token)) return
                if (isSuspended(channel, account)) continue
                if (!needsReplenishment(channel, account = account)) continue

                val response = withContext(Dispatchers.Main) {
                    repository.fetchUniPay(token, channel.supplier, studentNumber, true)
                }
                // The session is checked again after the network call, so a response for an
                // account that has since left is thrown away; no entities skips the channel.
                if (response is ApiSuccessResponse && isSameSession(account, token)) {
                    val code = response.entities?.firstOrNull() ?: continue
                    processResponse(channel, code, account, token)
                }
            } catch (e: Exception) {
                // 预加载失败时跳过该渠道，继续处理其余渠道。
            }
        }
    }

    private suspend fun getCachedOrRemoteParams(
        account: String,
        token: String,
        studentNumber: String
    ): UniParams? {
        val handler = RecordHandler.getInstance(BaseApp.instance)
        // A non-empty cached record that parses is returned as it is, with no age check and no
        // network call; only a missing, empty or unparsable record goes to the server.
        val cached = handler.readOneRecord("DB_UNI_PARAMS_CACHE", account)
        if (cached != null && !TextUtils.isEmpty(cached.content)) {
            try {
                return Global.gson.fromJson(cached.content, UniParams::class.java)
            } catch (e: Exception) {
                // 缓存损坏时回源刷新。
            }
        }

        val response = withContext(Dispatchers.Main) {
            repository.fetchUniParams(token, listOf("synjones", "boc", "weixiao", "wallet", "alipay"), studentNumber)
        }
        // The fetched parameters are cached only while the same session is still active.
        if (response is ApiSuccessResponse && isSameSession(account, token)) {
            val params = response.entities?.firstOrNull()
            if (params != null) {
                handler.updateOneRecord("DB_UNI_PARAMS_CACHE", Global.gson.toJson(params), account)
                return params
            }
        }
        return null
    }

    fun needsReplenishment(
        channel: Channel,
        now: Long = System.currentTimeMillis(),
        account: String = Global.getUserId()
    ): Boolean = synchronized(cacheLock) {
        val stored = repository.getUniPayCache(channel.type, account) ?: emptyList()
        val usable = OfflinePayCodePolicy.usableCodes(stored, now)
        if (usable.size != stored.size) {
            repository.saveUniPayCache(usable, channel.type, account)
        }
        OfflinePayCodePolicy.needsReplenishment(usable, now)
    }

    fun hasUsableCode(
        channel: Channel,
        account: String = Global.getUserId()
    ): Boolean = synchronized(cacheLock) {
        // Prunes the store in the same way as needsReplenishment, then reports whether any usable
        // code is left.
        val now = System.currentTimeMillis()
        val stored = repository.getUniPayCache(channel.type, account) ?: emptyList()
        val usable = OfflinePayCodePolicy.usableCodes(stored, now)
        if (usable.size != stored.size) {
            repository.saveUniPayCache(usable, channel.type, account)
        }
        usable.isNotEmpty()
    }

    fun processResponse(
        channel: Channel,
        response: UniIdCode,
        account: String = Global.getUserId(),
        token: String? = null
    ) {
        // With a null token only the account is compared, so a caller that passes no token still
        // has its response applied for the current user.
        synchronized(cacheLock) {
            // 账号不一致，或给出的 token 与当前会话不一致时忽略该响应
            if (account != Global.getUserId() ||
                (token != null && token != Global.getAccessTokenJAccount())
            ) return
            // Suspension is updated before the status switch: status 0 or 3 lifts it, and any
            // other value, including ones not listed below, suspends the channel.
            updateSuspension(channel, response.status, account)
            when (response.status) {
                -1, 1, 4 -> clearAllLocked(account)
                2 -> clearLocked(channel, account)
                0, 3 -> {
                    val now = System.currentTimeMillis()
                    val offlineCodes = response.offlineCodes
                    // offlineCodesExp is in seconds and now in milliseconds, so an expiry of 100
                    // is compared as 100000; codes that have already expired are not stored.
                    if (offlineCodes.isNullOrEmpty() || response.offlineCodesExp * 1000L <= now) return
                    val merged = OfflinePayCodePolicy.mergeCodes(
                        repository.getUniPayCache(channel.type, account).orEmpty(),
                        offlineCodes,
                        response.offlineCodesExp,
                        response.message,
                        now
                    )
                    repository.saveUniPayCache(merged, channel.type, account)
                }
            }
        }
    }

    private fun isSuspended(channel: Channel, account: String): Boolean = synchronized(cacheLock) {
        suspendedLocked(account).contains(channel)
    }

    private fun updateSuspension(channel: Channel, status: Int, account: String) {
        synchronized(cacheLock) {
            // remove and add report whether the set changed, so SpUtils is written only on a real
            // change.
            val changed = if (status == 0 || status == 3) {
                suspendedLocked(account).remove(channel)
            } else {
                suspendedLocked(account).add(channel)
            }
            if (changed) persistSuspended(account)
        }
    }

    private fun suspendedLocked(account: String): MutableSet<Channel> {
        // The saved list is reloaded whenever a different account is asked for; text such as "1,3"
        // becomes BOC and WALLET, and entries that are not numbers or not known types are skipped.
        if (suspendedAccount != account) {
            suspendedAccount = account
            suspendedChannels.clear()
            SpUtils.getString(BaseApp.instance, SUSPENDED_KEY_PREFIX + account).orEmpty()
                .split(',')
                .mapNotNull { it.toIntOrNull()?.let(Channel.Companion::fromType) }
                .forEach(suspendedChannels::add)
        }
        return suspendedChannels
    }

    private fun persistSuspended(account: String) {
        SpUtils.putString(
            BaseApp.instance,
            SUSPENDED_KEY_PREFIX + account,
            suspendedChannels.joinToString(",") { it.type.toString() }
        )
    }

    /**
     * Returns the first usable code in policy order, or null if none is left; the remaining codes
     * are always saved back, so this call also prunes.
     */
    fun consume(channel: Channel, account: String = Global.getUserId()): UniPayOffline? {
        synchronized(cacheLock) {
            val stored = repository.getUniPayCache(channel.type, account) ?: emptyList()
            val usable = OfflinePayCodePolicy.usableCodes(stored, System.currentTimeMillis()).toMutableList()
            val code = usable.firstOrNull()
            if (code != null) {
                usable.removeAt(0)
            }
            repository.saveUniPayCache(usable, channel.type, account)
            return code
        }
    }

    fun clear(channel: Channel, account: String = Global.getUserId()) {
        synchronized(cacheLock) {
            clearLocked(channel, account)
        }
    }

    @JvmStatic
    fun clearAll(account: String = Global.getUserId()) {
        synchronized(cacheLock) {
            // The in-memory set is reset and the saved list blanked before the codes are wiped, so
            // suspensions do not carry over.
            suspendedAccount = null
            suspendedChannels.clear()
            SpUtils.putString(BaseApp.instance, SUSPENDED_KEY_PREFIX + account, "")
            clearAllLocked(account)
        }
    }

    private fun clearLocked(channel: Channel, account: String) {
        repository.saveUniPayCache(emptyList(), channel.type, account)
    }

    private fun clearAllLocked(account: String) {
        Channel.values().forEach { clearLocked(it, account) }
    }

    /**
     * Both the account and the token must still match Global's current values for a result to
     * count.
     */
    private fun isSameSession(account: String, token: String): Boolean =
        account == Global.getUserId() && token == Global.getAccessTokenJAccount()
}
