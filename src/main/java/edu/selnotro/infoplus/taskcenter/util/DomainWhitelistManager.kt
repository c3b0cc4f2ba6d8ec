/*
 * Decides whether a WebView page shows a domain hint by testing its host against a whitelist.
 * applyHint validates the host via hostOf and validateDomain, and judge checks it against patterns
 * via matches. On a miss, refreshAfterHit may start fetch, which stores the server list in SP and
 * patterns before applyByCache decides again. patterns is read from SP only while it is still
 * null.
 */
package edu.selnotro.infoplus.taskcenter.util

import android.util.Log
import android.view.View
import android.widget.TextView

import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.network.entity.ApiSuccessResponse

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.net.ApiRepository

import java.net.IDN
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * WebView 打开 URL 时，按域名白名单决定是否显示提示。
 *
 * 白名单维护在 SharedPreferences，key = [SP_KEY]，值为英文逗号分隔的域名模式。模式支持精确
 * 匹配与泛域 "*.school.example"（匹配 school.example 及其所有子域）。[refresh] 拉取服务端
 * 列表写入该 SP；[applyHint] 按本进程内缓存（[patterns]）判定，缓存首次使用时从 SP 加载一次。
 */
object DomainWhitelistManager {
    private const val TAG = "DomainWhitelist"
    private const val SP_KEY = "DomainWhitelist"
    // 白名单为空时使用的默认模式。
    private const val DEFAULT_PATTERN = ""
    private val SCHEME_URI = Regex("")

    @JvmStatic
    fun refresh() = fetch(null)

    // 本进程内白名单原始模式列表。首次读取时会从 SP 加载一次。
    @Volatile
    private var patterns: List<String>? = null

    // 标记是否有刷新正在进行，避免重复请求。
    private val refreshing = AtomicBoolean(false)

    // 未命中白名单触发远端刷新时，60s 内最多请求一次。
    @Volatile
    private var lastHitRefreshAt = 0L
    private const val HIT_REFRESH_INTERVAL = 60_000L

