/*
 * Hosts a native search bar above a TaskCenterWebView page and forwards every edit and every IME
 * search action to the page by calling its JavaScript function onSearchInputFromApp with a JSON
 * payload holding a value and an action. Confirmed searches are also recorded through
 * StatisticManager. A connectivity callback switches the web view between default and cache-only
 * loading, and onDestroy unregisters it. Voice results from SpeechRecDialog are written into the
 * same EditText, so they reach the page through the text watcher. The page URL and whether to open
 * voice input at once come from the "URI" and "SPEECH" intent extras.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebSettings
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.google.gson.JsonObject

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.BehaviorBean
import edu.selnotro.infoplus.taskcenter.util.StatisticManager
import edu.selnotro.infoplus.taskcenter.util.TimeUtils
import edu.selnotro.infoplus.taskcenter.widget.SpeechRecDialog
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView

/**
 * 模拟APP上的搜索框提供结果显示
 */
class SearchAppWebAct : BaseActivity() {
    /**
     * Kept so that onDestroy can unregister the same callback instance; it is null until
     * registerNetworkCallback runs.
     */
    private var networkCallback: NetworkCallback? = null
    /**
     * Written from the connectivity callback: set true when any network appears and false only
     * when the last tracked network is lost.
     */
    private var isNetworkAvailable = true
    private var speechDialog: SpeechRecDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_app_web)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivClear)
            .imageTintList = ColorStateList.valueOf(Color.parseColor("#CCCCCC"))
        findViewById<ImageView>(R.id.ivClear)
            .setOnClickListener {
                // Replacing the text fires the watcher, so the page receives an empty "inputting"
                // value and the clear icon hides.
                findViewById<EditText>(R.id.editSearch)
                    .text = Editable.Factory.getInstance().newEditable("")
            }
        findViewById<EditText>(R.id.editSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Reads the field instead of s, and the predicate trim strips every character up
                // to the space, control characters included, so "  abc\n" is sent as "abc"; this
                // runs for programmatic setText calls too.
                val text = findViewById<EditText>(R.id.editSearch).text.toString()
                val value = text.trim { it <= ' ' }
                // The payload serialises as {"value":"abc","action":"inputting"} and is passed to
                // the page as one string argument.
                val jsonObject = JsonObject().apply {
                    addProperty("value", value)
                    addProperty("action", "inputting")
                }
                // Escape for the single-quoted JavaScript string literal
                findViewById<TaskCenterWebView>(R.id.contentWebView).webView.evaluateJavascript(
                    "javascript:onSearchInputFromApp(\'${jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'")}\')",
                    null
                )

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is shown only while the text has a non-whitespace character.
                findViewById<ImageView>(R.id.ivClear).visibility =
                    if (s.isNullOrBlank()) View.GONE else View.VISIBLE
            }
        })

        // Other IME actions are ignored; only the search action records the query and sends a
        // "confirm" payload.
        findViewById<EditText>(R.id.editSearch).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                StatisticManager.addData(
                    BehaviorBean(
                        "QUERY",
                        "",
                        "",
                        v.text.trim().toString(),
                        TimeUtils.getNowString()
                    )
                )
                // Uses the default whitespace trim, not the predicate trim used while typing.
                val jsonObject = JsonObject().apply {
                    addProperty("value", v.text.trim().toString())
                    addProperty("action", "confirm")
                }
                // Escape for the single-quoted JavaScript string literal
                findViewById<TaskCenterWebView>(R.id.contentWebView).webView.evaluateJavascript(
                    "javascript:onSearchInputFromApp(\'${jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'")}\')",
                    null
                )
            }
            // Returning false leaves the IME's default handling of the action in place.
            return@setOnEditorActionListener false
        }
        findViewById<ConstraintLayout>(R.id.clSpeech).setOnClickListener {
            showSpeechDialog()
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.clRoot),
            object : OnApplyWindowInsetsListener {
                override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                    // The speech button appears only while the soft keyboard is visible; the
                    // insets are returned unchanged so children still receive them.
                    val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                    findViewById<ConstraintLayout>(R.id.clSpeech).visibility =
                        if (imeVisible) View.VISIBLE else View.GONE
                    return insets
                }

            })

        // Registered before the page loads, so onAvailable for a network that is already connected
        // sets the cache mode early.
        registerNetworkCallback()

        // Pull-to-refresh and its indicator are turned off for this page.
        findViewById<TaskCenterWebView>(R.id.contentWebView).setRefreshable(false)
        findViewById<TaskCenterWebView>(R.id.contentWebView).setShowRefreshCircle(false)
        val uri = intent.getStringExtra("URI")
        findViewById<TaskCenterWebView>(R.id.contentWebView).loadUrl(uri)
        // When "SPEECH" is true, the voice dialog opens at once on top of the loading page.
        if (intent.getBooleanExtra("SPEECH", false)) {
            showSpeechDialog()
        }
        // Focusing the field lets the keyboard open, which in turn shows the speech button through
        // the insets listener.
        findViewById<EditText>(R.id.editSearch).requestFocus()
    }

    /**
     * Empty override, so setTitle calls leave this screen unchanged.
     */
    override fun setTitle(title: String?) {
    }

    /**
     * Fills the field and puts the cursor at the end; a null value gives an empty field with the
     * cursor at 0, and the change is sent back to the page as "inputting".
     */
    override fun updateInputValue(value: String?) {
        findViewById<EditText>(R.id.editSearch).setText(value)
        findViewById<EditText>(R.id.editSearch).setSelection(value?.length ?: 0)
    }


    private fun registerNetworkCallback() {
        val connect = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val request = NetworkRequest.Builder().build()
        networkCallback = object : NetworkCallback() {
            // Tracks every live network so that losing one, for example Wi-Fi while cellular stays
            // up, does not force cache-only mode.
            private val availableNetworks = mutableSetOf<Network>()

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                availableNetworks.add(network)
                isNetworkAvailable = true
                // Connectivity callbacks do not arrive on the main thread, so the WebView settings
                // are changed through runOnUiThread.
                runOnUiThread {
                    findViewById<TaskCenterWebView>(R.id.contentWebView).settings.cacheMode =
                        WebSettings.LOAD_DEFAULT
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                availableNetworks.remove(network)
                // Other networks are still up, so online mode is kept.
                if (availableNetworks.isNotEmpty()) return
                isNetworkAvailable = false
                runOnUiThread {
                    findViewById<TaskCenterWebView>(R.id.contentWebView).settings.cacheMode =
                        WebSettings.LOAD_CACHE_ONLY
                }
            }
        }
        connect.registerNetworkCallback(request, networkCallback!!)
    }

    /**
     * Creates a new dialog on each call; only final, non-empty results replace the text, with the
     * cursor moved to the end.
     */
    private fun showSpeechDialog() {
        speechDialog = SpeechRecDialog()
        speechDialog?.setOnRecListener { s, isFinal ->
            if (isFinal) {
                if (!TextUtils.isEmpty(s)) {
                    findViewById<EditText>(R.id.editSearch).setText(s)
                    findViewById<EditText>(R.id.editSearch).setSelection(s.length)
                }
            }
        }
        speechDialog?.show(supportFragmentManager, "speech")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops callbacks that would otherwise look up views of a destroyed
        // activity.
        networkCallback?.let {
            val service = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            service.unregisterNetworkCallback(it)
        }
    }
}
