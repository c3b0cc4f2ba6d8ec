/*
 * Wraps a WebView in a pull-to-refresh layout with a progress bar and an error view, and sets the
 * WebView up for the app's pages: JavaScript, storage, cookies, a tagged user agent and downloads.
 * Pages reach native features through a bridge object registered as "webViewInterface". Most
 * bridge methods first hand the call to a WebPageBridgeHost when one is set and otherwise act on
 * the activity found from the view's context. Inner WebViewClient and WebChromeClient instances
 * drive the refresh spinner and error view, then forward events to the clients given by the
 * setters. currentUrl and lastUrl decide what a refresh reloads, and destroy() and
 * clearDelegates() end the view's use.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.com.belbenor.utils.ktx.ApplicationKt;
import cn.com.belbenor.utils.ktx.MultiLanguageKt;
import cn.com.belbenor.utils.ktx.NetworkKt;
import cn.org.bjca.identifycore.callback.IdentifyCallBack;
import cn.org.bjca.identifycore.enums.CtidActionType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.impl.BJCAIdentifyAPI;
import cn.org.bjca.identifycore.params.BJCAAuthModel;
import cn.org.bjca.identifycore.params.CtidReturnParams;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.sdk.base.api.CallBack;
import com.sdk.base.api.ToolUtils;
import com.sdk.mobile.manager.login.cucc.UiOauthManager;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;
import com.lordeno.running.RunningAct;
import com.lordeno.running.SportUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.act.BaseActivity;
import edu.selnotro.infoplus.taskcenter.act.CalendarDetailAct;
import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct;
import edu.selnotro.infoplus.taskcenter.act.HomeNewAct;
import edu.selnotro.infoplus.taskcenter.act.TotpAct;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.bean.TOTPKey;
import edu.selnotro.infoplus.taskcenter.bean.UnicomParam;
import edu.selnotro.infoplus.taskcenter.bean.UnicomResult;
import edu.selnotro.infoplus.taskcenter.bean.UnicomResultObj;
import edu.selnotro.infoplus.taskcenter.db.totp.TOTPDatabase;
import edu.selnotro.infoplus.taskcenter.net.entity.Identities.IdentityResponse;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarBase;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarList;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.identities.ApplyIdentityTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.identities.IdentityResultTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.schedule.GetCalendarListTask;
import edu.selnotro.infoplus.taskcenter.util.ChannelUtil;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.LocationUtil;
import edu.selnotro.infoplus.taskcenter.util.PageStackManager;
import edu.selnotro.infoplus.taskcenter.util.SizeUtils;
import edu.selnotro.infoplus.taskcenter.util.TOTP;
import edu.selnotro.infoplus.taskcenter.webmini.WebPageBridgeHost;
import edu.selnotro.infoplus.taskcenter.webmini.WebPageRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.devilsen.czxing.Scanner;
import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.view.scanview.ScanActivityDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener, so the pull gesture, the reload button and reload() all end in
 * onRefresh.
 */