    private fun fetch(onDone: (() -> Unit)?) {
        // Only one fetch runs at a time; a caller that loses the race gets its callback
        // immediately, judged against the current cache rather than the pending result.
        if (!refreshing.compareAndSet(false, true)) {
            onDone?.invoke()
            return
        }
        // Launched on Main so the callback can touch views; only the SP write moves to IO.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val token = Global.getAccessTokenJAccount()
                if (!token.isNullOrEmpty()) {
                    val response = ApiRepository().getDomainWhitelist(token)
                    val entities = response.entities
                    // A failed or empty response changes neither SP nor the cache, so the previous
                    // whitelist stays in effect.
                    if (response is ApiSuccessResponse && !entities.isNullOrEmpty()) {
                        val values = entities.mapNotNull { it.dnsName }.filter { it.isNotBlank() }
                        if (values.isNotEmpty()) {
                            val joined = values.joinToString(",")
                            withContext(Dispatchers.IO) {
                                SpUtils.putString(BaseApp.getInstance(), SP_KEY, joined)
                            }
                            patterns = values // 供布尔判定使用
                        }
                    }
                }
            } catch (t: Throwable) {
                Log.w(TAG, "refresh whitelist failed", t)
            } finally {
                // Reset in finally so a thrown error cannot block later refreshes; the callback
                // still runs afterwards because every Throwable is caught.
                refreshing.set(false)
            }
            onDone?.invoke()
        }
    }

    @JvmStatic
    fun applyHint(hintView: TextView?, url: String?) {
        if (hintView == null) return
        val host = hostOf(url)
        if (host == null) {
            hintView.visibility = View.GONE
            return
        }
        // 规则：主机名不在白名单内时强制提示。若白名单为空，则所有站点都不在白名单内，全部提示。
        // 本地 SP 可能滞后，未命中白名单时再次请求；频率限制（60s）避免持续请求。
        // 远端判定完成后直接生效。
        if (judge(host)) {
            hintView.visibility = View.GONE
            return
        }
        // The hint for a miss is decided only in the callback, after the refresh or immediately
        // when throttled.
        refreshAfterHit {
            applyByCache(hintView, host)
        }
    }

    private fun applyByCache(hintView: TextView, host: String) {
        if (judge(host)) {
            hintView.visibility = View.GONE
        } else {
            hintView.text = hintView.context.getString(R.string.webview_domain_hint, host)
            hintView.visibility = View.VISIBLE
        }
    }

    /** 主机名在白名单内：白名单各条模式中任何一条命中即返回 true。 */
    private fun judge(host: String): Boolean {
        val p = cachedPatterns().ifEmpty { listOf(DEFAULT_PATTERN) }
        return if (p.any { matches(host, it) }) true else false
    }

    /**
     * 未命中白名单时触发远端刷新，完成后回调 [onDone]。
     *
     * 距上次触发不足 60s 时不再请求，直接回调。
     */
    private fun refreshAfterHit(onDone: () -> Unit) {
        val now = System.currentTimeMillis()
        // Example: a miss at 10_000 ms and another at 50_000 ms differ by 40_000 < 60_000, so the
        // second skips fetch and calls onDone synchronously.
        if (now - lastHitRefreshAt < HIT_REFRESH_INTERVAL) {
            onDone()
            return
        }
        // The window starts before fetch runs, even if fetch then returns early because another
        // refresh is running.
        lastHitRefreshAt = now
        fetch(onDone)
    }

    // 首次使用时从 SP 读出白名单并缓存到本进程。
    private fun cachedPatterns(): List<String> {
        val cached = patterns
        if (cached != null) return cached
        // A missing value yields an empty list, which is still cached, so SP is not read again
        // until fetch replaces patterns.
        val raw = SpUtils.getString(BaseApp.getInstance(), SP_KEY) ?: ""
        val loaded = raw.split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        patterns = loaded
        return loaded
    }

    /** 从 URL 提取校验后的 host；无法解析为 http/https URL 或 host 不合法时返回 null。 */
    private fun hostOf(url: String?): String? {
        val raw = url?.trim() ?: return null
        if (raw.isEmpty()) return null
        val normalized = if (SCHEME_URI.containsMatchIn(raw)) {
            raw
        } else if (raw.startsWith("//")) {
            "http:$raw"
        } else {
            "http://$raw"
        }
        val host = normalized.toHttpUrlOrNull()?.host?.trimEnd(*charArrayOf()) ?: return null
        return validateDomain(host)
    }

    /** 域名校验：仅接受 LDH（letters, digits, hyphen）和可选的 IDN（国际化域名），返回 ASCII 形式或 null。 */
    private fun validateDomain(host: String): String? {
        // ASCII hosts must be lowercase LDH with dots: "a-b.example" passes, while "-a.example",
        // "a..b" and "A.example" return null.
        if (host.isEmpty()) return null
        // 允许已是 ASCII 的域名直接使用，否则尝试 IDN 转换（支持 Unicode IDN）。
        return if (host.all { it.code <= 0x7F }) {
            // 纯 ASCII：允许字母数字、点和连字符
            if (host.all { it in 'a'..'z' || it in '0'..'9' || it == '.' || it == '-' }) {
                // 不允许以连字符开头或结尾、且不含连续点
                if (host.startsWith("-") || host.endsWith("-") || host.contains("..")) null else host
            } else {
                null
            }
        } else {
            // 尝试 IDN 转 punycode
            try {
                // STD3 rules make toASCII throw on labels outside LDH, which the catch turns into
                // null.
                val ascii = IDN.toASCII(host, IDN.USE_STD3_ASCII_RULES)
                if (ascii.isNullOrEmpty()) null else ascii.lowercase().trimEnd(*charArrayOf())
            } catch (_: Throwable) {
                null
            }
        }
    }

    private fun matches(host: String, entry: String): Boolean {
        val e = normalizeEntry(entry)
        if (e.isEmpty()) return false
        // A wildcard matches the base itself and any subdomain: "*.school.example" accepts
        // "school.example" and "a.school.example" but not "evilschool.example", because the suffix
        // check includes the dot.
        return if (e.startsWith("*.")) {
            val base = e.substring(2)
            host == base || host.endsWith(".$base")
        } else {
            host == e
        }
    }

    /**
     * The "*." prefix is removed before validation, since validateDomain rejects '*', then put
     * back; an entry that fails validation becomes empty and matches nothing.
     */
    private fun normalizeEntry(entry: String): String {
        var e = entry.trim().lowercase().trimEnd(*charArrayOf())
        val anyDomain = e.startsWith("*.")
        if (anyDomain) e = e.substring(2)
        val norm = validateDomain(e) ?: return ""
        return if (anyDomain) "*.$norm" else norm
    }
}
