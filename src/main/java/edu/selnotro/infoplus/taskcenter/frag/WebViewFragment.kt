/*
 * Hosts one in-app web page inside a fragment: it wraps a TaskCenterWebView, acts as that view's
 * page and chrome client, and serves as the native bridge that the page's script calls into. The
 * page id and a WebPageRequest arrive as arguments, the URL is loaded in onCreateView, and title
 * and URL changes are reported to WebPageSessionManager. Opening other pages, closing this one and
 * window policy are delegated to the hosting activity through WebPageHost. Bridge calls may arrive
 * off the main thread, so most of them hop to the UI thread through runOnMain before touching
 * views. File choosing, geolocation prompts, scans and downloads keep their pending callback in
 * fields until a launcher result or permission answer settles it, and onDestroyView releases
 * whatever is still pending.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.Parcelable
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.MimeTypeMap
import android.webkit.PermissionRequest
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import qualevan.cordova.plugin.BitmapUtils
import cn.com.belbenor.db.handler.RecordHandler
import cn.com.belbenor.utils.AESUtil
import cn.org.bjca.identifycore.enums.CtidActionType
import cn.org.bjca.identifycore.enums.CtidModelEnum
import cn.org.bjca.identifycore.impl.BJCAIdentifyAPI
import com.alipay.sdk.app.PayTask
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.OnSelectListener
import com.permissionx.guolindev.PermissionX
import com.lordeno.running.RunningAct
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.act.BaseActivity
import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct
import edu.selnotro.infoplus.taskcenter.act.PdfViewAct
import edu.selnotro.infoplus.taskcenter.act.PhotoViewAct
import edu.selnotro.infoplus.taskcenter.act.ScanAct
import edu.selnotro.infoplus.taskcenter.app.TaskCenter
import edu.selnotro.infoplus.taskcenter.bean.CertInfo
import edu.selnotro.infoplus.taskcenter.bean.FeedbackBean
import edu.selnotro.infoplus.taskcenter.bean.FeedbackTargetDetails
import edu.selnotro.infoplus.taskcenter.bean.LocationBean
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo
import edu.selnotro.infoplus.taskcenter.net.entity.Identities.IdentityResponse
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetCertInfoTask
import edu.selnotro.infoplus.taskcenter.net.task.impl.PutFeedbackTask
import edu.selnotro.infoplus.taskcenter.net.task.impl.identities.ApplyIdentityTask
import edu.selnotro.infoplus.taskcenter.util.AudioRecordUtil
import edu.selnotro.infoplus.taskcenter.util.ClipboardUtil
import edu.selnotro.infoplus.taskcenter.util.DomainWhitelistManager
import edu.selnotro.infoplus.taskcenter.util.FileUtils
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.ImageUtil
import edu.selnotro.infoplus.taskcenter.util.LocationUtil
import edu.selnotro.infoplus.taskcenter.util.SizeUtils
import edu.selnotro.infoplus.taskcenter.util.SpeechPermissionHelper
import edu.selnotro.infoplus.taskcenter.webmini.NativeOperationTracker
import edu.selnotro.infoplus.taskcenter.webmini.WebPageBridgeHost
import edu.selnotro.infoplus.taskcenter.webmini.WebPageHost
import edu.selnotro.infoplus.taskcenter.webmini.WebPageRequest
import edu.selnotro.infoplus.taskcenter.webmini.WebPageSessionManager
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog
import edu.selnotro.infoplus.taskcenter.widget.FeedbackPopup
import edu.selnotro.infoplus.taskcenter.widget.PermissionDialog
import edu.selnotro.infoplus.taskcenter.widget.SpeechRecDialog
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView
import edu.selnotro.infoplus.taskcenter.widget.WebMenuPopup
import es.dmoral.toasty.Toasty
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URI
import java.net.URISyntaxException
import java.net.URLConnection
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import me.devilsen.czxing.Scanner
import me.devilsen.czxing.code.BarcodeDecoder
import org.json.JSONObject

/**
 * Besides the Fragment lifecycle, the class implements the chooser hook used by TaskCenterWebView
 * and every WebPageBridgeHost call the page's script can make, so one instance owns all state for
 * its page.
 */
class WebViewFragment : Fragment(), TaskCenterWebView.SupportFileChooser, WebPageBridgeHost {
    /**
     * Key under which this page is known to WebPageSessionManager, NativeOperationTracker and the
     * host; onCreate falls back to a random UUID when the arguments carry none.
     */
    internal lateinit var pageId: String
    private lateinit var request: WebPageRequest
    /**
     * When non-blank, this title wins over titles reported by the web content; onPageFinished and
     * onReceivedTitle only write the toolbar title while it is blank.
     */
    private var explicitTitle: String? = null
    /**
     * Pending WebView file-chooser callback; it is answered exactly once, with null for a cancel,
     * before being replaced or dropped, so the page is not left waiting on an old request.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The most recently registered completion receiver; activeDownloadReceivers holds every one
     * still registered, so onDestroyView can unregister them all.
     */
    private var downloadsReceiver: BroadcastReceiver? = null
    private val activeDownloadReceivers = ArrayList<BroadcastReceiver>()
    /**
     * Name and lower-cased MIME type of the latest download started by onDownloadStart;
     * onDownloadFinished reads downloadMimeType to choose the PDF path.
     */
    private var downloadFileName: String? = null
    private var downloadMimeType: String? = null
    /**
     * Script function name that scanLauncher calls with the scan text; it is cleared when read so
     * a result is delivered at most once.
     */
    private var pendingScanCallback: String? = null
    /**
     * Origin and callback of an open geolocation prompt, held until answerGeoRequest settles and
     * clears them.
     */
    private var geoOrigin: String? = null
    private var geoCallback: GeolocationPermissions.Callback? = null
    /**
     * Full-screen view handed over by onShowCustomView and its callback; a non-null customView
     * means full screen is showing, which handleBack and onHiddenChanged check first.
     */
    private var customView: View? = null
    private var customViewCallback: android.webkit.WebChromeClient.CustomViewCallback? = null
    /**
     * Client for assistant location, created lazily by startAssistantLocation and destroyed in
     * onDestroyView; getLocation uses its own short-lived clients instead.
     */
    private var locationClient: AMapLocationClient? = null
    private var recorder: AudioRecordUtil? = null
    /**
     * URL the video play hook was last injected for, so onPageFinished injects it once per URL
     * even when the callback fires repeatedly.
     */
    private var videoHookUrl: String? = null
    /**
     * Window flags requested by the page; they are only pushed to the host while
     * resumedForVisibility is true, and setHostVisible re-applies them on becoming visible.
     */
    private var secureWindow = false
    private var keepScreenOn = false
    /**
     * Last visibility passed to setHostVisible, used to drop repeated calls with the same value.
     */
    private var resumedForVisibility = false
    private var feedbackPopup: FeedbackPopup? = null
    private var feedbackTask: PutFeedbackTask? = null
    private var certTask: GetCertInfoTask? = null
    internal var certInfo: CertInfo? = null
    private var toolbar: Toolbar? = null
    private var titleView: TextView? = null
    private var domainHintView: TextView? = null
    /**
     * MediaStore row inserted as the camera's output target before a capture intent is launched;
     * it is deleted when the user ends up choosing something else or cancels.
     */
    private var pendingCaptureUri: Uri? = null

    internal var webView: TaskCenterWebView? = null