public class TaskCenterWebView extends RelativeLayout
        implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private WebView webView;
    private View reloadButton;
    private View errorView;
    /**
     * When false, onPageStarted does not start the spinner; loaded(), progress 100 and load errors
     * still stop it.
     */
    private boolean showRefreshCircle = true;

    /**
     * Set only by loadUrl, so navigation inside the page or a loadUrl made straight on webView
     * leaves it unchanged; onRefresh uses it only while currentUrl is still null.
     */
    private String lastUrl;
    /**
     * Written by both onPageStarted and onPageFinished, so after any page has started loading a
     * refresh reloads the page being shown rather than the first URL.
     */
    private String currentUrl;

    /**
     * Outer client, held only for forwarding; the WebView itself always keeps the inner client
     * installed in initializeViews.
     */
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    /**
     * Gets every file chooser request from the page; while it is null the old openFileChooser
     * forms do nothing and onShowFileChooser returns false.
     */
    private SupportFileChooser chooser;
    /**
     * Page host (a fragment of the web page stack) that takes the page's bridge calls; without
     * one they act on the activity.
     */
    private WebPageBridgeHost bridgeHost;

    /**
     * Set when onReceivedError shows the error view and cleared only by the reload button, so
     * onPageFinished leaves the error view up until the user taps reload.
     */
    private boolean loadError = false;

    public TaskCenterWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    public TaskCenterWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public TaskCenterWebView(Context context) {
        super(context);
        initializeViews(context);
    }

    /**
     * initializeViews turns built-in zoom controls on for every instance, so this constructor
     * overrides both zoom settings afterwards; passing false turns zoom off.
     */
    public TaskCenterWebView(Context context, boolean canZoom) {
        super(context);
        initializeViews(context);
        webView.getSettings().setSupportZoom(canZoom);
        webView.getSettings().setBuiltInZoomControls(canZoom);
    }

    /**
     * Every constructor calls this first, and all other methods rely on the views and clients it
     * finds and installs here.
     */
    private void initializeViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.reloadable_webview, this);

        webView = findViewById(R.id.innerWebView);
        // Hardware layers from KitKat onwards; older releases fall back to software rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        progressBar = findViewById(R.id.progress_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.darkblue);
        refreshLayout.setOnRefreshListener(this);
        // The callback below makes the pull gesture start only when the page is scrolled to the
        // very top: any scrollY above 0 counts as able to scroll up.
        refreshLayout.setScrollUpChild(webView);
        refreshLayout.setOnChildScrollUpCallback(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout parent, @Nullable View child) {
                return webView.getScrollY() > 0;
            }
        });
        errorView = findViewById(R.id.errorLayout);
        reloadButton = findViewById(R.id.reloadButton);
        // Clears loadError and hides the button before reloading so the next onPageFinished can
        // hide the error view again; if the reload fails too, onReceivedError shows them both
        // again.
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadError = false;
                reloadButton.setVisibility(INVISIBLE);
                reload();
            }
        });

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // Enable JavaScript
        WebSettings settings = webView.getSettings();
        // Fixes text zoom at 100 percent, so page text size does not follow the system font scale
        // setting.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setSavePassword(false);
        // With file access off, file: URLs cannot be read from the WebView's local file system.
        settings.setAllowFileAccess(false);

        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are accepted for this WebView only; the first call turns cookies on
        // for the whole process.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Only the part before the first underscore is kept, so a value like "A_B" becomes "A" and
        // a null version becomes an empty string.
        String version = Global.getVersion();
        if (version == null) {
            version = "";
        } else if (version.contains("_")) {
            version = version.substring(0, version.indexOf("_"));
        }
        // Appends to the default user agent, giving for example "... AppLanguage/en
        // TaskCenterApp/A" for an app language "en" and trimmed version "A"; pages can read the
        // app language and version from it.
        settings.setUserAgentString(settings.getUserAgentString()
                .concat(" AppLanguage/").concat(MultiLanguageKt.getAppLanguage().getLanguage())
                .concat(" TaskCenterApp/").concat(version));
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Each @JavascriptInterface method is called from page script as
        // window.webViewInterface.name(...). WebView runs these calls on its own background
        // thread, not the UI thread, which is why the methods that touch views or windows post
        // their work first.
        webView.addJavascriptInterface(new Object() {
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void call_miniapp(String userName, String path) {
                // Builds a WeChat API object on each call and sends a mini program launch with the
                // given user name and path; this method never consults the bridge host.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;
                req.path = path;
                req.miniprogramType = 0;
                api.sendReq(req);
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void loaded() {
                // The page calls this when it has loaded, so the spinner stops even before
                // progress reaches 100.
                refreshLayout.setRefreshing(false);
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void close() {
                // With a host the page is closed with no callback data; otherwise the close is
                // passed to the outer chrome client, and nothing happens when none is set.
                if (bridgeHost != null) {
                    bridgeHost.closePage(null);
                    return;
                }
                if (webChromeClient != null) {
                    webChromeClient.onCloseWindow(webView);
                }
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void close(String callbackData) {
                if (bridgeHost != null) {
                    bridgeHost.closePage(callbackData);
                    return;
                }
                Activity act = ChannelUtil.findActivity(getContext());
                if (act instanceof WebViewAct) {
                    ((WebViewAct) act).finishWithCallback(callbackData);
                } else if (webChromeClient != null) {
                    webChromeClient.onCloseWindow(webView);
                }
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void sendMessage(String message) {
                // Same as the two-argument form with reload 0.
                sendMessage(message, 0);
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void sendMessage(String message, int reload) {
                // Without a host the message goes through PageStackManager, and only when the
                // activity is a WebViewAct; any other activity drops it.
                if (bridgeHost != null) {
                    bridgeHost.sendMessage(message, reload);
                    return;
                }
                Activity act = ChannelUtil.findActivity(getContext());
                if (act instanceof WebViewAct) {
                    PageStackManager.INSTANCE.sendMessage((WebViewAct) act, message, reload);
                }
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public Boolean openMap(String lat, String lng, String label) {
                // Checks the two map app packages in a fixed order and opens the first one
                // installed; returns false, with nothing opened, when neither is installed.
                if (LocationUtil.hasMapApp(getContext(), "com.baidu.BaiduMap")) {
                    LocationUtil.openBaiduMap(getContext(), lat, lng, label);
                } else if (LocationUtil.hasMapApp(getContext(), "com.autonavi.minimap")) {
                    LocationUtil.openGdMap(getContext(), lat, lng, label);
                } else {
                    return false;
                }
                return true;
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void openScan() {
                if (bridgeHost != null) {
                    bridgeHost.openScan();
                    return;
                }
                final Activity activity = ChannelUtil.findActivity(getContext());
                if (activity == null) {
                    return;
                }
                // Three scan line colours with the same RGB part, differing only in the first two
                // hex digits, which Color.parseColor reads as alpha.
                final List<Integer> scanLineColors = Arrays.asList(Color.parseColor("#0032f6ff"),
                        Color.parseColor("#8032f6ff"), Color.parseColor("#ff32f6ff"));
                Scanner.with(activity)
                        .setCornerColor(Color.parseColor("#32f6ff"))
                        .setScanLineColors(scanLineColors)
                        .setScanNoticeText("将二维码放入扫描框")
                        .showAlbum(false)
                        .continuousScan()
                        .enableOpenCVDetect(false)
                        .setOnScanResultDelegate(new ScanActivityDelegate.OnScanDelegate() {
                            @Override
                            public void onScanResult(Activity activity, String result, BarcodeFormat format) {
                                // The result must start with the five-character prefix before
                                // trimming; the trimmed text after it becomes the building name,
                                // so a result of "SJTU_Lib " gives "Lib". The activity passed to
                                // the delegate is finished after the web page is started.
                                if (!TextUtils.isEmpty(result) && result.startsWith("SJTU_")) {
                                    String url = "https://scancode.university.example/buildingScanCode?buildingName="
                                            + result.trim().substring(5);
                                    Intent intent = new Intent(activity, WebViewAct.class);
                                    intent.putExtra("URI", url);
                                    activity.startActivity(intent);
                                    activity.finish();
                                } else {
                                    // Toasts need a thread with a looper; runOnUiThread runs the
                                    // toast at once when already on the UI thread and queues it
                                    // otherwise. This branch does not finish the scanner.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, "请扫描校园健康码", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        })
                        .start();
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void openCordova(String url) {
                if (bridgeHost != null) {
                    bridgeHost.openCordova(url);
                    return;
                }
                Activity activity = ChannelUtil.findActivity(getContext());
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, CordovaViewAct.class);
                intent.putExtra("URI", url);
                activity.startActivity(intent);
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void openSchedule(String date, String id, String postAction) {
                if (bridgeHost != null) {
                    bridgeHost.openSchedule(date, id, postAction);
                    return;
                }
                Activity activity = ChannelUtil.findActivity(getContext());
                if (activity == null) {
                    return;
                }
                // The three values are put into the query as they are, without encoding; with id
                // "42" and postAction "add" the query ends with "&id=42&type=add".
                Uri uri = Uri.parse("taskcenter://edu.selnotro.push/calendar?date=" + date + "&id=" + id + "&type=" + postAction);
                Intent intent = new Intent(activity, HomeNewAct.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void identify(final String identityData) {
                if (bridgeHost != null) {
                    bridgeHost.identify(identityData);
                    return;
                }
                final Activity act = ChannelUtil.findActivity(getContext());
                if (act == null) {
                    return;
                }

                // Two-step identity check: this init result and the page data go to
                // ApplyIdentityTask, whose reply feeds the SDK's face check, and an accepted check
                // goes to IdentityResultTask. The found activity is cast to BaseActivity for the
                // loading dialog, so any other activity type makes the cast throw.
                final CtidReturnParams returnParams = BJCAIdentifyAPI.initialCtidIdentify(act,// 当前Context
                        CtidModelEnum.MODEL_0X42,// 身份验证模式
                        CtidActionType.AUTH_ACTION);// 当前模块功能
                ((BaseActivity) act).showLoadingDialog();
                new ApplyIdentityTask(new ApplyIdentityTask.ApplyRequest(returnParams.getValue(), identityData))
                        .execute(new TaskCallback<IdentityResponse>() {
                            @Override
                            public void deliverResponse(IdentityResponse response) {
                                ((BaseActivity) act).dismissLoadingDialog();
                                BJCAAuthModel bjcaAuthModel = new BJCAAuthModel();
                                bjcaAuthModel.setName(response.getExtra().getName());
                                bjcaAuthModel.setIdNumber(response.getExtra().getIdCard());
                                // Kept from the first reply because the second request needs it
                                // together with the SDK's result value.
                                final String transId = response.getExtra().getTransId();

                                BJCAIdentifyAPI.actionCtidIdentify(act,// 当前Context
                                        response.getData().getAuthResultInfo(),// 认证方案
                                        CtidModelEnum.MODEL_0X42,// 身份验证模式
                                        CtidActionType.AUTH_ACTION,// 当前模块功能
                                        bjcaAuthModel,// 数据对象
                                        true,// true 自动认证 false 仅刷脸
                                        new IdentifyCallBack(getContext()) {
                                            @Override
                                            public void onPreExecute() {

                                            }

                                            @Override
                                            public void onIdentifyCallBack(@NonNull CtidReturnParams bjcaIdentifyReturn) {
                                                // Only the status string "0x0000" leads to the
                                                // result request; any other status shows the SDK's
                                                // message in a hint dialog, and only when the
                                                // activity is a WebViewAct.
                                                if ("0x0000".equals(bjcaIdentifyReturn.getStatus())) {
                                                    ((BaseActivity) act).showLoadingDialog();
                                                    new IdentityResultTask(new IdentityResultTask.IdResultRequest(bjcaIdentifyReturn.getValue(), transId))
                                                            .execute(new TaskCallback<IdentityResponse>() {
                                                                @Override
                                                                public void deliverResponse(IdentityResponse response) {
                                                                    ((BaseActivity) act).dismissLoadingDialog();
                                                                    BJCAIdentifyAPI.finalizeCtidIdentify(act, response.getData().getAuthResultInfo());

                                                                    // Calls the page's identifyCallback with the
                                                                    // transaction id from the second reply; the returned
                                                                    // value is ignored.
                                                                    webView.evaluateJavascript(
                                                                            "javascript: identifyCallback(\"" + response.getData().getTransId() + "\")",
                                                                            new ValueCallback<String>() {
                                                                                @Override
                                                                                public void onReceiveValue(String value) {
                                                                                }
                                                                            });
                                                                    // After the callback the WebView moves to the finish
                                                                    // page and the activity result is set to RESULT_OK;
                                                                    // a failed second request loads the error page
                                                                    // instead and leaves the result alone.
                                                                    webView.loadUrl("https://verify.university.example/p/finish");
                                                                    Activity context = ChannelUtil.findActivity(getContext());
                                                                    if (context != null)
                                                                        context.setResult(Activity.RESULT_OK);
                                                                }

                                                                @Override
                                                                public void deliverError(VolleyError error) {
                                                                    ((BaseActivity) act).dismissLoadingDialog();
                                                                    webView.loadUrl("https://verify.university.example/p/error");

                                                                }
                                                            });
                                                } else {
                                                    // The hint dialog is shown 500 ms later through this
                                                    // view's post queue, not at once.
                                                    Activity context = ChannelUtil.findActivity(getContext());
                                                    if (context instanceof WebViewAct)
                                                        postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ((WebViewAct) context).showHintDialog("失败", bjcaIdentifyReturn.getMessage());
                                                            }
                                                        }, 500);
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void deliverError(VolleyError error) {
                                ((BaseActivity) act).dismissLoadingDialog();
                                // A failure of the first request only shows a toast with the
                                // Volley message; the page receives no callback.
                                Toast.makeText(getContext(), "失败\n" + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void openLink(String link) {
                // Posted to the WebView's thread because Global.jumpUrl gets no activity and this
                // method runs on the bridge thread; it never consults the bridge host.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        Global.jumpUrl(getContext(), link, null);
                    }
                });
            }

            @JavascriptInterface
            public void openLinkFullScreen(String url) {
                if (bridgeHost != null) {
                    // The fullscreen forms build a request whose last flag is true and whose other
                    // fields are empty apart from the URL and, in the two-argument forms, the id;
                    // the final openPage argument false keeps the current page.
                    bridgeHost.openPage(WebPageRequest.create(url, null, false, null, null, true), null, false);
                    return;
                }
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ChannelUtil.findActivity(getContext());
                        if (activity == null) {
                            return;
                        }
                        // HIDEBAR true is the extra that separates a fullscreen WebViewAct from
                        // the plain openLink forms.
                        Intent intent = new Intent(activity, WebViewAct.class);
                        intent.putExtra("URI", url);
                        intent.putExtra("HIDEBAR", true);
                        activity.startActivity(intent);
                    }
                });
            }

            @JavascriptInterface
            public void openLinkFullScreen(String url, String id) {
                if (bridgeHost != null) {
                    bridgeHost.openPage(WebPageRequest.create(url, null, false, null, id, true), null, false);
                    return;
                }
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ChannelUtil.findActivity(getContext());
                        if (activity == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, WebViewAct.class);
                        intent.putExtra("URI", url);
                        intent.putExtra("HIDEBAR", true);
                        intent.putExtra("ID", id);
                        activity.startActivity(intent);
                    }
                });
            }

            @JavascriptInterface
            public void closeAndOpenLinkFullScreen(String url) {
                if (bridgeHost != null) {
                    // The closeAnd forms differ from the open forms only by true as the last
                    // openPage argument, or by finishing the activity after starting the new one.
                    bridgeHost.openPage(WebPageRequest.create(url, null, false, null, null, true), null, true);
                    return;
                }
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ChannelUtil.findActivity(getContext());
                        if (activity == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, WebViewAct.class);
                        intent.putExtra("URI", url);
                        intent.putExtra("HIDEBAR", true);
                        activity.startActivity(intent);
                        // Finishing after startActivity keeps the new screen in the task and
                        // removes the current one from it.
                        activity.finish();
                    }
                });
            }

            @JavascriptInterface
            public void closeAndOpenLinkFullScreen(String url, String id) {
                if (bridgeHost != null) {
                    bridgeHost.openPage(WebPageRequest.create(url, null, false, null, id, true), null, true);
                    return;
                }
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ChannelUtil.findActivity(getContext());
                        if (activity == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, WebViewAct.class);
                        intent.putExtra("URI", url);
                        intent.putExtra("HIDEBAR", true);
                        intent.putExtra("ID", id);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
            }

            @JavascriptInterface
            public void totp() {
                // Starts the screen from the view's context without a host check or an activity
                // lookup.
                getContext().startActivity(new Intent(getContext(), TotpAct.class));
            }

            @JavascriptInterface
            public void jumpCalendarDetailById(String calendarId) {
                // Fetches the whole calendar list and searches its "my" entries for the id; a
                // failed request is ignored and the page gets no answer.
                new GetCalendarListTask().execute(new TaskCallback<ScheduleResponseWithData<CalendarList>>() {
                    @Override
                    public void deliverError(VolleyError volleyError) {
                    }

                    @Override
                    public void deliverResponse(ScheduleResponseWithData<CalendarList> response) {
                        // Starts one detail screen for each entry whose id matches, so a duplicate
                        // id would open several; no match opens nothing.
                        for (CalendarBase calendar : response.getData().getMy()) {
                            if (calendar.getId().equals(calendarId)) {
                                getContext().startActivity(new Intent(getContext(), CalendarDetailAct.class)
                                        .putExtra(CalendarDetailAct.KEY_TYPE, 0).putExtra(CalendarDetailAct.KEY_CALENDAR, calendar));
                            }
                        }
                    }
                });
            }

            @JavascriptInterface
            public void hideNavBar() {
                if (bridgeHost != null) {
                    bridgeHost.hideToolbar();
                    return;
                }
                Activity activity = ChannelUtil.findActivity(getContext());
                if (activity != null) {
                    // Toolbar changes touch views, so the call is posted to the UI thread;
                    // activities other than WebViewAct are ignored inside the Runnable.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (activity instanceof WebViewAct) {
                                ((WebViewAct) activity).hideToolbar();
                            }

                        }
                    });
                }
            }

            @JavascriptInterface
            public void openLink(String link, boolean nav, String title) {
                if (bridgeHost != null) {
                    // The openLink forms pass title, nav, colour and id to WebPageRequest.create
                    // as given, with null where a form has no such argument.
                    bridgeHost.openPage(WebPageRequest.create(link, title, nav, null), null, false);
                    return;
                }
                Activity activity = ChannelUtil.findActivity(getContext());
                if (activity == null) {
                    return;
                }
                // Extras are put only for the arguments this form takes, so WebViewAct sees no
                // NAME, COLOR or ID extra here except NAME.
                Intent intent = new Intent(activity, WebViewAct.class);
                intent.putExtra("URI", link);
                intent.putExtra("NAV", nav);
                intent.putExtra("NAME", title);
                activity.startActivity(intent);
            }

            @JavascriptInterface
            public void openLink(String link, boolean nav) {
                if (bridgeHost != null) {
                    bridgeHost.openPage(WebPageRequest.create(link, null, nav, null), null, false);
                    return;
                }
                Activity activity = ChannelUtil.findActivity(getContext());
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, WebViewAct.class);
                intent.putExtra("URI", link);
                intent.putExtra("NAV", nav);
                activity.startActivity(intent);
            }

            @JavascriptInterface
            public void openLink(String link, boolean nav, String title, String color) {
                if (bridgeHost != null) {
                    bridgeHost.openPage(WebPageRequest.create(link, title, nav, color), null, false);
                    return;
                }
                Activity activity = ChannelUtil.findActivity(getContext());
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, WebViewAct.class);
                intent.putExtra("URI", link);
                intent.putExtra("NAV", nav);
                intent.putExtra("NAME", title);
                intent.putExtra("COLOR", color);
                activity.startActivity(intent);
            }

            @JavascriptInterface
            public void openLink(String link, boolean nav, String title, String color, String id) {
                if (bridgeHost != null) {
                    bridgeHost.openPage(WebPageRequest.create(link, title, nav, color, id), null, false);
                    return;
                }
                Activity activity = ChannelUtil.findActivity(getContext());
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, WebViewAct.class);
                intent.putExtra("URI", link);
                intent.putExtra("NAV", nav);
                intent.putExtra("NAME", title);
                intent.putExtra("COLOR", color);
                intent.putExtra("ID", id);
                activity.startActivity(intent);
            }

            @JavascriptInterface
            public void setTitle(final String title) {
                if (bridgeHost != null) {
                    bridgeHost.setPageTitle(title);
                    return;
                }
                final Activity act = ChannelUtil.findActivity(getContext());
                if (act != null)
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A WebViewAct gets the title in both places, its own title name and
                            // the activity title; other activities only the activity title.
                            Activity context = act;
                            if (context instanceof WebViewAct) {
                                ((WebViewAct) context).setTitleName(title);
                            }
                            ((BaseActivity) act).setTitle(title);
                        }
                    });
            }

            @JavascriptInterface
            public void goRunning(String ruleID, String title, String className) {
                if (bridgeHost != null) {
                    bridgeHost.goRunning(ruleID, title, className);
                    return;
                }
                Activity activity = ChannelUtil.findActivity(getContext());
                if (activity == null) {
                    return;
                }
                // The extras keep these pairings: "uid" takes ruleID, "rule" takes className and
                // "type" takes title, together with the user id and beta flag from Global.
                Intent intent = new Intent(activity, RunningAct.class);
                intent.putExtra("uid", ruleID);
                intent.putExtra("rule", className);
                intent.putExtra("type", title);
                intent.putExtra("userId", Global.getUserId());
                intent.putExtra("beta", Global.isBeta());
                activity.startActivity(intent);
            }

            @JavascriptInterface
            public void closeAndGoRunning(String ruleID, String title, String className) {
                if (bridgeHost != null) {
                    bridgeHost.closeAndGoRunning(ruleID, title, className);
                    return;
                }
                // Posts twice: the outer Runnable finds the activity and the inner one builds the
                // intent, starts it and finishes the activity; with no activity found nothing
                // starts.
                post(new Runnable() {
                    @Override
                    public void run() {
                        final Activity act = ChannelUtil.findActivity(getContext());
                        post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getContext(), RunningAct.class);
                                intent.putExtra("uid", ruleID);
                                intent.putExtra("rule", className);
                                intent.putExtra("type", title);
                                intent.putExtra("userId", Global.getUserId());
                                intent.putExtra("beta", Global.isBeta());
                                if (act != null) {
                                    act.startActivity(intent);
                                    act.finish();
                                }
                            }
                        });
                    }
                });
            }

            @JavascriptInterface
            public void closeAndOpenLink(String url) {
                // Unlike the other closeAnd forms this one never consults the bridge host: it
                // always jumps through Global.jumpUrl and then finishes the found activity.
                post(new Runnable() {
                    @Override
                    public void run() {
                        Global.jumpUrl(getContext(), url, null);
                        Activity activity = ChannelUtil.findActivity(getContext());
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void closeAndOpenLink(String url, boolean nav, String title) {
                if (bridgeHost != null) {
                    bridgeHost.openPage(WebPageRequest.create(url, title, nav, null), null, true);
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Empty strings stand in for the colour here, and for the title in the
                        // two-argument form below, before the activity is finished.
                        Global.jumpUrl(getContext(), url, title, nav, "");
                        Activity activity = ChannelUtil.findActivity(getContext());
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void closeAndOpenLink(String url, boolean nav) {
                if (bridgeHost != null) {
                    bridgeHost.openPage(WebPageRequest.create(url, null, nav, null), null, true);
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        Global.jumpUrl(getContext(), url, "", nav, "");
                        Activity activity = ChannelUtil.findActivity(getContext());
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void closeAndOpenLink(String url, boolean nav, String title, String color) {
                if (bridgeHost != null) {
                    bridgeHost.openPage(WebPageRequest.create(url, title, nav, color), null, true);
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        Global.jumpUrl(getContext(), url, title, nav, color);
                        Activity activity = ChannelUtil.findActivity(getContext());
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void closeAndOpenLink(String url, boolean nav, String title, String color, String id) {
                if (bridgeHost != null) {
                    bridgeHost.openPage(WebPageRequest.create(url, title, nav, color, id), null, true);
                    return;
                }
                // The five-argument form builds the WebViewAct intent itself instead of using
                // Global.jumpUrl, so the id reaches the new screen as the "ID" extra.
                post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ChannelUtil.findActivity(getContext());
                        if (activity == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, WebViewAct.class);
                        intent.putExtra("URI", url);
                        intent.putExtra("NAV", nav);
                        intent.putExtra("NAME", title);
                        intent.putExtra("COLOR", color);
                        intent.putExtra("ID", id);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
            }

            @JavascriptInterface
            public void openSystemBrowser(String url) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ChannelUtil.findActivity(getContext());
                        if (activity == null) {
                            return;
                        }
                        // Leaves the URL to whatever app handles ACTION_VIEW for it; this method
                        // never consults the bridge host.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    }
                });
            }

            @JavascriptInterface
            public void disableScreenshot() {
                if (bridgeHost != null) {
                    bridgeHost.setSecureWindow(true);
                    return;
                }
                final Activity act = ChannelUtil.findActivity(getContext());
                if (act != null)
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // FLAG_SECURE stops screenshots and recording of this window; nothing
                            // in this view clears it again.
                            act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                                    WindowManager.LayoutParams.FLAG_SECURE);
                        }
                    });
            }

            @JavascriptInterface
            public void setBrightness(final float value, final boolean lightOn) {
                final Activity act = ChannelUtil.findActivity(getContext());
                if (act != null)
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Brightness is left to SportUtils on the UI thread; with no activity
                            // found the call is dropped.
                            SportUtils.INSTANCE.setBrightness(act, value, lightOn);
                        }
                    });
            }

            @JavascriptInterface
            public void startAssistantLocation() {
                if (bridgeHost != null) {
                    bridgeHost.startAssistantLocation();
                    return;
                }
                Activity activity = ChannelUtil.findActivity(getContext());
                // Outside a host only a WebViewAct can start the assistant location; other
                // activities ignore the call.
                if (activity instanceof WebViewAct)
                    ((WebViewAct) activity).startAssistantLocation();
            }

            @JavascriptInterface
            public void getLocation(final String jsFunction) {
                if (bridgeHost != null) {
                    bridgeHost.getLocation(jsFunction);
                    return;
                }
                // The location is fetched on the UI thread and its result goes to the JavaScript
                // function named by jsFunction, only when the activity is a WebViewAct.
                final Activity act = ChannelUtil.findActivity(getContext());
                if (act instanceof WebViewAct)
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ((WebViewAct) act).getLocation(jsFunction);
                        }
                    });
            }

            @JavascriptInterface
            public void logout() {
                if (bridgeHost != null) {
                    bridgeHost.logout();
                    return;
                }
                Activity activity = ChannelUtil.findActivity(getContext());
                // Without a host only a WebViewAct can log out, and it finishes while doing so.
                if (activity instanceof WebViewAct)
                    ((WebViewAct) activity).finishAndLogout();
            }

            @JavascriptInterface
            public void refreshProfile() {
                if (bridgeHost != null) {
                    bridgeHost.refreshProfile();
                    return;
                }
                Activity activity = ChannelUtil.findActivity(getContext());
                // Outside a host the profile refresh is a WebViewAct finishing with a result set.
                if (activity instanceof WebViewAct)
                    ((WebViewAct) activity).finishAndSetResult();
            }

            @JavascriptInterface
            public void jAccountLogout() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Acts only when the current page is https on one of the two account
                        // hosts; a URL that fails to parse, or any other host, ends the call
                        // quietly.
                        String url = webView.getUrl();
                        URL u = null;
                        try {
                            u = new URL(url);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        if (u != null && u.getProtocol().equals("https") &&
                                (u.getHost().equals("account.university.example") || u.getHost().equals("account.dev.university.example"))) {
                            ((TaskCenter) (getContext().getApplicationContext()))
                                    .showLoginOut(MultiLanguageKt.getLocalizedString(R.string.hint), MultiLanguageKt.getLocalizedString(R.string.re_login_hint));
                        }
                    }
                });
            }

            @JavascriptInterface
            public String getDeviceModel() {
                // Same text as the "getDeviceModel" prompt answer: brand and model joined by one
                // space.
                return Build.BRAND + " " + Build.MODEL;
            }

            @JavascriptInterface
            public void resize(final float height) {
                // App 端的webview高度会依据h5内容而变化
                TaskCenterWebView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // Rounds the height from the page to the nearest pixel: 120.6 becomes
                        // 121.1 and is cast to 121, and 120.4 becomes 120. The view must have
                        // layout params already, which holds once it is attached to a parent.
                        ViewGroup.LayoutParams params = TaskCenterWebView.this.getLayoutParams();
                        params.height = (int) (height + 0.5f);
                        TaskCenterWebView.this.setLayoutParams(params);
                    }
                });
            }

            @JavascriptInterface
            public void openNative(String uri) {
                if (bridgeHost != null) {
                    bridgeHost.openNative(uri);
                    return;
                }
                Global.jumpUrl(getContext(), uri, null);
            }

            @JavascriptInterface
            public void checkMobileData(String message) {
                // Warns only on mobile data; an empty message falls back to the built-in text.
                if (NetworkKt.isMobileData()) {
                    Toast.makeText(getContext(),
                            TextUtils.isEmpty(message) ? "当前为非wifi网络，请注意流量消耗" : message,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @JavascriptInterface
            public void register(String id) {
                if (bridgeHost != null) {
                    // The one-argument form checks the certificate with a null access token and
                    // open id.
                    bridgeHost.register(id, null, null);
                    return;
                }
                Activity activity = ChannelUtil.findActivity(getContext());
                if (activity instanceof WebViewAct)
                    ((WebViewAct) activity).checkCert(id, null, null);
            }

            @JavascriptInterface
            public void register(String id, String accessToken, String openId) {
                if (bridgeHost != null) {
                    bridgeHost.register(id, accessToken, openId);
                    return;
                }
                final Activity act = ChannelUtil.findActivity(getContext());
                if (act instanceof WebViewAct) {
                    ((WebViewAct) act).checkCert(id, accessToken, openId);
                }
            }

            @JavascriptInterface
            public void getUnicomAccessCode(final String json) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same https and host check as jAccountLogout; pages elsewhere get neither
                        // an action nor a callback.
                        String url = webView.getUrl();
                        URL u = null;
                        try {
                            u = new URL(url);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        if (u != null && u.getProtocol().equals("https") &&
                                (u.getHost().equals("account.university.example") || u.getHost().equals("account.dev.university.example"))) {
                            try {
                                final UnicomParam param = Global.gson.fromJson(json, UnicomParam.class);
                                // The version name is cut at its first underscore like the user
                                // agent version; both values are later written into the result
                                // data object.
                                final String v = String.valueOf(ApplicationKt.getAppVersionCode());
                                String release = ApplicationKt.getAppVersionName();
                                if (release.contains("_")) {
                                    release = release.substring(0, release.indexOf("_"));
                                }
                                final String finalN = release;

                                final CallBack callBack = new CallBack<Object>() {
                                    @Override
                                    public void onSuccess(int resultCode, String resultInfo, int operatorEnum, Object data, String isVailable) {
                                        try {
                                            // The SDK data is read back as JSON through its
                                            // toString; if it is null or fails to parse, the
                                            // exception is printed and the page gets no callback
                                            // from this branch.
                                            UnicomResultObj dataObj = Global.gson.fromJson(data.toString(), UnicomResultObj.class);
                                            if (dataObj != null) {
                                                dataObj.setN(finalN);
                                                dataObj.setV(v);
                                            }

                                            UnicomResult result = new UnicomResult(resultCode, operatorEnum, resultInfo, dataObj, isVailable);
                                            String resultJson = Global.gson.toJson(result);

                                            // The page's callback name is called with the result
                                            // JSON in single quotes; with callback "onCode" the
                                            // script is "javascript:onCode('{...}')", loaded on
                                            // the WebView's thread.
                                            final String javascript = "javascript:" + param.getCallback() + "('" + resultJson + "')";
                                            webView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    webView.loadUrl(javascript);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Sits after the try, so the SDK cache is cleared even
                                        // when building the result threw.
                                        ToolUtils.clearCache(getContext());
                                    }

                                    @Override
                                    public void onFailed(final int resultCode, int operatorEnum, final String resultInfo, final String isVailable) {
                                        UnicomResult result = new UnicomResult(resultCode, operatorEnum, resultInfo, null, isVailable);
                                        String resultJson = Global.gson.toJson(result);

                                        final String javascript = "javascript:" + param.getCallback() + "('" + resultJson + "')";
                                        webView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.loadUrl(javascript);
                                            }
                                        });
                                        ToolUtils.clearCache(getContext());
                                    }
                                };
                                // The SDK call runs on a new thread; its callbacks post back to
                                // the WebView before loading the script.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The parsed login flag picks the UI login flow or the
                                            // plain authorisation code request; both use the
                                            // parsed timeout and the same callback.
                                            if (param.getLogin()) {
                                                UiOauthManager.getInstance(getContext())
                                                        .login(param.getTimeout(), callBack);
                                            } else {
                                                OauthManager.getInstance(getContext())
                                                        .getAuthoriseCode(param.getTimeout(), callBack);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } catch (Exception e) {
                                // A JSON string that does not parse ends here and the page gets no
                                // callback.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @JavascriptInterface
            public void downloadBase64(String base64, String filename) {
                if (bridgeHost != null) {
                    bridgeHost.downloadBase64(base64, filename);
                    return;
                }
                Activity activity = ChannelUtil.findActivity(getContext());
                // Outside a host, only a WebViewAct turns the Base64 data into a file named by
                // filename.
                if (activity instanceof WebViewAct) {
                    ((WebViewAct) activity).convertBase64ToFile(base64, filename);
                }
            }

            @JavascriptInterface
            public int checkPermission(String permission) {
                Activity activity = ChannelUtil.findActivity(getContext());
                boolean locationServiceOpen;  // 启动了定位服务
                // Returns -1 when a permission name containing "LOCATION" is asked while the GPS
                // provider is off; otherwise 1 when granted, 0 when denied and a rationale should
                // be shown, and 2 when denied without one.
                if (permission.contains("LOCATION")) {
                    LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    locationServiceOpen = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!locationServiceOpen) {
                        return -1;
                    }
                }
                // The page sends the bare name, so "CAMERA" is checked as
                // "android.permission.CAMERA".
                if (ContextCompat.checkSelfPermission(
                        webView.getContext(), "android.permission." + permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission." + permission))
                        return 0;
                    else
                        return 2;
                } else {
                    return 1;
                }
            }

            @JavascriptInterface
            public int startRecording() {
                if (bridgeHost != null) {
                    return bridgeHost.startRecording();
                }
                Activity activity = ChannelUtil.findActivity(getContext());
                if (activity instanceof WebViewAct)
                    return ((WebViewAct) activity).startRecord();
                // 0 is returned when neither a host nor a WebViewAct can record.
                return 0;
            }

            @JavascriptInterface
            public void endRecording(final String jsFunction) {
                if (bridgeHost != null) {
                    bridgeHost.endRecording(jsFunction);
                    return;
                }
                // Stopping runs on the UI thread, and the result goes to the JavaScript function
                // named by jsFunction; other activity types ignore it.
                final Activity act = ChannelUtil.findActivity(getContext());
                if (act instanceof WebViewAct)
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            ((WebViewAct) act).stopRecord(jsFunction);
                        }
                    });
            }

            @JavascriptInterface
            public void showSpeech(final String jsFunction) {
                if (bridgeHost != null) {
                    // The one-argument form is the four-argument form with empty title and option
                    // and no looping.
                    bridgeHost.showSpeech(jsFunction, "", "", false);
                    return;
                }
                final Activity act = ChannelUtil.findActivity(getContext());
                if (act instanceof WebViewAct)
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            ((WebViewAct) act).showSpeech(jsFunction, "", "", false);
                        }
                    });
            }

            @JavascriptInterface
            public void showSpeech(final String jsFunction, final String title, final String option, final boolean loop) {
                if (bridgeHost != null) {
                    bridgeHost.showSpeech(jsFunction, title, option, loop);
                    return;
                }
                final Activity act = ChannelUtil.findActivity(getContext());
                if (act instanceof WebViewAct)
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            ((WebViewAct) act).showSpeech(jsFunction, title, option, loop);
                        }
                    });
            }

            @JavascriptInterface
            public void openScanner(final String jsFunction) {
                if (bridgeHost != null) {
                    bridgeHost.openScanner(jsFunction);
                    return;
                }
                // The scanner is opened on the UI thread and reports to the JavaScript function
                // named by jsFunction, only for a WebViewAct.
                final Activity act = ChannelUtil.findActivity(getContext());
                if (act instanceof WebViewAct)
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            ((WebViewAct) act).openScanner(jsFunction);
                        }
                    });
            }

            @JavascriptInterface
            public void updateAppSearchInputValue(final String value) {
                final Activity act = ChannelUtil.findActivity(getContext());
                // Works for any BaseActivity, not just WebViewAct, and never consults the bridge
                // host.
                if (act instanceof BaseActivity) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) act).updateInputValue(value);
                        }
                    });
                }
            }
        }, "webViewInterface");

        // The inner client always stays installed; it updates the spinner, error view and URL
        // fields, then calls the outer client when one is set.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("TaskCenterWebView", "shouldOverrideUrlLoading: " + url);
                // Without an outer client false is returned, so the WebView loads every link
                // itself.
                if (webViewClient != null)
                    return webViewClient.shouldOverrideUrlLoading(view, url);
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.w("TaskCenterWebView", "Received Error: " + errorCode + " " + description + ", " + failingUrl);
                refreshLayout.setRefreshing(false);
                // The pattern is compiled on each error and searched anywhere in the failing URL,
                // so a file path on the API hosts or any URL naming the cloud host counts.
                Pattern cloudPattern = Pattern.compile("((api|wj).university.example(\\S+)/file/)|cloud.university.example");
                Matcher matcher = cloudPattern.matcher(failingUrl);
                // Errors from URLs containing "export", or matching the pattern, hide the error
                // view instead of showing it and leave loadError as it was.
                if (!failingUrl.contains("export") && !matcher.find()) {
                    errorView.setVisibility(VISIBLE);
                    reloadButton.setVisibility(VISIBLE);
                    loadError = true;
                } else {
                    errorView.setVisibility(INVISIBLE);
                }
                if (webViewClient != null)
                    webViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (webViewClient != null)
                    webViewClient.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("TaskCenterWebView", "Page Started: " + url);
                super.onPageStarted(view, url, favicon);

                // Only starts the spinner when it is not already running and showRefreshCircle
                // allows it.
                currentUrl = url;
                if (!refreshLayout.isRefreshing() && showRefreshCircle) {
                    refreshLayout.setRefreshing(true);
                }
                if (webViewClient != null)
                    webViewClient.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("TaskCenterWebView", "Page Finished: " + url);
                super.onPageFinished(view, url);

                currentUrl = url;
                webView.setVisibility(VISIBLE);
                // After an error the error view stays visible over the finished page until the
                // reload button clears loadError; the WebView itself is made visible either way.
                if (!loadError) {
                    errorView.setVisibility(GONE);
                }
                if (webViewClient != null) {
                    webViewClient.onPageFinished(view, url);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Only logs; resource loads are not forwarded to the outer client.
                Log.i("TaskCenterWebView", "Load Resource: " + url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets every request go to the network as normal.
                return null;
            }
        });

        // The inner chrome client passes file chooser calls to the chooser field and the other
        // events to the outer chrome client.
        webView.setWebChromeClient(new WebChromeClient() {
            // outdated version
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String[] acceptType) {
                // These openFileChooser forms carry no @Override; each passes a single-Uri
                // callback, a null array callback and mode 0, and the two-argument form ignores
                // its capture argument.
                if (chooser != null)
                    chooser.onShowFileChooser(webView, filePathCallback, null, acceptType, 0);
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback) {
                if (chooser != null)
                    chooser.onShowFileChooser(webView, filePathCallback, null, null, 0);
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback, String[] acceptType, String capture) {
                if (chooser != null)
                    chooser.onShowFileChooser(webView, filePathCallback, null, acceptType, 0);
            }

            // The current form passes the array callback, accept types, mode and capture flag on
            // to the chooser's six-argument method.
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                if (chooser != null)
                    return chooser.onShowFileChooser(
                            webView, null, filePathCallback, fileChooserParams.getAcceptTypes(), fileChooserParams.getMode(),
                            fileChooserParams.isCaptureEnabled());
                return false;
            }

            public void onProgressChanged(WebView view, int newProgress) {
                Log.i("WebViewTest", "Progress Changed " + newProgress);
                super.onProgressChanged(view, newProgress);
                // Progress 100 stops the spinner, as loaded() and onReceivedError do.
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                }
                if (webChromeClient != null)
                    webChromeClient.onProgressChanged(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Without an outer client the geolocation callback is never called here.
                if (webChromeClient != null)
                    webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Without an outer client the request gets neither grant nor deny from this code.
                if (webChromeClient != null)
                    webChromeClient.onPermissionRequest(request);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Prompts double as a synchronous channel: a page calls prompt(message, value) and
                // reads the confirmed string as the return value. Known messages are answered
                // here, and others go to the default dialog only in beta builds.
                if ("getDeviceModel".equals(message)) {
                    result.confirm(Build.BRAND + " " + Build.MODEL);
                    return true;
                }
                if ("getSafeTop".equals(message)) {
                    Activity act = ChannelUtil.findActivity(getContext());
                    if (act != null) {
                        int safeTop = ((BaseActivity) act).getSafeTop();
                        safeTop = SizeUtils.px2dp(safeTop);
                        // The safe top inset is converted from pixels with SizeUtils.px2dp; a
                        // value of 0 or less answers "28". Without an activity the message falls
                        // through to the later checks.
                        result.confirm(String.valueOf(safeTop > 0 ? safeTop : 28));
                        return true;
                    }
                }
                // Key messages are answered only for https pages on the two account hosts; from
                // any other page they fall to the final branch.
                boolean jaccount = false;
                URL u = null;
                try {
                    u = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (u != null && u.getProtocol().equals("https") &&
                        (u.getHost().equals("account.university.example") || u.getHost().equals("account.dev.university.example"))) {
                    jaccount = true;
                }
                if ("issueKey".equals(message) && jaccount) {
                    String account = "";
                    String key = "";
                    String version = "";
                    try {
                        // Reads all three fields from the JSON in defaultValue; if one is missing
                        // the fields read after it stay empty, so {"account":"a","key":"k"} leaves
                        // version empty and answers errno -1.
                        JSONObject json = new JSONObject(defaultValue);
                        account = json.getString("account");
                        key = json.getString("key");
                        version = json.getString("version");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsonObject resultObj = new JsonObject();
                    // Empty values and the literal text "undefined" are both treated as missing,
                    // giving errno -1.
                    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(key) || TextUtils.isEmpty(version)
                            || "undefined".equals(account) || "undefined".equals(key) || "undefined".equals(version)) {
                        resultObj.addProperty("errno", -1);
                        resultObj.addProperty("error", "参数为空");
                    } else if (!account.equals(Global.getUserAccount())) {
                        // A key is stored only for the signed-in account; any other account gets
                        // errno 2.
                        resultObj.addProperty("errno", 2);
                        resultObj.addProperty("error", "账号不吻合");
                    } else {
                        try {
                            TOTPKey totpKey = new TOTPKey(account, key, version);
                            TOTPDatabase db = TOTPDatabase.Companion.getInstance(getContext());
                            // A storing error answers errno -1 with the exception message appended
                            // to the error text.
                            db.totpDao().addKey(totpKey);

                            resultObj.addProperty("errno", 0);
                            resultObj.addProperty("error", "");
                        } catch (Exception e) {
                            resultObj.addProperty("errno", -1);
                            resultObj.addProperty("error", "存入本地出错 " + e.getMessage());
                        }
                    }
                    result.confirm(resultObj.toString());
                    return true;
                }
                if ("getTotp".equals(message) && jaccount) {
                    String account = "";
                    try {
                        JSONObject json = new JSONObject(defaultValue);  // 账号，唯一标识
                        account = json.getString("account");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsonObject resultObj = new JsonObject();
                    if (TextUtils.isEmpty(account)) {
                        resultObj.addProperty("errno", -1);
                        resultObj.addProperty("error", "参数为空");
                    } else {
                        TOTPDatabase db = TOTPDatabase.Companion.getInstance(getContext());
                        TOTPKey key = db.totpDao().getKey(account);
                        if (key != null && !TextUtils.isEmpty(key.getKey())) {
                            // The time passed is Unix seconds, milliseconds divided by 1000, so
                            // 1700000000123 ms becomes 1700000000; the code has 6 digits and is
                            // returned with the stored key's version.
                            long time = System.currentTimeMillis() / 1000;
                            String totp = TOTP.generateTOTP512(key.getKey(), time, 6);
                            resultObj.addProperty("totp", totp);
                            resultObj.addProperty("version", key.getVersion());
                            resultObj.addProperty("errno", 0);
                            resultObj.addProperty("error", "");

                            // 检查系统时间，这里只是给个提示
                            try {
                                // Only shows a toast when automatic time is off; the code is
                                // returned anyway with errno 0.
                                int autoTime = Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AUTO_TIME);
                                if (autoTime == 0) {
                                    Toast.makeText(getContext(), "未开启系统时间自动同步，口令校验可能失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Settings.SettingNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // errno 3 means no stored key for the account, or a key whose text is
                            // empty.
                            resultObj.addProperty("errno", 3);
                            resultObj.addProperty("error", "指定账号在此设备上没有动态口令");
                        }
                    }
                    result.confirm(resultObj.toString());
                    return true;
                }
                // Outside beta builds unknown prompts are confirmed with an empty string, so no
                // dialog ever appears.
                if (Global.isBeta()) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                } else {
                    result.confirm("");
                    return true;
                }
            }

            @Override
            public void onCloseWindow(WebView window) {
                // The outer client takes the close when set; only otherwise does the default
                // handling run.
                if (webChromeClient != null) {
                    webChromeClient.onCloseWindow(window);
                } else {
                    super.onCloseWindow(window);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Unlike onCloseWindow, these custom view events reach both the outer client and
                // the default handling.
                if (webChromeClient != null) {
                    webChromeClient.onShowCustomView(view, callback);
                }
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                if (webChromeClient != null) {
                    webChromeClient.onHideCustomView();
                }
                super.onHideCustomView();
            }
        });

        // Every download the page starts goes to DownloadManager; setDownloadListener replaces
        // this listener and clearDelegates removes it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                launchDownload(url, contentDisposition, mimeType);
            }
        });
    }

    /**
     * Builds one DownloadManager request into the public Downloads folder, allowed over metered
     * and roaming networks, and visible in the download UI with a notification that stays after
     * completion.
     */
    private long launchDownload(String url, String contentDisposition, String mimeType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("下载完成");
        request.setAllowedOverMetered(true);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        // The file name comes from the URL, Content-Disposition header and MIME type together.
        String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // The id from enqueue is returned, but the download listener above ignores it.
        return manager.enqueue(request);
    }

    /**
     * The chooser must be set before the page asks for files; calls made while it is null get no
     * file picker.
     */
    public void setOpenFileChooser(SupportFileChooser chooser) {
        this.chooser = chooser;
    }

    /**
     * Bridge calls read this field on every call, so setting it switches later calls to the host,
     * and null sends them back to the activity paths.
     */
    public void setWebPageBridgeHost(WebPageBridgeHost host) {
        this.bridgeHost = host;
    }

    /**
     * Drops every listener and host given from outside, so a destroyed page keeps no reference
     * to them.
     */
    public void clearDelegates() {
        // webView is checked because destroy() may already have cleared it.
        bridgeHost = null;
        chooser = null;
        webViewClient = null;
        webChromeClient = null;
        if (webView != null) {
            webView.setDownloadListener(null);
        }
    }

    public String getUrl() {
        // Returns null after destroy() instead of throwing.
        return webView == null ? null : webView.getUrl();
    }

    public WebSettings getSettings() {
        // This and the other direct delegates below read webView without a null check, so they
        // must not be called after destroy().
        return webView.getSettings();
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Records the URL so onRefresh can reload it while no page has started yet.
     */
    public void loadUrl(String url){
        lastUrl = url;
        webView.loadUrl(url);
    }

    /**
     * Same path as the pull gesture and the reload button.
     */
    public void reload(){
        onRefresh();
    }

    public void sendJavascript(String javascript) {
        // Runs only on KitKat and later; on older releases the script is dropped, and any result
        // is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(javascript, null);
        }
    }

    public void setRefreshable(boolean refreshable) {
        // Turns off only the pull gesture; the spinner still runs during page loads.
        refreshLayout.setEnabled(refreshable);
    }

    /**
     * Replaces the DownloadManager listener installed in initializeViews.
     */
    public void setDownloadListener(DownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    /**
     * Only stores the client; the inner client calls it, so page loads are never taken away from
     * the inner client.
     */
    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    /**
     * Stored for the inner chrome client to forward to; it is never installed on the WebView
     * directly.
     */
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void onRefresh(){
        // Reloads the page last started or finished, and only falls back to lastUrl before any
        // page has started.
        webView.loadUrl(currentUrl != null ? currentUrl : lastUrl);
    }

    /**
     * Takes effect at the next page start; a spinner already running is left as it is.
     */
    public void setShowRefreshCircle(boolean showRefreshCircle) {
        this.showRefreshCircle = showRefreshCircle;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void goForward() {
        webView.goForward();
    }

    public WebBackForwardList getBackForwardList() {
        // Returns the WebView's copy of its history list, so later navigation does not change the
        // returned list.
        return webView.copyBackForwardList();
    }

    /**
     * The URL given to loadUrl, not the page now shown; see currentUrl.
     */
    public String getLastUrl() {
        return lastUrl;
    }

    /**
     * Tears the WebView down for good and leaves webView null, so later calls through the direct
     * delegates throw.
     */
    public void destroy() {
        if (webView != null) {
            // Removed from its parent first, since WebView.destroy expects the view to be out of
            // the view hierarchy.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            // JavaScript is turned off before the blank page loads, so no page script runs during
            // teardown.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            // Loading about:blank and clearing history leave no page content in the view before it
            // is destroyed.
            webView.loadUrl("about:blank");
            webView.removeAllViews();

            webView.destroy();
            // Clearing the field makes getUrl and clearDelegates skip the view from now on.
            webView = null;
        }
    }

    /**
     * Screens implement one of the two forms; the second also tells whether the page asks for a
     * capture from the camera.
     */
    public interface SupportFileChooser {
        /**
         * The old openFileChooser forms call this one; it passes capture false to the six-argument
         * form.
         */
        default boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri> filePathCallback,
                ValueCallback<Uri[]> filePathCallbacks,
                String[] acceptType, int mode) {
            return onShowFileChooser(webView, filePathCallback, filePathCallbacks, acceptType, mode, false);
        }

        /**
         * The current onShowFileChooser calls this one; it drops the capture flag, so an
         * implementation overriding neither form makes the two defaults call each other without
         * end.
         */
        default boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri> filePathCallback,
                ValueCallback<Uri[]> filePathCallbacks,
                String[] acceptType, int mode, boolean capture) {
            return onShowFileChooser(webView, filePathCallback, filePathCallbacks, acceptType, mode);
        }
    }
}