    /**
     * Result launchers are registered as field initializers because registerForActivityResult has
     * to be called before the fragment reaches its created state; this one serves every chooser
     * and capture intent.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleFileChooserResult(result.resultCode, result.data)
    }
    /**
     * When the Cordova activity finishes with RESULT_OK and a non-blank "URI" extra, that URL is
     * loaded back into this web view; any other result is ignored.
     */
    private val cordovaLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra("URI")?.takeIf { it.isNotBlank() }?.let { webView?.loadUrl(it) }
        }
    }
    /**
     * The result code is ignored: after returning from system location settings the pending
     * geolocation prompt is answered from whether location services are now enabled.
     */
    private val locationSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        answerGeoRequest(context?.let { LocationUtil.isLocationEnabled(it) } == true)
    }
    /**
     * Decides in-place navigation versus handing URLs to other screens or apps, and keeps the
     * session manager and domain hint in step with the loaded page.
     */
    private val pageClient = object : WebViewClient() {
        // The request-based overload forwards to the string overload so both callback paths apply
        // the same routing rules.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return shouldOverrideUrlLoading(view, request.url.toString())
        }

        // Checks run in a fixed order and the first match wins: finance URLs except two file
        // actions go to the Cordova activity, one form address opens as a new page, external
        // schemes go to other apps, the payment SDK may intercept, a render page is unwrapped,
        // accepted schemes load in place, and anything else needs confirmation. Returning true
        // stops the WebView from loading the URL itself.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (Global.isFinanceUrl(url) && !url.contains("fileSystem_getAction") &&
                !url.contains("fileSystem_getImgStreamAction")) {
                // The page title travels along as "NAME", and the result comes back through
                // cordovaLauncher, which may load a returned URL here.
                cordovaLauncher.launch(Intent(requireContext(), CordovaViewAct::class.java)
                    .putExtra("URI", url).putExtra("NAME", explicitTitle))
                return true
            }
            // URLs with this fixed prefix are not loaded in place but opened by the host as a
            // separate page on top of this one.
            if (url.startsWith("https://stu-verify.selnotro.edu.cn/?formId=")) {
                host()?.openPage(pageId, WebPageRequest.create(url), null, false)
                return true
            }
            // schemes handled by external apps
            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("sms:") || url.startsWith("taskcenter:")) return awakenThirdApp(url)
            // wechat pay
            if (url.startsWith("weixin://wap/pay")) return awakenThirdApp(url)
            // PayTask.payInterceptorWithUrl returns true when the payment SDK takes the URL over;
            // its return URL, when non-blank, is loaded back into the page on the web view's UI
            // thread. Any throwable is swallowed so the URL still falls through to the checks
            // below.
            var payHandled = false
            try {
                val task = PayTask(requireActivity())
                payHandled = task.payInterceptorWithUrl(url, true) { result ->
                    result.returnUrl?.takeIf { it.isNotBlank() }?.let { returnUrl ->
                        webView?.webView?.post { webView?.loadUrl(returnUrl) }
                    }
                }
            } catch (e: Throwable) { /* fall through */ }
            if (payHandled) return true
            // alipay
            if (url.startsWith("alipays:") || url.startsWith("alipay")) return awakenThirdApp(url)
            // This page carries its real target in the "scheme" query parameter, which is fed back
            // through this method; for example an encoded alipays: value is decoded by
            // getQueryParameter and then hits the app branch above.
            if (url.startsWith("https://render.alipay.com/")) {
                try {
                    val overtUrl = Uri.parse(url).getQueryParameter("scheme")
                    if (!overtUrl.isNullOrEmpty()) return shouldOverrideUrlLoading(view, overtUrl)
                } catch (e: Exception) { /* ignore */ }
            }
            if (isAcceptedScheme(url) or url.lowercase(Locale.ROOT).contains("jsbridge")) return false
            // unsafe link
            val dialog = CommonDialog.newInstance(getString(R.string.leaving_jwb), "")
            dialog.setOnClickDialogListener(object : CommonDialog.OnClickDialogListener {
                override fun onConfirm() {
                    dialog.dismiss()
                    awakenThirdApp(url)
                }
                override fun onCancel() = dialog.dismiss()
            }).show(childFragmentManager, "jump")
            return true
        }

        // Both the start and the end of a load report title and URL, so the session manager and
        // the domain hint follow redirects as well as the final page.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            WebPageSessionManager.updatePage(pageId, view?.title, url)
            DomainWhitelistManager.applyHint(domainHintView, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            WebPageSessionManager.updatePage(pageId, view?.title, url)
            DomainWhitelistManager.applyHint(domainHintView, url)
            // The page title replaces the toolbar text only when no explicit title was set and the
            // page title is non-blank.
            if (explicitTitle.isNullOrBlank()) view?.title?.takeIf { it.isNotBlank() }?.let { titleView?.text = it }
            // inject the video hook
            if (videoHookUrl != url && webView?.webView != null) {
                videoHookUrl = url
                view?.evaluateJavascript(VIDEO_PLAY_HOOK, null)
            }
        }
    }
    /**
     * Feeds titles to the toolbar and session manager and maps the page's geolocation, camera and
     * microphone requests and full-screen video onto Android permissions and views.
     */
    private val pageChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            if (explicitTitle.isNullOrBlank()) titleView?.text = title.orEmpty()
            WebPageSessionManager.updatePage(pageId, title, view?.url)
        }

        // Returning false leaves alert and confirm dialogs to the WebView's default handling.
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean = false
        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean = false

        // Stores the prompt's origin and callback and asks for both location permissions; every
        // outcome ends in answerGeoRequest, either directly or through requestEnableLocation when
        // permission is granted but location services are off.
        override fun onGeolocationPermissionsShowPrompt(
            origin: String?, callback: GeolocationPermissions.Callback?
        ) {
            origin ?: return
            callback ?: return
            geoOrigin = origin
            geoCallback = callback
            PermissionX.init(this@WebViewFragment)
                .permissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                )
                .onExplainRequestReason { scope, deniedList, _ ->
                    scope.showRequestReasonDialog(
                        PermissionDialog(requireContext(), deniedList, getString(R.string.permission_ask_hint), "定位权限\n用于获取您当前的位置信息\n", "好的", null)
                    )
                }
                .request { allGranted, _, _ ->
                    // location permission alone is not enough, the location service must be on as well
                    if (!allGranted) answerGeoRequest(false)
                    else if (LocationUtil.isLocationEnabled(requireContext())) answerGeoRequest(true)
                    else requestEnableLocation()
                }
        }

        // A request naming only resources other than audio or video capture maps to no permissions
        // and is denied; for example a request for audio capture alone becomes RECORD_AUDIO plus
        // MODIFY_AUDIO_SETTINGS. When PermissionX reports every mapped permission granted, all
        // requested resources are granted together.
        override fun onPermissionRequest(request: PermissionRequest) {
            val sources = request.resources?.toList() ?: return
            // keep the screen awake while media capture runs
            if (sources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE) ||
                sources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                activity?.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            // map the requested web resources to Android permissions
            val permissions = ArrayList<String>()
            if (sources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                permissions.add(Manifest.permission.RECORD_AUDIO)
                permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
            }
            if (sources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) permissions.add(Manifest.permission.CAMERA)
            if (permissions.isEmpty()) {
                request.deny()
                return
            }
            PermissionX.init(this@WebViewFragment).permissions(permissions)
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(deniedList, getString(R.string.permission_need_open), "去设置", "取消")
                }
                .request { allGranted, _, _ ->
                    if (allGranted) request.grant(request.resources) else request.deny()
                }
        }

        // Only one full-screen view is shown at a time; a second request is told at once that its
        // view was hidden. The view goes into the fl_video container, which is made visible and
        // brought to the front.
        override fun onShowCustomView(view: View, callback: android.webkit.WebChromeClient.CustomViewCallback) {
            if (customView != null) {
                callback.onCustomViewHidden()
                return
            }
            val container = this@WebViewFragment.view?.findViewById<FrameLayout>(R.id.fl_video) ?: return
            customView = view
            customViewCallback = callback
            container.addView(view)
            container.visibility = View.VISIBLE
            container.bringToFront()
        }

        override fun onHideCustomView() = hideCustomView()
        // A script-initiated window.close() closes this whole page through the host.
        override fun onCloseWindow(window: WebView) { host()?.closePage(pageId) }
    }

    /**
     * The page id and the serialized WebPageRequest come from the arguments set by newInstance;
     * requireArguments throws if the fragment was created without them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageId = requireArguments().getString(ARG_PAGE_ID) ?: UUID.randomUUID().toString()
        request = WebPageRequest.fromBundle(requireArguments().getBundle(ARG_REQUEST))
    }

    /**
     * The toolbar is configured and certificate info requested before the web view exists; the
     * clients, chooser hook, bridge host and download listener are all attached before loadUrl, so
     * the very first navigation already passes through pageClient.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        toolbar = view.findViewById(R.id.toolbar)
        titleView = view.findViewById(R.id.tv_toolbar_title)
        domainHintView = view.findViewById(R.id.tv_toolbar_domain)
        val webContainer = view.findViewById<FrameLayout>(R.id.content_web_view)
        val goBack = view.findViewById<ImageView>(R.id.iv_back)
        val goForward = view.findViewById<ImageView>(R.id.iv_forward)
        configureToolbar()
        loadCertInfo()
        val tcw = TaskCenterWebView(requireActivity(), request.canZoom)
        webContainer.addView(tcw, FrameLayout.LayoutParams(-1, -1))
        tcw.setRefreshable(false)
        tcw.setOpenFileChooser(this)
        tcw.setWebPageBridgeHost(this)
        tcw.setWebViewClient(pageClient)
        tcw.setWebChromeClient(pageChromeClient)
        tcw.setDownloadListener { url, _, contentDisposition, mimeType, _ ->
            onDownloadStart(url, contentDisposition, mimeType)
        }
        // Long presses on images, plain or inside links, open the save/scan popup and are
        // consumed; other long presses return false and keep the WebView's default behaviour.
        tcw.webView.setOnLongClickListener {
            val result = tcw.webView.hitTestResult
            if (result.type == WebView.HitTestResult.IMAGE_TYPE || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                showImagePopup(result.extra)
                true
            } else false
        }
        webView = tcw
        // Assistant location is started after webView is assigned because it is handed
        // webView?.webView.
        startAssistantLocation()
        webView?.loadUrl(request.url)
        goBack.setOnClickListener { handleBack() }
        goForward.setOnClickListener { webView?.goForward() }
        return view
    }

    /**
     * A toolbar colour of the literal string "null" hides the toolbar, just like hideToolbar;
     * other values go through Color.parseColor inside runCatching, so a string it rejects leaves
     * the default background.
     */
    private fun configureToolbar() {
        explicitTitle = request.title?.takeIf { it.isNotBlank() }
        titleView?.text = explicitTitle.orEmpty()
        val toolbarColor = request.color
        val hideToolbar = request.hideToolbar || toolbarColor == "null"
        val toolbar = toolbar ?: return
        toolbarColor?.takeIf { it != "null" }?.let {
            runCatching { Color.parseColor(it) }.getOrNull()?.let(toolbar::setBackgroundColor)
        }
        toolbar.visibility = if (hideToolbar) View.GONE else View.VISIBLE
        toolbar.setNavigationOnClickListener { handleBack() }
        toolbar.inflateMenu(R.menu.webview_fragment_menu)
        compactActionItems()
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_close -> {
                    host()?.closePage(pageId); true
                }
                R.id.action_web_menu -> {
                    showWebMenu(); true
                }
                else -> false
            }
        }
    }

    /**
     * Posted so it runs after the toolbar has laid out its ActionMenuView; each menu item is then
     * forced to 44dp wide with no horizontal padding so the icons sit compactly.
     */
    private fun compactActionItems() {
        (toolbar ?: return).post {
            val toolbar = toolbar
            val menuRange = 0 until (toolbar?.childCount ?: 0)
            val menuChild = menuRange.mapNotNull { toolbar?.getChildAt(it) as? ActionMenuView }.firstOrNull()
                ?: return@post
            val iconSize = SizeUtils.dp2px(44f)
            for (i in 0 until menuChild.childCount) {
                val view = menuChild.getChildAt(i)
                view.minimumWidth = iconSize
                view.setPadding(0, view.paddingTop, 0, view.paddingBottom)
                menuChild.getChildAt(i).layoutParams?.width = iconSize
                view.layoutParams = menuChild.getChildAt(i).layoutParams
            }
        }
    }

    /**
     * Nothing happens without a non-blank certId; an earlier lookup is cancelled first so only the
     * newest CertInfoCallback is tracked in certTask.
     */
    private fun loadCertInfo() {
        val certId = request.certId.takeIf { !it.isNullOrBlank() } ?: return
        certTask?.cancel()
        GetCertInfoTask(certId).also { task ->
            task.execute(CertInfoCallback(certId, null, null, this))
            certTask = task
        }
    }

    /**
     * Certificate type "NIC" is always valid; "OTHERS" is valid only when a responsor exists with
     * an organizeName or a contact; every other type is invalid. For example OTHERS with a
     * responsor whose organizeName and contact are both blank gives false.
     */
    internal fun isValidFeedbackInfo(info: CertInfo): Boolean {
        if (info.certType == "NIC") return true
        val resp = info.responsor
        if (info.certType == "OTHERS" && resp != null) {
            if (resp.organizeName.isNullOrBlank() && resp.contact.isNullOrBlank()) return false
            return true
        }
        return false
    }

    /**
     * Distance in pixels from the toolbar's right edge to the centre of the first menu item; for
     * example toolbar width 1080, menu left 900, item left 0 and item width 132 give 1080 - (900 +
     * 66) = 114. It is 0 when there is no menu or no item.
     */
    private fun menuAnchorOffsetFromEnd(): Int {
        val toolbar = toolbar ?: return 0
        val menuRange = 0 until toolbar.childCount
        val menuChild = menuRange.mapNotNull { toolbar.getChildAt(it) as? ActionMenuView }.firstOrNull()
            ?: return 0
        if (menuChild.childCount == 0) return 0
        val anchorChild = menuChild.getChildAt(0)
        return toolbar.width - (menuChild.left + anchorChild.left + anchorChild.width / 2)
    }

    /**
     * The popup gets null for the certificate flag while certInfo has not loaded yet, otherwise
     * whether its type is "NIC"; it is anchored at the toolbar's bottom-right corner and sized to
     * the toolbar's measured width.
     */
    private fun showWebMenu() {
        val toolbar = toolbar ?: return
        val menu = WebMenuPopup(requireContext(), certInfo?.let { it.certType == "NIC" }, true)
        menu.anchorOffsetFromEnd = menuAnchorOffsetFromEnd()
        menu.onFeedback = ShowWebMenuFeedbackAction(menu, this)
        menu.onMini = ShowWebMenuMinimizeAction(menu, toolbar, this)
        menu.onRefresh = ShowWebMenuReloadAction(menu, this)
        XPopup.Builder(requireContext()).hasShadowBg(true).isViewMode(true)
            .atPoint(PointF(toolbar.right.toFloat(), toolbar.bottom.toFloat()))
            .popupWidth(toolbar.measuredWidth).popupPosition(PopupPosition.Bottom)
            .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop).asCustom(menu).show()
    }

    /**
     * The popup is kept in feedbackPopup so the result callbacks in sendFeedback can clear,
     * dismiss or re-enable it.
     */
    internal fun showFeedbackPopup(info: CertInfo, openNow: Boolean = false) {
        val toolbar = toolbar ?: return
        val popup = FeedbackPopup(requireContext(), info, openNow)
        popup.onFeedback = FeedbackContentHandler(popup, this, info)
        feedbackPopup = popup
        XPopup.Builder(requireContext()).hasShadowBg(true).isViewMode(true)
            .atPoint(PointF(toolbar.right.toFloat(), toolbar.bottom.toFloat()))
            .popupWidth(toolbar.measuredWidth).popupPosition(PopupPosition.Bottom)
            .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop).asCustom(popup).show()
    }

    /**
     * Target details are built only for "NIC" certificates, with type "infoplus" for flows and
     * "link" otherwise. The user's name comes from the cached profile record, decrypted and parsed
     * from JSON, and stays empty when there is no record. Any earlier feedback upload is cancelled
     * before the new one starts.
     */
    internal fun sendFeedback(info: CertInfo, content: String) {
        val details = if (info.certType == "NIC") {
            val type = if (info.isFlow) "infoplus" else "link"
            FeedbackTargetDetails(type, info.appName, info.flowId, info.stepId)
        } else null
        val record = RecordHandler.getInstance(requireContext()).readOneRecord("DB_PROFILE_CACHE", Global.getUserId())
        var name = ""
        if (record != null && !record.content.isNullOrBlank()) {
            val decryptText = AESUtil.decrypt("profile", record.content)
            val profile = Global.gson.fromJson<ProfilePo>(decryptText, ProfilePo::class.java)
            name = profile.name
        }
        // A blank certId ends the call here, after the profile lookup but before any request is
        // built.
        val certId = info.certId.takeIf { !it.isNullOrBlank() } ?: return
        val bean = FeedbackBean(Global.getUserAccount(), name, content, "app", certId, details)
        feedbackTask?.cancel()
        feedbackTask = PutFeedbackTask(bean)
        // On success the form is cleared and closed and a toast is shown 36dp below the top; on
        // error the submit button is re-enabled so the user can retry, and the error message or a
        // fallback text is toasted.
        feedbackTask!!.execute(object : TaskCallback<Any> {
            override fun deliverResponse(response: Any?) {
                feedbackPopup?.clear()
                feedbackPopup?.dismiss()
                context?.let { 
                    val toast = Toasty.normal(it, "反馈成功"); toast.setGravity(Gravity.TOP, 0, SizeUtils.dp2px(36f)); toast.show()
                }
            }

            override fun deliverError(error: VolleyError?) {
                feedbackPopup?.enableButton(true)
                context?.let { Toasty.normal(it, error?.message ?: "提交失败，请稍后再试").show() }
            }
        })
    }

    /**
     * An earlier pending callback is answered with null before the new one is stored, and the
     * tracker's "file" operation begun here is ended in handleFileChooserResult or
     * cancelFileChooserCallbacks. Returning true tells the WebView that the app shows the chooser
     * itself.
     */
    override fun onShowFileChooser(
        webView: WebView?,
        valueCallback: ValueCallback<Uri>?,
        valuesCallback: ValueCallback<Array<Uri>>?,
        acceptType: Array<out String>?,
        mode: Int,
        capture: Boolean
    ): Boolean {
        fileCallback?.onReceiveValue(null)
        fileCallback = valuesCallback
        NativeOperationTracker.begin(pageId, "file")
        openFileChooser(webView?.url, acceptType, mode, capture)
        return true
    }

    /**
     * The callback is taken and cleared first, so a late second result cannot answer it twice; the
     * three branches below cover a picked item, a cancel, and a camera result that arrives without
     * data.
     */
    private fun handleFileChooserResult(resultCode: Int, data: Intent?) {
        val callback = fileCallback
        fileCallback = null
        NativeOperationTracker.end(pageId, "file")
        // A picked file or files arrive as data; the placeholder capture row is then unused and is
        // deleted.
        if (resultCode == Activity.RESULT_OK && data != null && (data.dataString != null || data.clipData != null)) {
            val result = try {
                val dataString = data.dataString
                val clipData = data.clipData
                // dataString wins over clipData; for example a multi-select of three files without
                // dataString yields an array of the three clip item URIs, and a parse failure
                // yields null.
                dataString?.let { arrayOf(Uri.parse(it)) }
                    ?: clipData?.let { clip -> Array(clip.itemCount) { clip.getItemAt(it).uri } }
            } catch (e: Exception) {
                null
            }
            callback?.onReceiveValue(result)
            clearPendingCaptureUri(deleteFromMediaStore = true)
            return
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback?.onReceiveValue(null)
            clearPendingCaptureUri(deleteFromMediaStore = true)
            return
        }
        // Remaining case: any other result code, or RESULT_OK without usable data, which is how a
        // camera writing to EXTRA_OUTPUT reports back; the captured file is queued for media
        // scanning and its URI returned, or null when no capture was pending.
        pendingCaptureUri?.let { captureUri ->
            context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(captureUri))
        }
        callback?.onReceiveValue(pendingCaptureUri?.let { arrayOf(it) })
        pendingCaptureUri = null
    }

    /**
     * Pages on either of two fixed hosts always get a direct video capture; a capture request
     * whose accept types are all images goes straight to the camera; everything else gets the
     * general chooser. On the direct paths a denied camera permission cancels the request with a
     * toast.
     */
    private fun openFileChooser(url: String?, rawAcceptTypes: Array<out String>?, mode: Int, isCapture: Boolean) {
        val acceptTypes = normalizeAcceptTypes(rawAcceptTypes)
        if (requiresDirectVideoCapture(url)) {
            requestCameraPermissionThenStart(
                onGranted = { startDirectVideoCapture() },
                onDenied = {
                    toast("权限被拒绝，请前往设置页面开启")
                    cancelFileChooserCallbacks()
                }
            )
            return
        }
        if (isCapture && acceptsMimeCategory(acceptTypes, "image") && isOnlyMimeCategory(acceptTypes, "image")) {
            requestCameraPermissionThenStart(
                onGranted = { startDirectImageCapture() },
                onDenied = {
                    toast("权限被拒绝，请前往设置页面开启")
                    cancelFileChooserCallbacks()
                }
            )
            return
        }
        launchFileChooserWithPermissions(acceptTypes, mode)
    }

    /**
     * Decides which capture apps are offered next to the file picker: recording for audio-only,
     * the camera for image-only, the video camera for video-only, and image capture plus optional
     * video capture for mixed or unrestricted types. A denied permission still opens the plain
     * picker, so uploading from files keeps working.
     */
    private fun launchFileChooserWithPermissions(acceptTypes: List<String>, mode: Int) {
        val acceptsImage = acceptsMimeCategory(acceptTypes, "image")
        val acceptsVideo = acceptsMimeCategory(acceptTypes, "video")
        val acceptsAudio = acceptsMimeCategory(acceptTypes, "audio")
        val acceptsAnyType = acceptTypes.isEmpty() || acceptTypes.contains("*/*")
        val onlyImages = acceptsImage && !acceptsVideo && !acceptsAudio && isOnlyMimeCategory(acceptTypes, "image")
        val onlyVideos = acceptsVideo && !acceptsImage && !acceptsAudio && isOnlyMimeCategory(acceptTypes, "video")
        when {
            acceptsAudio && !acceptsImage && !acceptsVideo && isOnlyMimeCategory(acceptTypes, "audio") -> {
                requestAudioPermissionThenStart(
                    onGranted = { startChooserWithExtras(acceptTypes, mode, false, false, true) },
                    onDenied = { startChooserWithExtras(acceptTypes, mode, false, false, false) }
                )
            }
            onlyImages -> {
                requestCameraPermissionThenStart(
                    onGranted = { startChooserWithExtras(acceptTypes, mode, true, false, false) },
                    onDenied = { startChooserWithExtras(acceptTypes, mode, false, false, false) }
                )
            }
            onlyVideos -> {
                requestCameraPermissionThenStart(
                    onGranted = { startChooserWithExtras(acceptTypes, mode, false, true, false) },
                    onDenied = { startChooserWithExtras(acceptTypes, mode, false, false, false) }
                )
            }
            acceptsImage || acceptsVideo || acceptsAnyType -> {
                requestCameraPermissionThenStart(
                    onGranted = { startChooserWithExtras(acceptTypes, mode, true, acceptsVideo, false) },
                    onDenied = { startChooserWithExtras(acceptTypes, mode, false, false, false) }
                )
            }
            else -> startChooserWithExtras(acceptTypes, mode, false, false, false)
        }
    }

    /**
     * Any earlier capture row is deleted first because createImageCaptureIntent inserts a fresh
     * one; the capture intents become EXTRA_INITIAL_INTENTS of the chooser, and the result returns
     * through filePicker.
     */
    private fun startChooserWithExtras(
        acceptTypes: List<String>,
        mode: Int,
        enableImageCapture: Boolean,
        enableVideoCapture: Boolean,
        enableAudioCapture: Boolean
    ) {
        clearPendingCaptureUri(deleteFromMediaStore = true)
        val fileIntent = Intent(Intent.ACTION_GET_CONTENT)
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE)
        configureFileIntent(fileIntent, acceptTypes)
        if (mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        val initialIntents = ArrayList<Intent>()
        if (enableImageCapture) createImageCaptureIntent()?.let(initialIntents::add)
        if (enableVideoCapture) initialIntents.add(Intent(MediaStore.ACTION_VIDEO_CAPTURE))
        if (enableAudioCapture) initialIntents.add(Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION))
        val chooserIntent = Intent.createChooser(fileIntent, null)
        if (initialIntents.isNotEmpty()) {
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents.toTypedArray<Parcelable>())
        }
        filePicker.launch(chooserIntent)
    }

    /**
     * Matches when the page URL contains either of two fixed host names.
     */
    private fun requiresDirectVideoCapture(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return url.contains("ida.webank.com") || url.contains("api.megvii.com")
    }

    /**
     * Goes straight to a video recorder through a system chooser and passes a camera-facing hint
     * extra to the capture app; the recording returns through filePicker like any other pick.
     */
    private fun startDirectVideoCapture() {
        clearPendingCaptureUri(deleteFromMediaStore = true)
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, Intent(MediaStore.ACTION_VIDEO_CAPTURE))
        chooserIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        filePicker.launch(chooserIntent)
    }

    /**
     * Without an output row, or with no camera app installed, the pending page callback is
     * answered with null instead of being left open.
     */
    private fun startDirectImageCapture() {
        clearPendingCaptureUri(deleteFromMediaStore = true)
        val captureIntent = createImageCaptureIntent() ?: run {
            cancelFileChooserCallbacks()
            return
        }
        try {
            filePicker.launch(captureIntent)
        } catch (e: ActivityNotFoundException) {
            cancelFileChooserCallbacks()
        }
    }

    /**
     * Runs onGranted at once when CAMERA is already held; otherwise the reason dialog is shown
     * only before the first system prompt, and a permanently denied permission leads to the
     * settings dialog.
     */
    private fun requestCameraPermissionThenStart(onGranted: () -> Unit, onDenied: () -> Unit) {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
            return
        }
        PermissionX.init(this).permissions(Manifest.permission.CAMERA)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList, beforeRequest ->
                if (beforeRequest) {
                    scope.showRequestReasonDialog(
                        PermissionDialog(requireContext(), deniedList, getString(R.string.permission_ask_hint), "相机\n用于扫码、拍照、录像等功能 ", "好的", null)
                    )
                }
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    PermissionDialog(requireContext(), deniedList, getString(R.string.permission_need_open), "相机\n用于扫码、拍照、录像等功能 ", "去设置", "取消")
                )
            }
            .request { allGranted, _, _ -> if (allGranted) onGranted() else onDenied() }
    }

    /**
     * Same flow as the camera helper, for RECORD_AUDIO.
     */
    private fun requestAudioPermissionThenStart(onGranted: () -> Unit, onDenied: () -> Unit) {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
            return
        }
        PermissionX.init(this).permissions(Manifest.permission.RECORD_AUDIO)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList, beforeRequest ->
                if (beforeRequest) {
                    scope.showRequestReasonDialog(
                        PermissionDialog(requireContext(), deniedList, getString(R.string.permission_ask_hint), "麦克风权限\n用于录音 ", "好的", null)
                    )
                }
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    PermissionDialog(requireContext(), deniedList, getString(R.string.permission_need_open), "麦克风权限\n用于录音", "去设置", "取消")
                )
            }
            .request { allGranted, _, _ -> if (allGranted) onGranted() else onDenied() }
    }

    /**
     * Answers the page with null, ends the tracked "file" operation and deletes any placeholder
     * capture row, leaving no chooser state behind.
     */
    private fun cancelFileChooserCallbacks() {
        fileCallback?.onReceiveValue(null)
        fileCallback = null
        NativeOperationTracker.end(pageId, "file")
        clearPendingCaptureUri(deleteFromMediaStore = true)
    }

    private fun isOnlyMimeCategory(acceptTypes: List<String>, category: String): Boolean {
        if (acceptTypes.isEmpty()) return false
        return acceptTypes.all { type ->
            type.isNotEmpty() && type != "*/*" && (type.startsWith("$category/") || type == "$category/*")
        }
    }

    private fun configureFileIntent(fileIntent: Intent, acceptTypes: List<String>) {
        if (acceptTypes.isNotEmpty() && !acceptTypes.contains("*/*")) {
            if (acceptTypes.size == 1) {
                fileIntent.type = acceptTypes[0]
            } else {
                fileIntent.type = "*/*"
                fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes.toTypedArray())
            }
        } else {
            fileIntent.type = "*/*"
        }
    }

    private fun normalizeAcceptTypes(rawAcceptTypes: Array<out String>?): List<String> {
        val normalizedTypes = ArrayList<String>()
        rawAcceptTypes?.forEach { rawTypes ->
            if (rawTypes.isNullOrEmpty()) return@forEach
            rawTypes.split(",").forEach { rawType ->
                normalizeAcceptType(rawType)?.let { normalizedType ->
                    if (normalizedType !in normalizedTypes) normalizedTypes.add(normalizedType)
                }
            }
        }
        return normalizedTypes
    }

    /**
     * Lower-cases and trims the entry; an extension such as ".png" is mapped through MimeTypeMap,
     * and an unknown extension or empty entry gives null and is skipped.
     */
    private fun normalizeAcceptType(rawType: String): String? {
        val type = rawType.trim().lowercase(Locale.ROOT)
        if (type.isEmpty()) return null
        if (!type.startsWith(".")) return type
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.substring(1))?.lowercase(Locale.ROOT)
    }

    private fun acceptsMimeCategory(acceptTypes: List<String>, category: String): Boolean {
        return acceptTypes.any { it == "$category/*" || it.startsWith("$category/") }
    }

    /**
     * Inserts the MediaStore row first so the camera writes straight into it; from Android Q the
     * row uses a relative DCIM path, earlier versions an absolute path under the public Pictures
     * folder. pendingCaptureUri is reset up front so a failed insert leaves no stale URI, and null
     * is returned without a context or row.
     */
    @SuppressLint("SimpleDateFormat")
    private fun createImageCaptureIntent(): Intent? {
        val context = context ?: return null
        pendingCaptureUri = null
        val timeStamp = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
        val fileName = "IMG_${timeStamp}.jpg"
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Pictures")
        } else {
            contentValues.put(
                MediaStore.Images.Media.DATA,
                Environment.getExternalStorageDirectory().toString() +
                    File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName
            )
        }
        val uri = try {
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        } catch (e: Exception) {
            null
        } ?: return null
        pendingCaptureUri = uri
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
    }

    /**
     * With deleteFromMediaStore false only the reference is dropped and the row stays; delete
     * failures are ignored.
     */
    private fun clearPendingCaptureUri(deleteFromMediaStore: Boolean) {
        val captureUri = pendingCaptureUri ?: return
        if (deleteFromMediaStore) {
            try {
                context?.contentResolver?.delete(captureUri, null, null)
            } catch (e: Exception) {
                /* ignore */
            }
        }
        pendingCaptureUri = null
    }

    /**
     * Back first leaves full-screen video, then walks the web history, and finally closes the page
     * through the host; it always returns true, so back is always consumed here.
     */
    fun handleBack(): Boolean {
        val tcw = webView
        if (customView != null) {
            hideCustomView()
            return true
        }
        if (tcw != null && tcw.canGoBack()) {
            tcw.goBack()
            return true
        }
        host()?.closePage(pageId)
        return true
    }

    fun webViewForSnapshot(): WebView? = webView?.webView

    /**
     * The data is passed as one JSON-quoted string literal; for example callback "onLoc" with data
     * {"a":1} runs onLoc("{\"a\":1}"), so the page must parse the string itself.
     */
    fun evaluateJavascript(callback: String, data: String) {
        webView?.webView?.evaluateJavascript("javascript:$callback(${JSONObject.quote(data)})", null)
    }

    /**
     * Starts the running activity with the page's parameters plus user id and beta flag, then
     * closes this page; goRunning below sends the same intent but keeps the page open.
     */
    override fun closeAndGoRunning(uid: String?, type: String?, rule: String?) {
        runOnMain {
            val intent = Intent(requireContext(), RunningAct::class.java)
            intent.putExtra("uid", uid)
            intent.putExtra("rule", rule)
            intent.putExtra("type", type)
            intent.putExtra("userId", Global.getUserId())
            intent.putExtra("beta", Global.isBeta())
            startActivity(intent)
            host()?.closePage(pageId)
        }
    }

    override fun goRunning(uid: String?, type: String?, rule: String?) {
        runOnMain {
            val intent = Intent(requireContext(), RunningAct::class.java)
            intent.putExtra("uid", uid)
            intent.putExtra("rule", rule)
            intent.putExtra("type", type)
            intent.putExtra("userId", Global.getUserId())
            intent.putExtra("beta", Global.isBeta())
            startActivity(intent)
        }
    }

    /**
     * Blank or null URLs are ignored.
     */
    override fun openCordova(url: String?) {
        val value = url?.takeIf { it.isNotBlank() } ?: return
        runOnMain {
            startActivity(Intent(requireContext(), CordovaViewAct::class.java).putExtra("URI", value))
        }
    }

    /**
     * A blank or null date ignores the call; id and type default to empty strings before the host
     * is asked.
     */
    override fun openSchedule(date: String?, id: String?, type: String?) {
        val safeDate = date?.takeIf { it.isNotBlank() } ?: return
        val safeId = id ?: ""
        val safeType = type ?: ""
        runOnMain {
            host()?.openSchedule(safeDate, safeId, safeType)
        }
    }

    override fun openNative(url: String?) {
        val value = url?.takeIf { it.isNotBlank() } ?: return
        runOnMain { Global.jumpUrl(requireContext(), value, null) }
    }

    /**
     * The scanner runs in continuous mode, so its activity is finished by hand on the first
     * result, which is then routed through openDecodedCode like a code found in an image.
     */
    override fun openScan() {
        runOnMain {
            val activity = activity ?: return@runOnMain
            Scanner.with(activity)
                .setCornerColor(Color.parseColor("#32f6ff"))
                .setScanNoticeText("将二维码放入扫描框")
                .showAlbum(false)
                .continuousScan()
                .enableOpenCVDetect(false)
                .setOnScanResultDelegate { scanActivity, result, _ ->
                    scanActivity.finish()
                    runOnMain { openDecodedCode(result) }
                }
                .start()
        }
    }

    /**
     * Re-posts itself to the main thread, then needs a BaseActivity host and a live web view. The
     * identification SDK builds a parameter whose value is sent with the token; on success the
     * page is reloaded, and every outcome dismisses the loading dialog, with failures shown in a
     * hint dialog.
     */
    override fun identify(token: String?) {
        val safeToken = token ?: ""
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnMain { identify(safeToken) }
            return
        }
        val context = activity as? BaseActivity ?: return
        val tcw = webView?.webView ?: return
        try {
            val param = BJCAIdentifyAPI.initialCtidIdentify(context, CtidModelEnum.MODEL_0X42, CtidActionType.AUTH_ACTION)
            context.showLoadingDialog()
            ApplyIdentityTask(ApplyIdentityTask.ApplyRequest(param.value, safeToken))
                .execute(object : TaskCallback<IdentityResponse> {
                    override fun deliverResponse(response: IdentityResponse?) {
                        context.dismissLoadingDialog()
                        tcw.reload()
                    }

                    override fun deliverError(error: VolleyError?) {
                        context.dismissLoadingDialog()
                        showHintDialog("失败", error?.message.orEmpty())
                    }
                })
        } catch (e: Exception) {
            context.dismissLoadingDialog()
            showHintDialog("失败", e.message.orEmpty())
        }
    }

    /**
     * The privacy consent flags are set before the client is first constructed, and one client is
     * reused for all later calls; failures are ignored, so the page just gets no assistant
     * location.
     */
    override fun startAssistantLocation() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnMain { startAssistantLocation() }
            return
        }
        try {
            if (locationClient == null) {
                AMapLocationClient.updatePrivacyShow(requireContext(), true, true)
                AMapLocationClient.updatePrivacyAgree(requireContext(), true)
                locationClient = AMapLocationClient(requireContext().applicationContext)
            }
            locationClient?.startAssistantLocation(webView?.webView)
        } catch (e: Exception) { /* ignore */ }
    }

    /**
     * Three gates in order: location services off returns errorCode 2 at once; missing permission
     * asks for it and retries this method or reports an error; otherwise a new one-shot,
     * high-accuracy client with mock locations disabled and an 8000 ms HTTP timeout reports the
     * first fix.
     */
    override fun getLocation(callback: String?) {
        val callbackName = callback?.takeIf { it.isNotBlank() } ?: return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnMain { getLocation(callbackName) }
            return
        }
        val ctx = requireContext()
        // check services
        if (!LocationUtil.isLocationEnabled(ctx)) {
            val locationBean = LocationBean()
            locationBean.setErrorCode(2)
            locationBean.setErrorInfo(getString(R.string.amap_infominus1))
            val locationData = Global.gson.toJson(locationBean)
            evaluateJavascript(callbackName, locationData)
            return
        }
        // test permission
        if (!LocationUtil.hasLocationPermission(ctx)) {
            PermissionX.init(this).permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(
                        PermissionDialog(requireContext(), deniedList, getString(R.string.permission_need_open), "定位权限\n用于获取您当前的位置信息\n", "去设置", "取消")
                    )
                }.request { allGranted, _, _ ->
                    if (allGranted) getLocation(callbackName) else sendLocationError(callbackName)
                }
            return
        }
        try {
            val client = AMapLocationClient(requireContext().applicationContext)
            val option = AMapLocationClientOption()
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            option.setOnceLocation(true)
            option.setOnceLocationLatest(true)
            option.setMockEnable(false)
            option.setHttpTimeOut(8000L)
            client.setLocationOption(option)
            client.setLocationListener { location: AMapLocation? ->
                if (location == null) sendLocationError(callbackName)
                else {
                    val locationBean = LocationBean()
                    // The SDK's error code is translated through LocationUtil, so the page sees
                    // the same code set as sendLocationError produces.
                    locationBean.setErrorCode(LocationUtil.getAMapErrorCode(location.errorCode))
                    locationBean.setErrorInfo(LocationUtil.getAMapLocateInfo(location.errorCode))
                    locationBean.setLatitude(location.latitude)
                    locationBean.setLongitude(location.longitude)
                    locationBean.setAccuracy(location.accuracy)
                    locationBean.setLocationType(location.locationType)
                    val locationData = Global.gson.toJson(locationBean)
                    evaluateJavascript(callbackName, locationData)
                }
                // Each one-shot client is stopped and destroyed inside its own listener after the
                // first result.
                client.stopLocation()
                client.onDestroy()
            }
            client.startLocation()
        } catch (e: Exception) {
            sendLocationError(callbackName)
        }
    }

    /**
     * Reports a generic failure using code 12 translated through LocationUtil, in the same JSON
     * shape as a real fix.
     */
    private fun sendLocationError(callback: String) {
        val locationBean = LocationBean()
        locationBean.setErrorCode(LocationUtil.getAMapErrorCode(12))
        locationBean.setErrorInfo(LocationUtil.getAMapLocateInfo(12))
        val locationData = Global.gson.toJson(locationBean)
        evaluateJavascript(callback, locationData)
    }

    /**
     * Both logout and refreshProfile only close this page through the host.
     */
    override fun logout() {
        runOnMain {
            host()?.closePage(pageId)
        }
    }

    override fun refreshProfile() {
        runOnMain {
            host()?.closePage(pageId)
        }
    }

    /**
     * Same lookup as loadCertInfo, but the callback also gets the flow and step ids, and a blank
     * certId ignores the call.
     */
    override fun register(certId: String?, flowId: String?, stepId: String?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnMain { register(certId, flowId, stepId) }
            return
        }
        val id = certId?.takeIf { it.isNotBlank() } ?: return
        certTask?.cancel()
        GetCertInfoTask(id).also {
            it.execute(CertInfoCallback(id, flowId, stepId, this))
            certTask = it
        }
    }

    /**
     * The MIME subtype becomes the extension, "application/pdf" giving "pdf" and a type without
     * "/" giving "bin", with a millisecond timestamp as the name. A data-URL header such as
     * "data:application/pdf;base64," is stripped before decoding, the bytes go to the app's own
     * download folder, and a viewer is opened on a public copy (API above 28) or a FileProvider
     * URI. Any failure ends in a toast.
     */
    override fun downloadBase64(base64: String?, mimeType: String?) {
        val data = base64?.takeIf { it.isNotBlank() } ?: return
        val fileType = mimeType ?: ""
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnMain { downloadBase64(data, fileType) }
            return
        }
        try {
            val fileType2 = fileType.substringAfter('/', "bin")
            val fileName = System.currentTimeMillis().toString() + "." + fileType2
            val downloadDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val saveFile = File(downloadDir, fileName)
            // Stops early unless the target resolves inside the download folder.
            if (!isInsideFolder(downloadDir, saveFile)) return
            val dataPrix = "data:[\\s\\S]+;base64,".toRegex()
            val decodeBase64 = data.replaceFirst(dataPrix, "")
            val buffer = Base64.decode(decodeBase64, Base64.DEFAULT)
            saveFile.writeBytes(buffer)
            val uri = if (Build.VERSION.SDK_INT > 28) {
                FileUtils.copyToDownloadAndroidQ(requireContext(), saveFile.absolutePath, fileName, fileType, "")
            } else FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", saveFile)
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, fileType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        } catch (e: Exception) { toast("文件打开失败") }
    }

    /**
     * Canonical paths resolve ".." and links, and a separator is appended to the base so "/a/b"
     * does not accept "/a/bc/x"; a null base is compared as the process's current directory.
     */
    private fun isInsideFolder(base: File?, file: File): Boolean {
        val basePath = (base ?: File("")).canonicalPath
        return file.canonicalPath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
    }

    /**
     * Off the main thread the start is posted and the current permission state is returned at once
     * as 1 or 0. On the main thread a missing permission triggers a request and returns 0, so the
     * page has to call again after granting; otherwise a recorder is created once and started.
     */
    override fun startRecording(): Int {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val ctx = context ?: return 0
            val granted = ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            runOnMain { startRecording() }
            return if (granted) 1 else 0
        }
        val ctx = context ?: return 0
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionX.init(this).permissions(Manifest.permission.RECORD_AUDIO).request { _, _, _ -> }
            recorder = null
            return 0
        }
        if (recorder == null) recorder = AudioRecordUtil(ctx)
        recorder?.startRecordAudio()
        return 1
    }

    /**
     * The recorder reports the recorded path, which is sent to the page on the main thread; the
     * callback has to return a String, so it returns an empty one. Without a recorder nothing is
     * sent.
     */
    override fun endRecording(callback: String?) {
        val cb = callback?.takeIf { it.isNotBlank() } ?: return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnMain { endRecording(cb) }
            return
        }
        recorder?.stopRecordAudio { path ->
            runOnMain { evaluateJavascript(cb, path) }
            return@stopRecordAudio ""
        }
    }

    /**
     * The dialog is only shown once the record permission is held, and only results flagged
     * complete reach the page.
     */
    override fun showSpeech(callback: String?, title: String?, hint: String?, autoStart: Boolean) {
        val cb = callback?.takeIf { it.isNotBlank() } ?: return
        val safeTitle = title ?: ""
        val safeHint = hint ?: ""
        runOnMain {
            SpeechPermissionHelper.runWithRecordAudioPermission(this@WebViewFragment) {
                val dialog = SpeechRecDialog(safeTitle, safeHint, autoStart)
                dialog.setOnRecListener { text, isComplete ->
                    if (isComplete) runOnMain {
                        evaluateJavascript(cb, text ?: "")
                    }
                }
                dialog.show(childFragmentManager, "speech")
            }
        }
    }

    /**
     * The callback name is stored before launching; scanLauncher reads and clears it, so a null
     * callback means the scan result is discarded.
     */
    override fun openScanner(callback: String?) {
        runOnMain {
            pendingScanCallback = callback
            scanLauncher.launch(Intent(requireContext(), ScanAct::class.java).putExtra("FROM_WEB", true))
        }
    }

    override fun readClipboard(callback: String?) {
        val cb = callback?.takeIf { it.isNotBlank() } ?: return
        runOnMain {
            val text = ClipboardUtil.getPrimaryClipText(requireContext())
            evaluateJavascript(cb, text)
        }
    }

    override fun showHintDialog(title: String, message: String) {
        runOnMain {
            val dialog = CommonDialog.newInstance(title, message)
            dialog.setOnClickDialogListener(object : CommonDialog.OnClickDialogListener {
                    override fun onConfirm() = dialog.dismiss()
                    override fun onCancel() = dialog.dismiss()
                })
                .show(childFragmentManager, "confirmDialog")
        }
    }

    override fun openPage(request: WebPageRequest, callback: String?, closeSelf: Boolean) {
        if (request.url.isBlank()) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnMain { openPage(request, callback, closeSelf) }
            return
        }
        val scheme = Uri.parse(request.url).scheme
        val isWebScheme = scheme.isNullOrBlank() || scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
        val shouldJump = Global.isFinanceUrl(request.url) || !isWebScheme
        if (shouldJump) {
            var jumped = true
            if (Global.isFinanceUrl(request.url)) {
                try {
                    startActivity(request.applyTo(Intent(requireContext(), CordovaViewAct::class.java)))
                    jumped = true
                } catch (e: Throwable) {
                    jumped = false
                }
            } else Global.jumpUrl(
                requireContext(), request.url, request.title, request.navigationBack,
                request.color, request.certId
            )
            if (jumped && closeSelf) host()?.closePage(pageId)
            return
        }
        host()?.openPage(pageId, request, callback, closeSelf)
    }

    override fun closePage(callbackData: String?) {
        runOnMain { host()?.closePage(pageId, callbackData) }
    }

    override fun sendMessage(data: String?, notifyMode: Int) {
        runOnMain { host()?.sendMessage(pageId, data, notifyMode) }
    }

    /**
     * A blank or null title clears explicitTitle, so page-reported titles update the toolbar
     * again.
     */
    override fun setPageTitle(title: String?) {
        runOnMain {
            explicitTitle = title?.takeIf { it.isNotBlank() }
            titleView?.text = explicitTitle.orEmpty()
            WebPageSessionManager.updatePage(pageId, title, webView?.webView?.url)
        }
    }

    override fun hideToolbar() {
        runOnMain { toolbar?.visibility = View.GONE }
    }

    /**
     * The flag is always stored but only pushed to the host while the page is visible;
     * setHostVisible applies it later otherwise.
     */
    override fun setSecureWindow(enabled: Boolean) {
        runOnMain {
            secureWindow = enabled
            applyWindowPolicyIfVisible()
        }
    }

    override fun setKeepScreenOn(enabled: Boolean) {
        runOnMain {
            keepScreenOn = enabled
            applyWindowPolicyIfVisible()
        }
    }

    /**
     * Without an activity the block is dropped. On the main thread it runs inline; otherwise it is
     * posted and skipped if the fragment has been detached by the time it runs.
     */
    internal fun runOnMain(block: () -> Unit) {
        val activity = activity ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) block()
        else activity.runOnUiThread {
            // guard against detached fragment
            if (isAdded) block()
        }
    }

    /**
     * Driven by onResume, onPause and onHiddenChanged; the early return keeps repeated calls from
     * pausing or resuming the WebView twice. Becoming visible re-applies this page's window
     * policy, and hiding clears it in the host.
     */
    fun setHostVisible(visible: Boolean) {
        if (resumedForVisibility == visible) return
        resumedForVisibility = visible
        webView?.webView?.let { if (visible) it.onResume() else it.onPause() }
        if (visible) applyWindowPolicyIfVisible()
        else host()?.clearWindowPolicy(pageId)
    }

    /**
     * With no custom view only the container is hidden; otherwise the view is detached and its
     * callback told, so the WebView leaves full screen.
     */
    private fun hideCustomView() {
        customView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            customView = null
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
        }
        view?.findViewById<FrameLayout>(R.id.fl_video)?.visibility = View.GONE
    }

    /**
     * Blob URLs are re-read by injected script and come back through downloadBase64; image types
     * open in the photo viewer; PDFs from a fixed domain open in the PDF viewer, closing this page
     * when the PDF was the page's own start URL; everything else goes through DownloadManager.
     */
    private fun onDownloadStart(url: String, contentDisposition: String?, mimeType: String?) {
        val ctx = context ?: return
        val mime = mimeType?.lowercase(Locale.ROOT).orEmpty()
        val disposition = contentDisposition.orEmpty()
        if (url.startsWith("blob")) {
            injectBlobDownload(url, mimeType.orEmpty())
            return
        }
        // image
        if (mime.contains("image")) {
            startActivity(Intent(ctx, PhotoViewAct::class.java).putExtra("URI", url))
            return
        }
        val fileName = resolveDownloadFileName(url, disposition, mimeType)
        downloadFileName = fileName
        downloadMimeType = mime
        // pdf
        if (mime.contains("pdf") || disposition.lowercase(Locale.ROOT).contains(".pdf")) {
            if (url.contains("selnotro.edu.cn")) {
                startActivity(Intent(ctx, PdfViewAct::class.java).putExtra("docUrl", url).putExtra("docTitle", fileName))
                if (url == request.url) host()?.closePage(pageId)
                return
            }
        }
        requestDownloadWithPermission(url, fileName)
    }

    /**
     * The local request shadows the page's request field here. The WebView's cookies are copied
     * onto the download so requests that need the session still work; above API 28 the file goes
     * to the app's own download folder, earlier to the public one. Nothing is enqueued unless
     * storage permission is granted.
     */
    private fun requestDownloadWithPermission(url: String, fileName: String) {
        val ctx = context ?: return
        val request = DownloadManager.Request(Uri.parse(url))
        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        if (Build.VERSION.SDK_INT > 28) {
            request.setDestinationUri(Uri.fromFile(File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)))
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        }
        request.setTitle(fileName)
        request.setDescription(url)
        PermissionX.init(this).permissions(*PERMISSIONS_STORAGE)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList, beforeRequest ->
                if (beforeRequest) {
                    scope.showRequestReasonDialog(
                        PermissionDialog(requireContext(), deniedList, getString(R.string.permission_ask_hint), "访问存储\n用于下载或上传文件\n", "好的", null)
                    )
                }
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    PermissionDialog(requireContext(), deniedList, getString(R.string.permission_need_open), "访问存储\n用于下载或上传文件\n", "去设置", "取消")
                )
            }.request { allGranted, _, _ ->
                if (allGranted) enqueueDownload(request, url, fileName)
            }
    }

    /**
     * The queued id ties the completion broadcast to this download.
     */
    private fun enqueueDownload(request: DownloadManager.Request, url: String, fileName: String) {
        val ctx = context ?: return
        val downloadManager = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return
        val downloadId = downloadManager.enqueue(request)
        registerDownloadReceiver(downloadManager, downloadId, url, fileName)
    }

    /**
     * Each download gets its own receiver that ignores other download ids and unregisters itself
     * on its own broadcast; the completion broadcast also comes for failed downloads, so only
     * STATUS_SUCCESSFUL goes on to onDownloadFinished.
     */
    private fun registerDownloadReceiver(
        downloadManager: DownloadManager,
        downloadId: Long,
        url: String,
        fileName: String
    ) {
        val ctx = context ?: return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) ?: return
                if (id != downloadId) return
                unregisterDownloadReceiver(this)
                val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId)) ?: return
                cursor.use {
                    if (it.moveToFirst() &&
                        it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        onDownloadFinished(downloadManager, downloadId, it, url, fileName)
                    }
                }
            }
        }
        downloadsReceiver = receiver
        activeDownloadReceivers.add(receiver)
        ctx.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    /**
     * Unregistering a receiver that is no longer registered throws, which is ignored here.
     */
    internal fun unregisterDownloadReceiver(receiver: BroadcastReceiver) {
        if (downloadsReceiver === receiver) downloadsReceiver = null
        activeDownloadReceivers.remove(receiver)
        try { context?.unregisterReceiver(receiver) } catch (e: Exception) { /* ignore */ }
    }

    internal fun onDownloadFinished(
        downloadManager: DownloadManager,
        downloadId: Long,
        cursor: Cursor,
        url: String,
        fileName: String
    ) {
        val ctx = context ?: return
        val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
        val localUri = cursor.getString(columnIndex) ?: ""
        val localPath = Uri.parse(localUri).path
        if (downloadMimeType.orEmpty().contains("pdf") && url.contains("selnotro.edu.cn")) {
            if (Build.VERSION.SDK_INT > 28) {
                val mime = downloadManager.getMimeTypeForDownloadedFile(downloadId)
                val dest = FileUtils.copyToDownloadAndroidQ(ctx, localPath, fileName, mime, "")
                val realPath = FileUtils.getFilePathFromContentUri(dest, ctx.contentResolver)
                toast("已保存至$realPath")
            } else toast("已保存至$localUri")
            startActivity(Intent(ctx.applicationContext, PdfViewAct::class.java)
                .putExtra("docId", downloadId).putExtra("docTitle", fileName).putExtra("docUrl", url))
            if (url == request.url) host()?.closePage(pageId)
            return
        }
        var mime = downloadManager.getMimeTypeForDownloadedFile(downloadId).orEmpty()
        val uri = downloadManager.getUriForDownloadedFile(downloadId)
        if (mime.isEmpty()) mime = "*/*"
        else if (mime.contains("octet-stream")) mime = URLConnection.guessContentTypeFromName(url).orEmpty()
        if (uri == null) return
        toast("已保存至Download文件夹")
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            when {
                Build.VERSION.SDK_INT > 28 -> {
                    val dest = FileUtils.copyToDownloadAndroidQ(ctx, localPath, fileName, mime, "")
                    intent.setDataAndType(dest, mime)
                }
                Build.VERSION.SDK_INT >= 24 -> {
                    val file = File(localPath.orEmpty())
                    intent.setDataAndType(FileProvider.getUriForFile(ctx, ctx.packageName + ".provider", file), mime)
                }
                else -> intent.setDataAndType(Uri.parse(localUri), mime)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            toast("No Application Available to view this file type")
        }
    }

    /**
     * A blob URL can only be read inside the page, so the script fetches it, reads it as a data
     * URL and hands it to webViewInterface.downloadBase64, which arrives in downloadBase64 above;
     * the URL and MIME type are pasted into single-quoted script literals.
     */
    private fun injectBlobDownload(url: String, mimeType: String) {
        val builder = StringBuilder()
        builder.append("  var request = new XMLHttpRequest();")
        builder.append("        request.open('GET', '")
        builder.append(url)
        builder.append("', true);")
        builder.append("        request.setRequestHeader('Content-type', 'text/plain');")
        builder.append("        request.responseType = 'blob';")
        builder.append("        request.onload = function (e) {")
        builder.append("            if (this.status === 200) {")
        builder.append("                var blobFile = this.response;")
        builder.append("                var reader = new FileReader();")
        builder.append("                reader.readAsDataURL(blobFile);")
        builder.append("                reader.onloadend = function() {")
        builder.append("                var base64data = reader.result;")
        builder.append("                window.webViewInterface.downloadBase64(base64data, '")
        builder.append(mimeType)
        builder.append("');")
        builder.append("                }")
        builder.append("             }")
        builder.append("        };")
        builder.append("        request.send();")
        webView?.loadUrl("javascript:" + builder.toString())
    }

    /**
     * Tries the Content-Disposition parser, then URLUtil.guessFileName with and without the
     * disposition, then strips paths, falling back to "download"; for example attachment;
     * filename="report.pdf" gives "report.pdf".
     */
    private fun resolveDownloadFileName(url: String, contentDisposition: String?, mimeType: String?) =
        getFileNameFromContentDisposition(contentDisposition).orEmpty().ifEmpty {
            URLUtil.guessFileName(url, contentDisposition, mimeType)
        }.let { fileName ->
            val resolved = fileName.ifEmpty { URLUtil.guessFileName(url, null, mimeType) }
            normalizeDownloadFileName(resolved).ifEmpty { "download" }
        }

    /**
     * For example filename*=UTF-8''my%20file.txt gives "my file.txt" even when a plain filename is
     * also present; when filename* decodes to nothing, the plain form is used.
     */
    private fun getFileNameFromContentDisposition(contentDisposition: String?): String? {
        if (contentDisposition.isNullOrEmpty()) return null
        // prefer filename*
        val encodedMatcher = CONTENT_DISPOSITION_FILENAME_STAR_PATTERN.matcher(contentDisposition)
        if (encodedMatcher.find()) {
            val decodedFileName = decodeExtendedFileName(encodedMatcher.group(1))
            if (!decodedFileName.isNullOrEmpty()) return decodedFileName
        }
        val matcher = CONTENT_DISPOSITION_FILENAME_PATTERN.matcher(contentDisposition)
        if (matcher.find()) return decodeRegularFileName(matcher.group(1))
        return null
    }

    /**
     * The value has the form charset'language'text; the charset is read only when it is non-empty
     * and both quotes are present. For example "ISO-8859-1'en'my%20file.txt" decodes its text with
     * ISO-8859-1 to "my file.txt".
     */
    private fun decodeExtendedFileName(rawValue: String?): String? {
        var fileName = stripOptionalQuotes(rawValue)
        if (fileName.isNullOrEmpty()) return null
        var charset: Charset = StandardCharsets.UTF_8
        val firstQuote = fileName.indexOf('\'')
        val secondQuote = if (firstQuote >= 0) fileName.indexOf('\'', firstQuote + 1) else -1
        if (firstQuote > 0 && secondQuote > firstQuote) {
            charset = getCharsetSafely(fileName.substring(0, firstQuote))
            fileName = fileName.substring(secondQuote + 1)
        }
        fileName = decodePercentEncodedValue(fileName, charset)
        return normalizeDownloadFileName(fileName)
    }

    /**
     * Backslash escapes left from the quoted form are undone, and percent escapes are decoded as
     * UTF-8 only when a "%" is present.
     */
    private fun decodeRegularFileName(rawValue: String?): String? {
        var fileName = stripOptionalQuotes(rawValue)
        if (fileName.isNullOrEmpty()) return null
        fileName = fileName.replace("\\\"", "\"").replace("\\\\", "\\")
        if (fileName.contains("%")) fileName = decodePercentEncodedValue(fileName, StandardCharsets.UTF_8)
        return normalizeDownloadFileName(fileName)
    }

    /**
     * An empty or unknown charset name falls back to UTF-8 instead of failing.
     */
    private fun getCharsetSafely(charsetName: String): Charset {
        if (charsetName.isEmpty()) return StandardCharsets.UTF_8
        return try { Charset.forName(charsetName) } catch (e: Exception) { StandardCharsets.UTF_8 }
    }

    /**
     * Consecutive escapes are buffered and decoded together so multi-byte characters survive; an
     * invalid or truncated escape is kept as literal text. For example "a%20b" gives "a b", while
     * "100%" and "%zz" are left unchanged.
     */
    private fun decodePercentEncodedValue(value: String, charset: Charset): String {
        if (value.isEmpty() || value.indexOf('%') < 0) return value
        val decoded = StringBuilder()
        val bytes = ByteArrayOutputStream()
        var index = 0
        val length = value.length
        while (index < length) {
            val character = value[index]
            if (character == '%' && index + 2 < length) {
                val highDigit = Character.digit(value[index + 1], 16)
                val lowDigit = Character.digit(value[index + 2], 16)
                if (highDigit != -1 && lowDigit != -1) {
                    bytes.write((highDigit shl 4) + lowDigit)
                    index += 3
                    continue
                }
            }
            if (bytes.size() > 0) {
                decoded.append(String(bytes.toByteArray(), charset))
                bytes.reset()
            }
            decoded.append(character)
            index++
        }
        if (bytes.size() > 0) decoded.append(String(bytes.toByteArray(), charset))
        return decoded.toString()
    }

    /**
     * Trims the value and removes one pair of surrounding double quotes; a lone quote is kept.
     */
    private fun stripOptionalQuotes(value: String?): String? {
        if (value.isNullOrEmpty()) return value
        var result = value.trim()
        if (result.length >= 2 && result.startsWith("\"") && result.endsWith("\"")) {
            result = result.substring(1, result.length - 1)
        }
        return result
    }

    /**
     * Line breaks are removed and only the part after the last slash or backslash is kept; for
     * example "..\\dir/x.pdf" gives "x.pdf", while "dir/" ends in its separator and is kept as is.
     */
    private fun normalizeDownloadFileName(value: String): String {
        if (value.isEmpty()) return value
        val normalizedValue = value.trim().replace("\r", "").replace("\n", "")
        val separatorIndex = maxOf(normalizedValue.lastIndexOf('/'), normalizedValue.lastIndexOf('\\'))
        val path = if (separatorIndex >= 0 && separatorIndex < normalizedValue.length - 1) {
            normalizedValue.substring(separatorIndex + 1)
        } else normalizedValue
        return path.trim()
    }

    /**
     * Glide loads the image as a bitmap, which is scanned for codes; a second "scan" entry is
     * offered only when a code is found, with its first result as the text to open. Position 0
     * always saves the image.
     */
    private fun showImagePopup(data: String?) {
        val ctx = context ?: return
        if (data.isNullOrEmpty()) return
        Glide.with(ctx).asBitmap().load(data).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                var items = arrayOf(getString(R.string.save_to_album))
                var codeText = ""
                try {
                    // Bounds are decoded first to compute inSampleSize for about 256x256, then a
                    // smaller bitmap is decoded for the barcode scan; any failure just leaves the
                    // save option alone.
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    val byteArray = ImageUtil.bitmapToByte(resource)
                    BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
                    options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 256, 256)
                    options.inJustDecodeBounds = false
                    val scaledBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
                    val decoder = BarcodeDecoder()
                    val codeResults = decoder.decodeBitmap(scaledBitmap)
                    decoder.destroy()
                    if (codeResults != null && codeResults.isNotEmpty()) {
                        items = arrayOf(getString(R.string.save_to_album), getString(R.string.scan_photo_code))
                        codeText = codeResults[0].text
                    }
                } catch (e: Exception) { /* ignore */ }
                XPopup.Builder(ctx).asBottomList(
                    null, items, OnSelectListener { position, _ ->
                        if (position == 0) saveImageToAlbum(resource) else openDecodedCode(codeText)
                    }
                ).show()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /**
     * Writes through MediaStore.insertImage after storage permission; it returns null on failure,
     * so the toast appears only on success, and a denial does nothing.
     */
    internal fun saveImageToAlbum(bitmap: Bitmap) {
        PermissionX.init(this).permissions(*PERMISSIONS_STORAGE)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList, beforeRequest ->
                if (beforeRequest) {
                    scope.showRequestReasonDialog(
                        PermissionDialog(requireContext(), deniedList, getString(R.string.permission_ask_hint), "访问存储\n用于下载或上传文件\n", "好的", null)
                    )
                }
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    val saved = MediaStore.Images.Media.insertImage(
                        requireContext().contentResolver, bitmap, "IMG_" + System.currentTimeMillis(), null
                    )
                    if (saved != null) toast("已保存至相册")
                }
            }
    }

    internal fun openDecodedCode(code: String) {
        if (code.isBlank()) return
        try {
            val uri = URI(code)
            val scheme = uri.scheme ?: ""
            if (scheme.startsWith("taskcenter")) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(code)))
            } else if (scheme.startsWith("http")) {
                if (Global.isFinanceUrl(code)) {
                    startActivity(Intent(requireContext(), CordovaViewAct::class.java).putExtra("URI", code))
                } else openPage(WebPageRequest.create(code), null, false)
            } else if (scheme == "miniProgram") {
                val userName = uri.host ?: ""
                TaskCenter.api.sendReq(WXLaunchMiniProgram.Req().also {
                    it.userName = userName
                    it.path = code.substring(code.indexOf(userName) + userName.length)
                    it.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                })
            } else toast("链接不支持")
        } catch (e: URISyntaxException) {
            toast(code)
        } catch (e: ActivityNotFoundException) {
            toast("未找到对应页面")
        }
    }

    /**
     * Each path answers the pending geolocation prompt: no context, or an earlier "don't ask
     * again", answers false at once. The dialog cannot be cancelled, so one of its buttons always
     * settles it, the settings button through locationSettingsLauncher's result.
     */
    internal fun requestEnableLocation() {
        val ctx = context ?: run {
            answerGeoRequest(false)
            return
        }
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx)
        if (!sharedPreferences.getBoolean(WEBVIEW_LOCATION_HINT, true)) {
            answerGeoRequest(false)
            return
        }
        val builder = AlertDialog.Builder(ctx)
        builder.setTitle(getString(R.string.need_location)).setMessage(getString(R.string.open_location_ask))
            .setPositiveButton(getString(R.string.go_open)) { _, _ ->
                locationSettingsLauncher.launch(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(getString(R.string.refuse)) { _, _ -> answerGeoRequest(false) }
            .setNeutralButton("不再提示") { _, _ ->
                answerGeoRequest(false)
                sharedPreferences.edit().putBoolean(WEBVIEW_LOCATION_HINT, false).apply()
            }.setCancelable(false).show()
    }

    /**
     * Returns false when no installed app handles the URL; from shouldOverrideUrlLoading that
     * false lets the WebView try the URL itself.
     */
    internal fun awakenThirdApp(url: String): Boolean {
        var started = false
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            started = true
        } catch (e: ActivityNotFoundException) { /* ignore */ }
        return started
    }

    private fun isAcceptedScheme(url: String): Boolean {
        return ACCEPTED_URI_SCHEME.matcher(url.lowercase(Locale.ROOT)).matches()
    }

    private fun toast(message: String) {
        context?.let { Toasty.normal(it, message).show() }
    }

    /**
     * Fields are cleared before the callback runs, so repeated calls are no-ops; retain is false,
     * so the WebView asks again on the next prompt.
     */
    internal fun answerGeoRequest(allow: Boolean) {
        val origin = geoOrigin
        val callback = geoCallback
        geoOrigin = null
        geoCallback = null
        if (origin != null && callback != null) callback.invoke(origin, allow, false)
    }

    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val callbackName = pendingScanCallback
        pendingScanCallback = null
        if (callbackName != null) {
            val text = if (result.resultCode == Activity.RESULT_OK) result.data?.getStringExtra("SCAN_RESULT") else null
            evaluateJavascript(callbackName, text.orEmpty())
        }
    }

    /**
     * A hidden fragment stays paused even after the activity resumes.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) setHostVisible(true)
    }

    /**
     * The page is marked invisible before the superclass pauses.
     */
    override fun onPause() {
        setHostVisible(false)
        super.onPause()
    }

    /**
     * Hiding also leaves full-screen video, and the page counts as visible only when it is shown
     * and resumed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden && customView != null) hideCustomView()
        setHostVisible(!hidden && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
    }

    /**
     * Teardown order: cancel network tasks, stop location and recording, drop tracked native
     * operations and window policy, answer any open chooser with null, unregister download
     * receivers, and keep any capture row. The WebView is destroyed last, after its delegates are
     * cleared.
     */
    override fun onDestroyView() {
        certTask?.cancel()
        feedbackTask?.cancel()
        runCatching { locationClient?.stopAssistantLocation() }
        runCatching { locationClient?.onDestroy() }
        locationClient = null
        runCatching { recorder?.stopRecordAudio { _ -> "" } }
        recorder = null
        pendingScanCallback = null
        NativeOperationTracker.cancelAll(pageId)
        host()?.clearWindowPolicy(pageId)
        fileCallback?.onReceiveValue(null)
        fileCallback = null
        activeDownloadReceivers.forEach { runCatching { context?.unregisterReceiver(it) } }
        activeDownloadReceivers.clear()
        downloadsReceiver = null
        clearPendingCaptureUri(deleteFromMediaStore = false)
        geoOrigin = null
        geoCallback = null
        videoHookUrl = null
        hideCustomView()
        webView?.clearDelegates()
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    /**
     * Null when the activity does not implement WebPageHost, so every host call is skipped.
     */
    internal fun host(): WebPageHost? = activity as? WebPageHost

    private fun applyWindowPolicyIfVisible() {
        if (resumedForVisibility) host()?.applyWindowPolicy(pageId, secureWindow, keepScreenOn)
    }

    companion object {
        private const val ARG_PAGE_ID = "web_page_id"
        private const val ARG_REQUEST = "web_page_request"
        private const val WEBVIEW_LOCATION_HINT = "webview_location_hint"

        /**
         * The only supported constructor path: it stores the page id and the request bundle that
         * onCreate reads back.
         */
        @JvmStatic
        fun newInstance(pageId: String, request: WebPageRequest): WebViewFragment {
            return WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PAGE_ID, pageId)
                    putBundle(ARG_REQUEST, request.toBundle())
                }
            }
        }

        private val PERMISSIONS_STORAGE = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        /**
         * Schemes the WebView may load itself; the last alternative accepts anything with ":"
         * before "@", such as credentials in an address.
         */
        private val ACCEPTED_URI_SCHEME = Pattern.compile(
            "(?i)((?:http|https|ftp|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)"
        )
        /**
         * Captures a quoted value with backslash escapes, or an unquoted value up to the next ";".
         */
        private val CONTENT_DISPOSITION_FILENAME_PATTERN = Pattern.compile(
            "(?i)(?:^|;)\\s*filename\\s*=\\s*(\"(?:\\\\.|[^\"])*\"|[^;]+)"
        )
        /**
         * Captures the filename* value, quoted or up to the next ";", for decodeExtendedFileName.
         */
        private val CONTENT_DISPOSITION_FILENAME_STAR_PATTERN = Pattern.compile(
            "(?i)(?:^|;)\\s*filename\\*\\s*=\\s*(\"[^\"]*\"|[^;]+)"
        )
        /**
         * Only the first video element gets the listener, and the page's checkMobileData is called
         * with an empty string on every play event.
         */
        private const val VIDEO_PLAY_HOOK =
            "(function() {" +
            "var eleVideo=document.getElementsByTagName('video')[0];" +
            "if(eleVideo==null)return;" +
            "eleVideo.addEventListener(\"play\",function(){" +
            "webViewInterface.checkMobileData(\"\");" +
            "});})()"
    }
}
