/*
 * Shows one web page in a TaskCenterWebView and connects it to native features. onCreate reads the
 * launch extras and configures the web view. It then installs a download listener, a WebViewClient
 * that sends special links to other activities, to other apps or to a leave-app dialog, and a
 * WebChromeClient that handles geolocation, camera and microphone grants, fullscreen video and
 * JavaScript dialogs. File inputs, scans, opened links and the location settings screen report
 * back through onActivityResult or three activity result launchers. Those results go to pending
 * ValueCallbacks, or to JavaScript callback names kept in fields. The public methods let outside
 * code drive the page, several of them answering through a JavaScript callback, and a certificate
 * lookup by id can turn the refresh menu item into a feedback popup.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import qualevan.cordova.plugin.BitmapUtils;

import cn.com.belbenor.base.BaseApp;
import cn.com.belbenor.db.entity.Record;
import cn.com.belbenor.db.handler.RecordHandler;
import cn.com.belbenor.utils.AESUtil;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.bean.CertInfo;
import edu.selnotro.infoplus.taskcenter.bean.FeedbackBean;
import edu.selnotro.infoplus.taskcenter.bean.FeedbackTargetDetails;
import edu.selnotro.infoplus.taskcenter.bean.LocationBean;
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetCertInfoTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.PutFeedbackTask;
import edu.selnotro.infoplus.taskcenter.util.AudioRecordUtil;
import edu.selnotro.infoplus.taskcenter.util.FileUtils;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.ImageUtil;
import edu.selnotro.infoplus.taskcenter.util.LocationUtil;
import edu.selnotro.infoplus.taskcenter.util.PageStackManager;
import edu.selnotro.infoplus.taskcenter.util.SizeUtils;
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog;
import edu.selnotro.infoplus.taskcenter.widget.FeedbackPopup;
import edu.selnotro.infoplus.taskcenter.widget.PermissionDialog;
import edu.selnotro.infoplus.taskcenter.widget.SpeechRecDialog;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;
import edu.selnotro.json.Response;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.devilsen.czxing.code.BarcodeDecoder;
import me.devilsen.czxing.code.CodeResult;

/**
 * Implements SupportFileChooser, so the web view forwards a page's file input requests to
 * onShowFileChooser below instead of handling them itself.
 */
public class WebViewAct extends BaseActivity implements TaskCenterWebView.SupportFileChooser
{
    /**
     * URL loaded when the activity starts. It comes from the "URI" extra, or from the "uri" query
     * parameter when the activity is opened with an ACTION_VIEW intent.
     */
    private String uri;
    private String titleName;
    /**
     * Toolbar colour string from the "COLOR" extra. The literal text "null" hides the toolbar; any
     * other non-empty value goes to Color.parseColor.
     */
    private String palette;

    /**
     * When true, onCreate replaces the toolbar navigation icon through changeNavigation.
     */
    private boolean changeNav;
    private boolean hideToolbar;
    /**
     * Only has an effect together with hideToolbar: when both are true, pressing back with no web
     * history left opens the home screen instead of finishing the activity.
     */
    private boolean isCustom;
    private boolean canZoom;

    private Toolbar toolbar;
    private TaskCenterWebView webView;
    /**
     * Pending callbacks for a page's file input, stored by onShowFileChooser. Every path that
     * answers the chooser passes one value (null when nothing was picked) and then clears the
     * field, so a later chooser starts clean.
     */
    private ValueCallback<Uri> chooseUploadFileCallback;
    private ValueCallback<Uri[]> chooseUploadFileCallbackL;
    /**
     * Content Uri of a MediaStore row inserted in advance as the output of a camera capture.
     * clearPendingImageUri deletes the row when the photo is not used and keeps it when the photo
     * is delivered to the page.
     */
    private Uri imageUri;
    /**
     * Set to true by onShowFileChooser once at least one of the requested permissions has been
     * granted.
     */
    private boolean hasPermission = false;
    /**
     * Request code used when opening CordovaViewAct for a finance URL. onCreate also passes it to
     * setResult as this activity's default result code.
     */
    private static final int JUMP_CODE = 2;//启动新的webview页面
    /**
     * Request code of the chooser started in takePhoto; both onActivityResult and
     * onActivityResultAboveL compare against it.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

    private LinearLayout llBottomBar;
    private ImageView ivBack;
    private ImageView ivForward;

    /**
     * flVideo is the container for fullscreen video. mCustomView and mCustomViewCallback hold the
     * view the page asked to show fullscreen and the callback that must be told when it is hidden.
     */
    private FrameLayout flVideo;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * The geolocation prompt's origin and callback, kept so that requestEnableLocation,
     * onActivityResult (request 101) and onRequestPermissionsResult can answer the prompt after
     * the user returns from a dialog or the settings screen.
     */
    private String mOrigin;
    private GeolocationPermissions.Callback mCallback;
    private PermissionRequest mRequest;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Storage permissions requested before a DownloadManager download starts.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Holds the name derived for the most recent download. The completion receiver reads this
     * field when it fires, not a copy made at enqueue time.
     */
    private String fileName;

    private View viewAnchor;

    /**
     * Assistant location client bound to the web view. It is created once in
     * startAssistantLocation and stopped and destroyed in onDestroy.
     */
    private AMapLocationClient locationClient;
    private GetCertInfoTask mCertTask;
    private String certId;
    private CertInfo certInfo;
    private PutFeedbackTask mFeedbackTask;
    private FeedbackPopup mPopFeedback;
    private SpeechRecDialog speechDialog;
    /**
     * Download completion receivers that are still registered. A receiver removes and unregisters
     * itself when its own download id arrives; onDestroy unregisters whatever is left.
     */
    private final List<BroadcastReceiver> downloadReceivers = new ArrayList<>();

    private final Handler handler = new Handler();
    /**
     * Each run copies the page title into the activity title when it is not empty, then posts
     * itself again 1000 ms later. A single post therefore starts a once-per-second loop on handler
     * that only removing the callback stops.
     */
    private final Runnable runnable = new Runnable()
    {
        public void run()
        {
            String title = webView.getWebView().getTitle();
            if (!TextUtils.isEmpty(title))
            {
                setTitle(title);
            }
            handler.postDelayed(runnable, 1000L);
        }
    };
    /**
     * Local broadcast action that makes broadcastReceiver reload the page.
     */
    private static final String WEBVIEW_ACTION_REFRESH = "webview_action_refresh";

    private ActivityResultLauncher<Intent> intentLauncher;
    private ActivityResultLauncher<Intent> scanLauncher;
    private ActivityResultLauncher<Intent> openLinkLauncher;
    /**
     * Name of the JavaScript function that receives the next scan result. openScanner sets it and
     * scanLauncher reads it, so a second openScanner call before the first returns replaces the
     * target.
     */
    private String pendingScanCallback;

    /**
     * Preference key for the "need location" dialog. It reads true by default and becomes false
     * after the user picks the "don't remind" button, after which web location prompts are denied
     * without a dialog.
     */
    private static final String WEBVIEW_LOCATION_HINT = "webview_location_hint";

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The extras are read inside a try block, so a failure keeps the defaults read so far:
        // null strings, false flags, and ZOOM true.
        Intent intent = getIntent();
        try
        {
            uri = intent.getStringExtra("URI");
            titleName = intent.getStringExtra("NAME");
            palette = intent.getStringExtra("COLOR");
            changeNav = intent.getBooleanExtra("NAV", false);
            certId = intent.getStringExtra("ID");
            hideToolbar = intent.getBooleanExtra("HIDEBAR", false);
            isCustom = intent.getBooleanExtra("CUSTOM", false);
            canZoom = intent.getBooleanExtra("ZOOM", true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // An ACTION_VIEW launch overrides the extras with query parameters of the data Uri. For
        // example ?name=A&uri=B loads B titled A; a missing parameter sets that field to null.
        if (Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            Uri data = getIntent().getData();
            if (data != null)
            {
                titleName = data.getQueryParameter("name");
                uri = data.getQueryParameter("uri");
            }
        }

        // The layout has to be inflated before any findViewById below can find the toolbar or the
        // web view.
        setContentView(R.layout.activity_webview);

        setTitle(titleName);

        //标题栏背景色
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // For example "#3F51B5" colours the toolbar and "null" hides it. A value Color.parseColor
        // cannot parse is logged, and the toolbar keeps its default colour.
        if (!TextUtils.isEmpty(palette))
        {
            if ("null".equals(palette))
            {
                hideToolbar = true;
            } else
            {
                try
                {
                    toolbar.setBackgroundColor(Color.parseColor(palette));
                } catch (Exception e)
                {
                    //颜色格式无法解析
                    e.printStackTrace();
                }
            }
        }

        //更换导航图标
        if (changeNav)
        {
            changeNavigation();
        }

        if (hideToolbar)
        {
            toolbar.setVisibility(View.GONE);
        } else
        {
            toolbar.setVisibility(View.VISIBLE);
        }

        // A URI containing the campus-card host opens CampusCardAct instead. finish() followed by
        // return skips all web view setup, so no listener, receiver or launcher is registered on
        // this path.
        if (uri != null && uri.contains("tccard.school.example"))
        {
            startActivity(new Intent(this, CampusCardAct.class));
            finish();
            return;
        }

        // Starts the certificate lookup before the menu exists. When the answer arrives,
        // postUpdateMenu keeps retrying until the menu item is available.
        if (!TextUtils.isEmpty(certId))
        {
            checkCert(certId, null, null);
        }

        llBottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivForward = (ImageView) findViewById(R.id.iv_forward);
        flVideo = findViewById(R.id.fl_video);

        viewAnchor = findViewById(R.id.viewAnchor);

        // These listeners only dereference webView when clicked, so assigning webView further down
        // is early enough.
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (webView.canGoBack())
                {
                    webView.goBack();
                }
            }
        });
        ivForward.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (webView.canGoForward())
                {
                    webView.goForward();
                }
            }
        });

        // Both history buttons start disabled.
        ivBack.setEnabled(false);
        ivForward.setEnabled(false);

        // Needed before startAssistantLocation and every settings call below, all of which go
        // through webView.
        webView = findViewById(R.id.content_web_view);
        webView.setRefreshable(false);
        webView.setOpenFileChooser(this);

        // Binds assistant location to the inner WebView, so it has to follow the findViewById that
        // assigns webView.
        startAssistantLocation();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        getApplicationContext().getFilesDir().getPath();

        // JavaScript can open window automatically
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //适配当前屏幕
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setDomStorageEnabled(true);

        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAllowFileAccess(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // setAllowFileAccess is called several times in this method. The call further down passes
        // false, and the last call decides the setting.
        webView.getSettings().setAllowFileAccess(true);
        //支持缩放
        webView.getSettings().setSupportZoom(canZoom);
        webView.getSettings().setBuiltInZoomControls(canZoom);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setTextZoom(100);

        webView.getSettings().setSavePassword(false);
        // This is the last setAllowFileAccess call in onCreate, so file access ends up disabled.
        webView.getSettings().setAllowFileAccess(false);

        // Accepts cookies, including third-party cookies for this WebView, so pages that depend on
        // cross-site logins keep their session. The download code sends these cookies with its
        // requests.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView.getWebView(), true);

        // Downloads take one of three routes. Blob URLs are read inside the page by downBlob,
        // image types open in PhotoViewAct, and everything else gets a file name and then either
        // the PDF viewer or DownloadManager.
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                if (url.startsWith("blob"))
                {
                    downBlob(url, mimetype);
                } else if (mimetype.contains("image"))
                {
                    //如果是图片则使用预览方法
                    startActivity(new Intent(WebViewAct.this, PhotoViewAct.class).putExtra("URI", url));
                } else
                {
                    Pattern lastFilenameMatcher = Pattern.compile("inline;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);
                    //从contentDisposition中提取filename项
                    fileName = contentDisposition.replaceFirst("(?i)^.*filename=\"?([^\"]+)\"?.*$", "$1");

                    try
                    {
                        lastFilenameMatcher.matcher(contentDisposition).find();
                        //直接替换%为%25,因为%符号在一些判断中有丶不变
                        fileName = fileName.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                        //替换+,防止造成转码空格的判断
                        fileName = fileName.replaceAll("\\+", "%2B");
                        //解码
                        fileName = URLDecoder.decode(fileName, "utf-8");// 转码
                    } catch (IllegalStateException ex)
                    {

                    } catch (UnsupportedEncodingException e)
                    {

                    }

                    // Falls back to URLUtil.guessFileName when no name was found, or when the
                    // header has neither "filename=" nor the "*=UTF-8''" form. Anything up to the
                    // last '/' is then dropped.
                    if (TextUtils.isEmpty(fileName) || (!contentDisposition.matches("(?i)^.*filename=\"?([^\"]+)\"?.*$") && !fileName.contains("*=UTF-8''")))//截取url作为名字
                    {
                        fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                        fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                    }

                    //文件名为*=UTF-8''格式时，截取其后的文件名
                    if (fileName.contains("*=UTF-8''"))
                    {
                        // 9 is the length of "*=UTF-8''", so the substring starts at the first
                        // character of the real name.
                        fileName = fileName.substring(fileName.lastIndexOf("*=UTF-8''") + 9);
                    }

                    //校内PDF直接跳转查看，其余文件交由系统下载
                    if ((mimetype.contains("pdf") || contentDisposition.contains(".pdf")) && url.contains("school.example"))
                    {
                        Intent intent = new Intent(WebViewAct.this, PdfViewAct.class);
                        intent.putExtra("docUrl", url);
                        intent.putExtra("docTitle", fileName);
                        startActivity(intent);
                        if (url.equals(uri))
                        {
                            finish();
                        }
                    } else
                    {
                        Uri downloadUri = Uri.parse(url);

                        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                        // Sends the web view's cookies for this URL, so downloads that need the
                        // logged-in session use the same session as the page.
                        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));

                        request.allowScanningByMediaScanner();
                        //在通知栏中显示
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                        // From API 29 on, the file goes to the app-specific Downloads directory
                        // from getExternalFilesDir. On P and below it goes to the public Downloads
                        // directory.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                        {
                            File file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                            request.setDestinationUri(Uri.fromFile(new File(file, fileName)));
                        } else
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                        request.setTitle(fileName);
                        request.setDescription(url);
                        // One-element arrays let the permission callback store the manager and the
                        // enqueued id, which the completion receiver reads later; captured locals
                        // cannot be reassigned inside anonymous classes.
                        DownloadManager[] downloadManager = new DownloadManager[1];
                        long[] enq = new long[1];
                        ActivityCompat.checkSelfPermission(WebViewAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // The request is enqueued only when every storage permission is granted.
                        // If any is denied, nothing is enqueued and enq[0] keeps its initial 0.
                        PermissionX.init(WebViewAct.this).permissions(PERMISSIONS_STORAGE).explainReasonBeforeRequest()
                                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam()
                                {
                                    @Override
                                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest)
                                    {
                                        if (beforeRequest)
                                        {
                                            scope.showRequestReasonDialog(new PermissionDialog(WebViewAct.this, deniedList,
                                                    getLocalizedString(R.string.permission_ask_hint), "访问存储\n用于下载或上传文件\n", "好的",
                                                    null));
                                        }
                                    }
                                }).onForwardToSettings(new ForwardToSettingsCallback()
                        {
                            @Override
                            public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList)
                            {
                                scope.showForwardToSettingsDialog(new PermissionDialog(WebViewAct.this, deniedList,
                                        getLocalizedString(R.string.permission_need_open), "访问存储\n用于下载或上传文件\n", "去设置", "取消"));
                            }
                        }).request(new RequestCallback()
                        {
                            @Override
                            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList)
                            {
                                if (allGranted)
                                {
                                    downloadManager[0] = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                    if (downloadManager[0] != null)
                                    {
                                        enq[0] = downloadManager[0].enqueue(request);
                                    } else
                                        enq[0] = 0;
                                }
                            }
                        });
                        // One receiver is created per download. It acts only on the completion
                        // broadcast whose id matches enq[0]; broadcasts for other downloads are
                        // ignored.
                        BroadcastReceiver downloadReceiver = new BroadcastReceiver()
                        {
                            @Override
                            public void onReceive(Context context, Intent intent)
                            {
                                String action = intent.getAction();

                                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
                                {
                                    long downloadId = intent.getLongExtra(
                                            DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                                    // Several downloads may be running at once, and each receiver
                                    // gets every completion broadcast, so the id check picks out
                                    // its own download.
                                    if (downloadId != enq[0])
                                    {
                                        return;
                                    }
                                    // The receiver deregisters itself and leaves the list once its
                                    // download completes, so onDestroy does not try to unregister
                                    // it a second time.
                                    downloadReceivers.remove(this);
                                    unregisterReceiver(this);
                                    DownloadManager.Query query = new DownloadManager.Query();
                                    query.setFilterById(downloadId);
                                    Cursor c = downloadManager[0].query(query);
                                    // Only a row with STATUS_SUCCESSFUL leads to opening the file;
                                    // any other status just closes the cursor.
                                    if (c.moveToFirst())
                                    {
                                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                        if (DownloadManager.STATUS_SUCCESSFUL == status)
                                        {
                                            String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                            c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                                            c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                            try
                                            {
                                                if (mimetype.contains("pdf") && url.contains("school.example"))//第二次跳转至PDF查看界面
                                                {
                                                    //判断版本
                                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                                                    {
                                                        String mine = downloadManager[0].getMimeTypeForDownloadedFile(downloadId);
                                                        Uri url1 = FileUtils.copyToDownloadAndroidQ(context,
                                                                Uri.parse(filename).getPath(), fileName,
                                                                mine, "");
                                                        String filePath =
                                                                FileUtils.getFilePathFromContentUri(url1, context.getContentResolver());
                                                        showToast("已保存至" + filePath);
                                                    } else showToast("已保存至" + filename);

                                                    Context context1 = getApplicationContext();
                                                    Intent rebackIntent = new Intent(context1, PdfViewAct.class);
                                                    rebackIntent.putExtra("docId", downloadId);
                                                    rebackIntent.putExtra("docTitle", fileName);
                                                    rebackIntent.putExtra("docUrl", url);

                                                    if (url.equals(filename))
                                                    {
                                                        finish();
                                                    }
                                                    startActivity(rebackIntent);

                                                } else
                                                {
                                                    String mime = downloadManager[0].getMimeTypeForDownloadedFile(downloadId);
                                                    Uri uri = downloadManager[0].getUriForDownloadedFile(downloadId);
                                                    if (TextUtils.isEmpty(mime))
                                                    {
                                                        mime = "*/*";
                                                    } else if (mime.contains("octet-stream"))
                                                    {
                                                        mime = URLConnection.guessContentTypeFromName(url);
                                                    }
                                                    if (uri != null)
                                                    {
                                                        showToast("已保存至Download文件夹");
                                                        Intent handlerIntent = new Intent(Intent.ACTION_VIEW);
                                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                                                        {
                                                            String filePath = filename;
                                                            Uri url1 =
                                                                    FileUtils.copyToDownloadAndroidQ(context, Uri.parse(filePath).getPath(),
                                                                            fileName, mime, "");
                                                            handlerIntent.setDataAndType(url1, mime);
                                                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                                        {
                                                            File file1 = new File(Objects.requireNonNull(Uri.parse(filename).getPath()));
                                                            Uri file = FileProvider.getUriForFile(WebViewAct.this,
                                                                    WebViewAct.this.getPackageName() + ".provider", file1);
                                                            handlerIntent.setDataAndType(file, mime);
                                                        } else
                                                        {
                                                            handlerIntent.setDataAndType(Uri.parse(filename), mime);
                                                        }
                                                        // Grants the viewer app access to the Uri. NEW_TASK
                                                        // lets the intent start even though the Context used
                                                        // here comes from a broadcast.
                                                        handlerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(handlerIntent);
                                                    }
                                                }
                                            } catch (ActivityNotFoundException e) //没有程序打开
                                            {
                                                // Reached when no installed app can open this file
                                                // type.
                                                Toast.makeText(WebViewAct.this, "No Application Available to view this file type", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }
                                    c.close();
                                }
                            }
                        };

                        //registerReceiver方法，让系统帮我们监听下载的状态。
                        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        // Tracked so that onDestroy can unregister receivers whose downloads never
                        // completed.
                        downloadReceivers.add(downloadReceiver);
                    }
                }

            }
        });

        // Captures the launch title, so the Cordova page opened for finance URLs gets the original
        // name even after setTitleName changes titleName.
        final String finalName = titleName;
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }

            // When no title was supplied, the page title is used. The injected script then hooks
            // only the first <video> element and calls webViewInterface.checkMobileData on play;
            // pages without video return immediately.
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);

                if (TextUtils.isEmpty(titleName))
                {
                    String title = view.getTitle();
                    setTitle(title);
                }
                webView.getWebView().loadUrl("javascript:" + "" + "(function() {" + "var eleVideo=" + "document" + "." + "getElementsByTagName(" + "'video'" + ")" + "[0];" + "if(eleVideo==null)return;" + "eleVideo.addEventListener(" + "\"play\"," + "function(){" + "webViewInterface.checkMobileData(\"\");});})()");
            }

            // Checks in order and the first match wins: finance URLs (except the two fileSystem
            // actions), the student verify form, tel/mailto/sms/taskcenter links, the WeChat pay
            // scheme, the Alipay interceptor, alipay schemes, and the payment render page. After
            // that come the leave-app dialog or normal loading.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Finance URLs open in CordovaViewAct for JUMP_CODE. onActivityResult then loads
                // the "URI" that activity returns with RESULT_OK.
                if (Global.isFinanceUrl(url) && !url.contains("fileSystem_getAction") && !url.contains("fileSystem_getImgStreamAction"))
                {
                    Intent intent = new Intent(WebViewAct.this, CordovaViewAct.class);
                    intent.putExtra("URI", url);
                    intent.putExtra("NAME", finalName);
                    startActivityForResult(intent, JUMP_CODE);
                    return true;
                } else if (url.startsWith("https://stu-verify.school.example/?formId="))
                {
                    // The verify form opens in a new WebViewAct through intentLauncher, which
                    // reloads this page when the form returns RESULT_OK.
                    intentLauncher.launch(new Intent(WebViewAct.this, WebViewAct.class).putExtra("URI", url));
                    return true;
                } else if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("sms:") || url.startsWith(
                        "taskcenter:"))
                {
                    // These schemes go to the system. If no app handles them, the exception is
                    // logged, and the URL is still reported as handled so the web view does not
                    // try to load it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try
                    {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay"))
                {
                    // awakenThirdApp returns false when no app can open the URL, which lets the
                    // web view handle the load itself.
                    return awakenThirdApp(url);
                }
                // 以下应是支付宝处理过程
                else if (new PayTask(WebViewAct.this).payInterceptorWithUrl(url, true, new H5PayCallback()
                {
                    @Override
                    public void onPayResult(final H5PayResultModel result)
                    {
                        // 支付结果返回
                        final String url = result.getReturnUrl();
                        // The Alipay interceptor reports the page to return to after payment.
                        // Posting to the web view makes the load run on the view's thread,
                        // whichever thread delivers the result.
                        if (!TextUtils.isEmpty(url))
                        {
                            webView.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    webView.loadUrl(url);
                                }
                            });
                        }
                    }
                }))
                {
                    // Reached when the Alipay PayTask interceptor recognised the URL as a payment
                    // URL and took over its handling.
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay"))
                {
                    return awakenThirdApp(url);
                } else if (url.startsWith("https://render.alipay.com/"))
                {
                    // The payment render page carries the real target in its "scheme" query
                    // parameter. Passing that value back into this method lets it reach the alipay
                    // scheme branch; a parse failure is logged and falls through to the checks
                    // below.
                    try
                    {
                        Uri parsedUri = Uri.parse(url);
                        String schemeUrl = parsedUri.getQueryParameter("scheme");
                        if (!TextUtils.isEmpty(schemeUrl))
                        {
                            Uri.parse(schemeUrl);
                            return shouldOverrideUrlLoading(WebViewAct.this.webView.getWebView(), schemeUrl);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // A URL whose scheme is outside ACCEPTED_URI_SCHEME and that does not contain
                // "jsbridge" shows a leave-app dialog. The dialog opens the URL with ACTION_VIEW
                // only on confirm, and the web view never loads it either way.
                if (!isAcceptedScheme(url) && !url.toLowerCase().contains("jsbridge"))
                {
                    CommonDialog.newInstance(getLocalizedString(R.string.leaving_jwb),"").setOnClickDialogListener(new CommonDialog.OnClickDialogListener()
                    {
                        @Override
                        public void onConfirm()
                        {
                            try
                            {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri targetUrl = Uri.parse(url);
                                intent.setData(targetUrl);
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex)
                            {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel()
                        {

                        }
                    }).show(getSupportFragmentManager(), "jump");

                } else
                {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Reached after the leave-app dialog is shown or after a branch above falls
                // through. Returning true tells the web view not to load the URL.
                return true;
            }

            // Newer WebView versions call this overload. It delegates to the String overload so
            // both paths share one set of routing rules.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                String url = request.getUrl().toString();
                return shouldOverrideUrlLoading(view, url);
            }
        });

        // Reports load progress, closes on window.close(), answers geolocation and media capture
        // requests with runtime permissions, handles fullscreen video, and silently answers
        // JavaScript alerts and confirms.
        webView.setWebChromeClient(new WebChromeClient()
        {
            //进度
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
                // The window progress feature takes values from 0 to 10000, so page progress 0–100
                // is multiplied by 100; for example 45 becomes 4500.
                WebViewAct.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
                super.onProgressChanged(view, progress);
            }

            //关闭
            @Override
            public void onCloseWindow(WebView window)
            {
                // window.close() from the page ends the activity with RESULT_OK and a null
                // "CALLBACK_DATA" extra.
                finishWithCallback(null);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
            {
                // Stored so that requestEnableLocation and the location settings result can answer
                // this prompt later.
                mOrigin = origin;
                mCallback = callback;

                PermissionX.init(WebViewAct.this).permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION).onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam()
                {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest)
                    {
                        if (beforeRequest)
                        {
                            scope.showRequestReasonDialog(new PermissionDialog(WebViewAct.this, deniedList,
                                    getLocalizedString(R.string.permission_ask_hint), "定位权限\n用于获取您当前的位置信息\n", "好的", null));
                        }
                    }
                }).request(new RequestCallback()
                {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList)
                    {
                        if (allGranted)
                        {
                            if (LocationUtil.isLocationEnabled(WebViewAct.this))
                            {
                                // Location is allowed only when permission is granted and the
                                // location service is on. retain=false means the page is asked
                                // again on its next request.
                                callback.invoke(origin, true, false);
                            } else
                            {
                                requestEnableLocation();
                            }
                        } else
                        {
                            callback.invoke(origin, false, false);
                        }
                    }
                });
            }

            @Override
            public void onPermissionRequest(PermissionRequest request)
            {
                // Kept for onRequestPermissionsResult's request code 102 branch.
                mRequest = request;
                if (request.getResources() != null)
                {
                    // Keeps the screen on while the page captures audio or video; onPause clears
                    // the flag.
                    if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE) || Arrays.asList(
                            request.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                    {
                        //在视频语音通话的过程中不让屏幕锁屏
                        WebViewAct.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    // Maps web resources to Android permissions: audio capture needs RECORD_AUDIO
                    // and MODIFY_AUDIO_SETTINGS, video capture needs CAMERA. Resources of any
                    // other kind add no permission.
                    List<String> request_list = new ArrayList<>();
                    if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                    {
                        request_list.add(Manifest.permission.RECORD_AUDIO);
                        request_list.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
                    }
                    if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                    {
                        request_list.add(Manifest.permission.CAMERA);
                    }
                    PermissionX.init(WebViewAct.this).permissions(request_list)
                            .onForwardToSettings(new ForwardToSettingsCallback()
                    {
                        @Override
                        public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList)
                        {
                            StringBuilder rationale = new StringBuilder();
                            if (deniedList.contains(Manifest.permission.RECORD_AUDIO) || deniedList.contains(
                                    Manifest.permission.MODIFY_AUDIO_SETTINGS))
                            {
                                rationale.append("麦克风\n用于录音功能\n");
                            }
                            if (deniedList.contains(Manifest.permission.CAMERA))
                            {
                                rationale.append("相机\n用于扫码、拍照、录像等功能\n");
                            }

                            scope.showForwardToSettingsDialog(new PermissionDialog(WebViewAct.this, deniedList,
                                    getLocalizedString(R.string.permission_need_open), rationale.toString(), "去设置", "取消"));
                        }
                    }).request(new RequestCallback()
                    {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList)
                        {
                            if (allGranted)
                            {
                                // With every permission granted, all requested resources are
                                // granted together; otherwise the whole request is denied.
                                request.grant(request.getResources());
                            } else
                            {
                                request.deny();
                            }
                        }
                    });
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
            }

            //设置全屏播放
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback)
            {
                // Only one fullscreen view is shown at a time. A second request is answered at
                // once by reporting the current view hidden.
                if (mCustomView != null)
                {
                    //自定义View已存在，直接通知隐藏
                    mCustomViewCallback.onCustomViewHidden();
                    return;
                }
                // The page's video view is moved into flVideo and brought in front of the page.
                // The screen is then locked to landscape and the system bars are hidden.
                mCustomView = view;
                mCustomView.setVisibility(View.VISIBLE);
                mCustomViewCallback = callback;
                flVideo.addView(mCustomView);
                flVideo.setVisibility(View.VISIBLE);
                flVideo.bringToFront();
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                //设置全屏
                ImmersionBar.with(WebViewAct.this).hideBar(BarHide.FLAG_HIDE_BAR).init();
                super.onShowCustomView(view, callback);
            }

            //取消全屏
            @Override
            public void onHideCustomView()
            {
                // Undoes onShowCustomView: it removes the view, hides the container, notifies the
                // page, locks portrait and shows the bars again. onBackPressed repeats the same
                // steps.
                if (mCustomView != null)
                {
                    mCustomView.setVisibility(View.GONE);
                    flVideo.removeView(mCustomView);
                    mCustomView = null;
                }
                flVideo.setVisibility(View.GONE);
                try
                {
                    mCustomViewCallback.onCustomViewHidden();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ImmersionBar.with(WebViewAct.this).hideBar(BarHide.FLAG_SHOW_BAR).init();
                super.onHideCustomView();
            }


            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                // Alerts are confirmed without showing anything. Returning true stops the web view
                // from showing its own dialog.
                result.confirm();
                return true;//返回true即表示拦截alert
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
            {
                // Confirms are cancelled without showing anything, so window.confirm() in the page
                // always returns false.
                result.cancel();
                return true;
            }
        });

        // A long press on an image, or on an image inside a link, opens the save/scan popup and
        // consumes the event. Every other hit type returns false so default handling such as text
        // selection continues.
        webView.getWebView().setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                WebView.HitTestResult result = webView.getWebView().getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                switch (type)
                {
                    case WebView.HitTestResult.PHONE_TYPE: // 处理拨号
                        break;
                    case WebView.HitTestResult.EMAIL_TYPE: // 处理Email
                        break;
                    case WebView.HitTestResult.GEO_TYPE: // 地图类型
                        break;
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE: // 超链接
                        break;
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:// 带有链接的图片类型
                    case WebView.HitTestResult.IMAGE_TYPE: // 图片
                        String extra = result.getExtra();
                        //处理长按保存图片的事件
                        showImagePopup(extra);
                        return true;
                    case WebView.HitTestResult.EDIT_TEXT_TYPE:
                        break;
                    default:
                }
                return false;
            }
        });

        // The first load starts only after all clients and listeners are installed, so the first
        // page is routed and handled like the later ones.
        webView.loadUrl(uri);
        // Default result for the caller until finishWithCallback or another result call replaces
        // it.
        setResult(JUMP_CODE);
        //注册本地广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(WEBVIEW_ACTION_REFRESH);
        // The matching unregister call is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

        // Activity result launchers have to be registered before the activity starts, so all three
        // are registered here in onCreate.
        intentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->
        {
            if (result.getResultCode() == RESULT_OK && webView != null)
            {
                webView.getWebView().reload();
            }
        });

        // A cancelled scan leaves scanResult null, and the concatenation then passes the text
        // 'null', for example callback('null').
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->
        {
            String scanResult = null;
            if (result.getResultCode() == RESULT_OK && result.getData() != null)
            {
                scanResult = result.getData().getStringExtra("SCAN_RESULT");
            }
            if (scanResult != null)
            {
                //转义后再拼入JS字符串，防止扫码内容注入脚本
                scanResult = scanResult.replace("\\", "\\\\").replace("'", "\\'");
            }
            // Backslashes are doubled before quotes are escaped, so the backslash added in front
            // of a quote is not doubled again: it's becomes it\'s.
            if (webView != null && webView.getWebView() != null)
            {
                String js = "javascript:" + pendingScanCallback + "('" + scanResult + "')";
                webView.getWebView().evaluateJavascript(js, null);
            }
        });

        // The result of a page opened by openLinkWithCallback is sent to the callback name that
        // PageStackManager stored for this activity.
        openLinkLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->
        {
            if (result.getResultCode() == RESULT_OK && result.getData() != null)
            {
                String callbackData = result.getData().getStringExtra("CALLBACK_DATA");
                String targetCallback = PageStackManager.INSTANCE.getCallback(this);
                if (webView != null && webView.getWebView() != null && targetCallback != null)
                {
                    String js;
                    if (callbackData != null)
                    {
                        //转义后再拼入JS字符串，防止回传数据注入脚本
                        callbackData = callbackData.replace("\\", "\\\\").replace("'", "\\'");
                        js = "javascript:" + targetCallback + "('" + callbackData + "')";
                    } else
                    {
                        // A result without "CALLBACK_DATA" calls the callback with no arguments.
                        js = "javascript:" + targetCallback + "()";
                    }
                    webView.getWebView().evaluateJavascript(js, null);
                }
            }
        });

        // Registers this page with PageStackManager without a callback; onDestroy pops it.
        PageStackManager.INSTANCE.push(this, null);
    }

    //横屏时全屏显示，竖屏时退出全屏
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the window to fullscreen and portrait switches it back. This matches
        // the orientation changes made by the fullscreen video code.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)//全屏显示
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)//非全屏显示
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    //接收刷新页面的本地广播
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Reloads on WEBVIEW_ACTION_REFRESH. The field is created with the instance, so it
            // already exists when onCreate registers it.
            String action = intent.getAction();
            if (action != null && action.equals(WEBVIEW_ACTION_REFRESH))
            {
                if (webView != null)
                {
                    webView.reload();
                }
            }
        }
    };

    /**
     *  显示图片弹窗
     */
    private void showImagePopup(String extra)
    {
        // Glide loads the pressed image as a Bitmap. The ready callback scans a downsampled copy
        // for a barcode and shows a bottom list with "save", plus "scan" when a code was found.
        // Load failures do not open the popup.
        try
        {
            Glide.with(this).asBitmap().load(extra).into(new CustomTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
                {
                    // Defaults to the save item alone with an empty code result; both are replaced
                    // only when decoding finds at least one code.
                    String[] menuStr = {getLocalizedString(R.string.save_to_album)};
                    String codeResult = "";
                    try
                    {
                        // Encodes the bitmap to bytes and reads only its bounds first.
                        // inSampleSize is then picked for a 256×256 target, so the barcode decoder
                        // works on a small copy instead of the full image.
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        byte[] bytes = ImageUtil.bitmapToByte(resource);
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 256, 256);
                        options.inJustDecodeBounds = false;
                        Bitmap sampledBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        // The decoder is destroyed right after one decode. Only the first result's
                        // text is kept.
                        BarcodeDecoder barcodeDecoder = new BarcodeDecoder();
                        List<CodeResult> result = barcodeDecoder.decodeBitmap(sampledBitmap);
                        barcodeDecoder.destroy();
                        if (result != null && !result.isEmpty())
                        {
                            menuStr = new String[]{getLocalizedString(R.string.save_to_album),
                                    getLocalizedString(R.string.scan_photo_code)};
                            codeResult = result.get(0).getText();
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    String finalCodeResult = codeResult;
                    new XPopup.Builder(WebViewAct.this).asBottomList(null, menuStr, new OnSelectListener()
                    {
                        @Override
                        public void onSelect(int position, String text)
                        {
                            // Saving needs both storage permissions. The image is written to DCIM
                            // under a name made from the current time in milliseconds.
                            if (position == 0)
                            {
                                PermissionX.init(WebViewAct.this).permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE).explainReasonBeforeRequest()
                                        .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam()
                                        {
                                            @Override
                                            public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest)
                                            {
                                                if (beforeRequest)
                                                {
                                                    scope.showRequestReasonDialog(new PermissionDialog(WebViewAct.this, deniedList,
                                                            getLocalizedString(R.string.permission_ask_hint), "访问存储\n用于下载或上传文件\n", "好的",
                                                            null));
                                                }
                                            }
                                        }).request(new RequestCallback()
                                {
                                    @Override
                                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList)
                                    {
                                        if (allGranted && resource != null)
                                        {
                                            FileUtils.saveToDCIM(resource, String.valueOf(System.currentTimeMillis()),
                                                    WebViewAct.this);
                                        }
                                    }
                                });
                            } else if (position == 1)
                            {
                                try
                                {
                                    // The decoded text is sent by scheme: no scheme shows it as a
                                    // toast, taskcenter opens it as a link, http(s) opens
                                    // CordovaViewAct or WebViewAct, and miniProgram launches a
                                    // mini program. Text that is not a valid URI is also shown as
                                    // a toast.
                                    URI url = new URI(finalCodeResult);
                                    if (url.getScheme() == null)
                                    {
                                        showToast(finalCodeResult);
                                    } else if (url.getScheme().startsWith("taskcenter"))
                                    {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(finalCodeResult)));
                                    } else if (url.getScheme().startsWith("http"))
                                    {
                                        Intent intent = new Intent(WebViewAct.this, Global.isFinanceUrl(finalCodeResult) ?
                                                CordovaViewAct.class : WebViewAct.class).putExtra("URI", finalCodeResult);
                                        startActivity(intent);
                                    } else if (url.getScheme().equals("miniProgram") && url.getAuthority() != null)
                                    {
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = url.getAuthority();
                                        req.path = finalCodeResult.substring(finalCodeResult.indexOf(url.getAuthority()) + url.getAuthority()
                                                .length());
                                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                                        TaskCenter.api.sendReq(req);
                                    } else
                                        Toast.makeText(WebViewAct.this, "链接不支持", Toast.LENGTH_SHORT).show();
                                } catch (URISyntaxException e)
                                {
                                    showToast(finalCodeResult);
                                } catch (ActivityNotFoundException ex)
                                {
                                    showToast("未找到对应页面");
                                }
                            }
                        }
                    }).show();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder)
                {

                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 请求开启系统定位，已选择不再提示时直接拒绝网页定位
     */
    private void requestEnableLocation()
    {
        // Shows the dialog only while the "don't remind" preference is unset. The dialog cannot be
        // cancelled, so exactly one of its three buttons answers the pending geolocation prompt or
        // opens settings.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(WEBVIEW_LOCATION_HINT, true))
        {
            new AlertDialog.Builder(this).setTitle(getLocalizedString(R.string.need_location)).
                    setMessage(getString(R.string.open_location_ask)).
                    setPositiveButton(getString(R.string.go_open), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            // Opens the location settings screen for request code 101.
                            // onActivityResult then allows or denies the prompt depending on
                            // whether location is enabled on return.
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 101);
                        }
                    }).
                    setNegativeButton(getString(R.string.refuse), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            if (mOrigin != null && mCallback != null)
                            {
                                mCallback.invoke(mOrigin, false, false);
                            }
                        }
                    }).setNeutralButton("不再提示", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (mOrigin != null && mCallback != null)
                    {
                        mCallback.invoke(mOrigin, false, false);
                    }
                    // Denies the current prompt and stores the preference, so later prompts go
                    // straight to the else branch.
                    PreferenceManager.getDefaultSharedPreferences(WebViewAct.this).edit().putBoolean(WEBVIEW_LOCATION_HINT, false).apply();
                }
            }).setCancelable(false).create().show();
        } else
        {
            // Once the preference is false, the prompt is denied without showing anything.
            mCallback.invoke(mOrigin, false, false);
        }
    }

    /**
     * Applies the certificate entry again whenever the menu is inflated after certInfo has
     * arrived, using the same NIC / OTHERS rules as checkCert.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.webview_menu, menu);
        if (certInfo != null)
        {
            if ("NIC".equals(certInfo.getCertType()))
            {
                updateOptionsMenu(certInfo, true);
            } else if ("OTHERS".equals(certInfo.getCertType()) && certInfo.getResponsor() != null)
            {
                if (!TextUtils.isEmpty(certInfo.getResponsor().getOrganizeName()) || !TextUtils
                        .isEmpty(certInfo.getResponsor().getContact()))
                    updateOptionsMenu(certInfo, false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        int id = item.getItemId();
        // Once postUpdateMenu has installed its own click listener on this item and that listener
        // returns true, this branch is no longer reached for it.
        if (id == R.id.action_refresh)
        {
            webView.getWebView().reload();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // The Cordova page returns the next URL to load in "URI". Returning early keeps that
        // result from reaching the location and file chooser handling below.
        if (requestCode == JUMP_CODE && resultCode == RESULT_OK)
        {
            try
            {
                String uri = intent.getStringExtra("URI");
                webView.loadUrl(uri);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return;
        }

        // Return from the location settings screen (request 101). Whether location is now enabled
        // decides the pending geolocation prompt.
        if (requestCode == 101 && mOrigin != null && mCallback != null)
        {
            if (LocationUtil.isLocationEnabled(this))
            {
                mCallback.invoke(mOrigin, true, false);
            } else
            {
                mCallback.invoke(mOrigin, false, false);
            }
        }
        // Whenever the multi-Uri callback is pending, the result goes to onActivityResultAboveL,
        // which checks the request code itself.
        if (chooseUploadFileCallbackL != null)
        {
            onActivityResultAboveL(requestCode, resultCode, intent);
        } else if (requestCode == FILECHOOSER_RESULTCODE && chooseUploadFileCallback != null)
        {
            // Cancel gives null, a returned intent gives its data Uri, and a successful camera
            // capture without data gives imageUri. For example RESULT_OK with no intent returns
            // the inserted camera row.
            Uri result = resultCode != RESULT_OK ? null : (intent != null ? intent.getData() : imageUri);
            chooseUploadFileCallback.onReceiveValue(result);
            chooseUploadFileCallback = null;
            // The camera row is kept only when it is the delivered result. It is deleted when
            // nothing was picked or when a picked file was returned instead.
            clearPendingImageUri(result == null || intent != null);
        }
    }

    /**
     * Covers three outcomes of the chooser: RESULT_OK with data, RESULT_CANCELED, and any other
     * case, including RESULT_OK without data, which is how a camera capture written to
     * EXTRA_OUTPUT comes back.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == FILECHOOSER_RESULTCODE && chooseUploadFileCallbackL != null)
        {
            if (resultCode == RESULT_OK && data != null)
            {
                try
                {
                    Uri[] results = null;
                    // A single pick arrives in the data string; a multiple pick arrives as
                    // ClipData with one Uri per item. With neither, null is delivered.
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (dataString != null)
                    {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (clipData != null)
                    {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++)
                        {
                            results[i] = clipData.getItemAt(i).getUri();
                        }
                    }
                    chooseUploadFileCallbackL.onReceiveValue(results);
                }catch (Exception e)
                {
                    e.printStackTrace();
                    chooseUploadFileCallbackL.onReceiveValue(null);
                } finally {
                    // A picked file replaced the camera option, so any pre-inserted camera row is
                    // deleted. The finally block also clears the callback after an exception.
                    clearPendingImageUri(true);
                    chooseUploadFileCallbackL = null;
                }
            } else if (resultCode == RESULT_CANCELED)
            {
                // Both callback kinds receive null, so the page's file input is released.
                if (chooseUploadFileCallback != null)
                    chooseUploadFileCallback.onReceiveValue(null);
                if (chooseUploadFileCallbackL != null)
                    chooseUploadFileCallbackL.onReceiveValue(null);
                clearPendingImageUri(true);
                chooseUploadFileCallbackL = null;
            } else
            {
                // The camera photo is announced to the media scanner and delivered to the page.
                // The row is kept because it now holds the photo.
                updatePhotos();
                if (chooseUploadFileCallback != null)
                    chooseUploadFileCallback.onReceiveValue(imageUri);
                if (chooseUploadFileCallbackL != null)
                    chooseUploadFileCallbackL.onReceiveValue(imageUri != null ? new Uri[]{imageUri} : null);
                clearPendingImageUri(false);
                chooseUploadFileCallbackL = null;
            }
        }
    }

    private void updatePhotos()
    {
        if (imageUri == null)
        {
            return;
        }
        // Media scanner broadcast for imageUri, so gallery apps list the captured photo.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Clears the keep-screen-on flag added for audio or video capture when the activity leaves
        // the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy()
    {
        // Releases everything onCreate and later calls started: the web view, the local receiver,
        // the remaining download receivers, the location client, the two network tasks, the speech
        // dialog and the page stack entry. All of this happens before super.onDestroy().
        if (webView != null)
        {
            webView.destroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        for (BroadcastReceiver receiver : downloadReceivers)
        {
            unregisterReceiver(receiver);
        }
        downloadReceivers.clear();
        if (locationClient != null)
        {
            locationClient.stopAssistantLocation();
            locationClient.onDestroy();
        }
        if (mCertTask != null)
        {
            mCertTask.cancel();
            mCertTask = null;
        }
        if (mFeedbackTask != null)
        {
            mFeedbackTask.cancel();
            mFeedbackTask = null;
        }
        if (speechDialog != null)
        {
            speechDialog.dismissAllowingStateLoss();
            speechDialog = null;
        }
        PageStackManager.INSTANCE.pop(this);
        super.onDestroy();
    }

    @Override
    public boolean onShowFileChooser(WebView webView_, ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> uploadFileL, String[] acceptTypes, int fileSelectMode)
    {
        // Both callback kinds are stored before the permission request, because the answer arrives
        // asynchronously.
        chooseUploadFileCallback = uploadFile;
        chooseUploadFileCallbackL = uploadFileL;

        ActivityCompat.checkSelfPermission(WebViewAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Asks for storage and camera together. Any single grant is enough to continue; with none
        // granted, both callbacks get null.
        PermissionX.init(this).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).explainReasonBeforeRequest().onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam()
        {
            @Override
            public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest)
            {
                if (beforeRequest)
                {
                    scope.showRequestReasonDialog(new PermissionDialog(WebViewAct.this, deniedList,
                            getLocalizedString(R.string.permission_ask_hint), "访问存储\n用于下载或上传文件\n相机\n用于扫码、拍照、录像等功能\n",
                            "好的", null));
                }
            }
        }).onForwardToSettings(new ForwardToSettingsCallback()
        {
            @Override
            public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList)
            {
                StringBuilder rationale = new StringBuilder();
                // The settings dialog lists storage when storage was denied, and lists the camera
                // only when storage was not denied, because of the else-if.
                if (deniedList.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || deniedList.contains(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    rationale.append("访问存储\n用于下载或上传文件\n");
                } else if (deniedList.contains(Manifest.permission.CAMERA))
                {
                    rationale.append("相机\n用于扫码、拍照、录像等功能\n");
                }
                scope.showForwardToSettingsDialog(new PermissionDialog(WebViewAct.this, deniedList,
                        "以下权限被拒绝，\n需要您前往设置界面手动开启", rationale.toString(), "去设置", "取消"));
            }
        }).request(new RequestCallback()
        {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList)
            {
                if (grantedList.isEmpty())
                {
                    //权限被拒绝
                    showToast("权限被拒绝，请前往设置页面开启");
                    if (chooseUploadFileCallback != null)
                    {
                        chooseUploadFileCallback.onReceiveValue(null);
                    }
                    if (chooseUploadFileCallbackL != null)
                    {
                        chooseUploadFileCallbackL.onReceiveValue(null);
                    }
                    chooseUploadFileCallback = null;
                    chooseUploadFileCallbackL = null;
                } else
                {
                    // The granted list is passed on, but takePhoto checks the CAMERA grant itself
                    // to decide whether camera options appear.
                    takePhoto(webView_.getUrl(), acceptTypes, grantedList, fileSelectMode);
                    hasPermission = true;
                }
            }
        });


        // Always returns true, which tells the web view the chooser is handled; the stored
        // callbacks must receive the value later.
        return true;
    }


    private void takePhoto(String url, String[] acceptTypes, List<String> grantedList, int fileSelectMode)
    {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // The file_select mode value 1 means multiple selection; it is copied to each picker
        // intent built here.
        if (fileSelectMode == 1)
        {
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);

        // Pages from the two face-verification hosts get only a video capture chooser with the
        // front camera extra. They skip the camera row and accept-type handling below.
        if (!TextUtils.isEmpty(url) && (url.contains("ida.webank.com") || url.contains("api.megvii.com")))
        {
            chooser.putExtra(Intent.EXTRA_INTENT, new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
            //使用前置摄像头
            chooser.putExtra("android.intent.extras.CAMERA_FACING", 1);
            startActivityForResult(chooser, FILECHOOSER_RESULTCODE);
            return;
        }

        // Deletes any camera row left over from an earlier chooser before a new one may be
        // inserted.
        clearPendingImageUri(true);
        List<String> normalizedAcceptTypes = normalizeAcceptTypes(acceptTypes);
        boolean acceptsImage = acceptsMimeCategory(normalizedAcceptTypes, "image");
        boolean acceptsVideo = acceptsMimeCategory(normalizedAcceptTypes, "video");
        boolean acceptsAudio = acceptsMimeCategory(normalizedAcceptTypes, "audio");
        boolean canOpenCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean acceptAll = normalizedAcceptTypes.isEmpty() || normalizedAcceptTypes.contains("*/*");
        boolean onlyVideoAccept = acceptsVideo && !acceptsImage && !acceptsAudio
                && isOnlyMimeCategory(normalizedAcceptTypes, "video");
        boolean videoWithOtherTypes = acceptsVideo && !onlyVideoAccept;

        configureFileIntent(i, normalizedAcceptTypes);
        List<Intent> extraIntents = new ArrayList<>();

        // The capture option is added only when CAMERA is granted. The gallery option is always
        // added.
        if (onlyVideoAccept)
        {
            if (canOpenCamera)
            {
                extraIntents.add(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
            }
            extraIntents.add(createGalleryPickIntent(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*", fileSelectMode));
        } else if (acceptAll || videoWithOtherTypes)
        {
            // createImageCaptureIntent returns null when MediaStore refuses the insert; the photo
            // option is then left out.
            if (canOpenCamera)
            {
                Intent imageCaptureIntent = createImageCaptureIntent();
                if (imageCaptureIntent != null)
                {
                    extraIntents.add(imageCaptureIntent);
                }
            }
            extraIntents.add(createMixedGalleryIntent(fileSelectMode));
        } else if (acceptsImage)
        {
            if (canOpenCamera)
            {
                Intent imageCaptureIntent = createImageCaptureIntent();
                if (imageCaptureIntent != null)
                {
                    extraIntents.add(imageCaptureIntent);
                }
            }
            extraIntents.add(createGalleryPickIntent(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*", fileSelectMode));
        } else if (acceptsAudio)
        {
            // Audio types get only a recording app; no gallery option is added.
            extraIntents.add(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
        }

        // Resets imageUri when no extra intents were built.
        if (!extraIntents.isEmpty())
        {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Parcelable[0]));
        } else
        {
            clearPendingImageUri(true);
        }

        // The GET_CONTENT intent, typed by configureFileIntent, is the chooser's main target; the
        // camera and gallery intents appear next to it.
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        startActivityForResult(chooser, FILECHOOSER_RESULTCODE);
    }

    private boolean isOnlyMimeCategory(List<String> acceptTypes, String category)
    {
        if (acceptTypes.isEmpty()) {
            return false;
        }

        for (String acceptType : acceptTypes) {
            if (TextUtils.isEmpty(acceptType)) {
                return false;
            }
            if ("*/*".equals(acceptType)) {
                return false;
            }
            if (!(acceptType.startsWith(category + "/") || (category + "/*").equals(acceptType))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Picks from the images collection Uri without setting a type; used when all types, or video
     * mixed with other types, are accepted.
     */
    private Intent createMixedGalleryIntent(int fileSelectMode)
    {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (fileSelectMode == 1)
        {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    private void configureFileIntent(Intent intent, List<String> acceptTypes)
    {
        if (acceptTypes.isEmpty() || acceptTypes.contains("*/*")) {
            intent.setType("*/*");
            return;
        }

        if (acceptTypes.size() == 1) {
            intent.setType(acceptTypes.get(0));
            return;
        }

        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes.toArray(new String[0]));
    }

    private List<String> normalizeAcceptTypes(String[] acceptTypes)
    {
        List<String> normalized = new ArrayList<>();
        if (acceptTypes == null) {
            return normalized;
        }

        for (String acceptType : acceptTypes) {
            if (TextUtils.isEmpty(acceptType)) {
                continue;
            }
            String[] segments = acceptType.split(",");
            for (String segment : segments) {
                String value = normalizeAcceptType(segment);
                if (!TextUtils.isEmpty(value) && !normalized.contains(value)) {
                    normalized.add(value);
                }
            }
        }
        return normalized;
    }

    private String normalizeAcceptType(String acceptType)
    {
        String value = acceptType == null ? null : acceptType.trim().toLowerCase(Locale.ROOT);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // A file extension such as ".pdf" is turned into a MIME type by MimeTypeMap. An unknown
        // extension gives null and is dropped by the caller.
        if (value.startsWith(".")) {
            String extension = value.substring(1);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return TextUtils.isEmpty(mimeType) ? null : mimeType.toLowerCase(Locale.ROOT);
        }
        return value;
    }

    private boolean acceptsMimeCategory(List<String> acceptTypes, String category)
    {
        for (String acceptType : acceptTypes) {
            if ((category + "/*").equals(acceptType) || acceptType.startsWith(category + "/")) {
                return true;
            }
        }
        return false;
    }

    private Intent createImageCaptureIntent()
    {
        // Reset first, so a failed insert leaves no stale Uri behind.
        imageUri = null;
        String imageFilePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        // "hh" is a 12-hour field with no AM/PM marker, so a 14:05:09 capture is named
        // IMG_<date>_020509.jpg.
        String nowTime = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + "";
        String imageFileName = "IMG_" + nowTime + ".jpg";
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
        // From API 29, MediaStore takes a relative path and picks the volume itself. Earlier
        // versions need an absolute path in DATA under the public Pictures directory.
        if (Build.VERSION.SDK_INT >= 29)
        {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Pictures");
        } else
        {
            contentValues.put(MediaStore.Images.Media.DATA, imageFilePath + imageFileName);
        }
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
        // Inserts an empty row for the camera to fill. A null return means no capture intent is
        // offered.
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (imageUri == null)
        {
            return null;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return intent;
    }

    /**
     * ACTION_PICK on a MediaStore collection with a type filter; multiple selection is allowed
     * when fileSelectMode is 1.
     */
    private Intent createGalleryPickIntent(Uri uri, String type, int fileSelectMode)
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(uri, type);
        if (fileSelectMode == 1)
        {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    private void clearPendingImageUri(boolean deleteFromStore)
    {
        if (imageUri == null) {
            return;
        }
        // deleteFromStore=false keeps the photo row and only forgets the Uri; true also deletes
        // the row. Delete failures are logged and the Uri is cleared anyway.
        if (deleteFromStore) {
            try {
                getContentResolver().delete(imageUri, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        imageUri = null;
    }

    @Override
    public void onBackPressed()
    {
        //全屏播放视频时先退出全屏
        if (mCustomView != null && flVideo.getVisibility() == View.VISIBLE)
        {
            // Back first leaves fullscreen video, using the same steps as onHideCustomView. Only
            // when no video is fullscreen does it go back in web history.
            mCustomView.setVisibility(View.GONE);
            flVideo.removeView(mCustomView);
            mCustomView = null;

            flVideo.setVisibility(View.GONE);
            try
            {
                mCustomViewCallback.onCustomViewHidden();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init();
        } else if (webView.canGoBack())
        //能够返回
        {
            webView.goBack();
        }
        else//否则退出应用
        {
            // With no history left, a toolbar-hidden custom page sends the user to the home screen
            // and stays open; otherwise the activity finishes as usual.
            if (hideToolbar & isCustom)
            {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else
            {
                super.onBackPressed();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 101 answers the stored geolocation prompt, asking for location to be
        // switched on when permission is granted but location is off.
        if (requestCode == 101)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                //检查是否开启定位
                if (LocationUtil.isLocationEnabled(this))
                {
                    mCallback.invoke(mOrigin, true, false);
                } else
                {
                    //申请开启定位
                    requestEnableLocation();
                }
            } else
            {
                mCallback.invoke(mOrigin, false, false);
            }
        }
        // Request code 102 answers the stored media PermissionRequest using only the first grant
        // result.
        if (requestCode == 102)
        {
            if (mRequest != null)
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    mRequest.grant(mRequest.getResources());
                } else
                {
                    mRequest.deny();
                }
            }
        }
    }

    private boolean awakenThirdApp(String url)
    {
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri payUrl = Uri.parse(url);
            intent.setData(payUrl);
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ex)
        {
            ex.printStackTrace();
        }
        // Reached when no app handles the URL. False lets shouldOverrideUrlLoading fall back to
        // the web view's default handling.
        return false;
    }

    private static final Pattern ACCEPTED_URI_SCHEME = Pattern.compile("(?i)" + "((?:" + "http|https|ftp|file" + ")://|(?:"
            + "inline|data|about|javascript" + "):|(?:.*:.*@))" + "(.*)");

    /**
     * Returns whether the whole URL matches ACCEPTED_URI_SCHEME; the pattern already ignores case,
     * so lowercasing does not change the answer.
     */
    private boolean isAcceptedScheme(String url)
    {
        String lowerScheme = url.toLowerCase();
        Matcher acceptedUriSchemeMatcher = ACCEPTED_URI_SCHEME.matcher(lowerScheme);
        if (acceptedUriSchemeMatcher.matches() == true)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * 为网页启动高德辅助定位
     */
    public void startAssistantLocation()
    {
        // The client is created once, after the privacy consent flags are set, and then attached
        // to the inner WebView. Any failure is only logged, and the page then loads without
        // assistant location.
        try
        {
            if (locationClient == null)
            {
                //添加辅助定位能力
                AMapLocationClient.updatePrivacyShow(this, true, true);
                AMapLocationClient.updatePrivacyAgree(this, true);
                locationClient = new AMapLocationClient(getApplicationContext());
            }

            locationClient.startAssistantLocation(webView.getWebView());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the toolbar has not been found yet.
     */
    public void changeNavigation()
    {
        if (toolbar != null)
        {
            toolbar.setNavigationIcon(R.drawable.ic_svg_back);
        }
    }

    //-----------------------对外方法--------------------------------------
    public void finishAndLogout()
    {
        // -1 is RESULT_OK, so the caller sees a normal OK result with no data.
        setResult(-1);
        finish();
    }

    /**
     * Sets RESULT_OK without finishing; the result reaches the caller whenever this activity ends.
     */
    public void finishAndSetResult()
    {
        setResult(-1);
    }

    /**
     * The caller's openLinkLauncher, and PageStackManager's stored callback, turn "CALLBACK_DATA"
     * into a JavaScript call on the opening page.
     */
    public void finishWithCallback(String callbackData)
    {
        Intent intent = new Intent();
        intent.putExtra("CALLBACK_DATA", callbackData);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void openLinkWithCallback(Intent intent, String callback)
    {
        // The callback is pushed before the launch, so openLinkLauncher can find it when the
        // result returns. With CLOSE_SELF set, this activity finishes right after launching.
        boolean closeSelf = intent.getBooleanExtra("CLOSE_SELF", false);
        if (callback != null) {
            PageStackManager.INSTANCE.push(this, callback);
        }
        openLinkLauncher.launch(intent);
        if (closeSelf) {
            finish();
        }
    }

    public void evaluateJs(String callback, String data)
    {
        if (webView != null && webView.getWebView() != null)
        {
            String js;
            // Builds callback('data'), or callback() when data is null. data is inserted exactly
            // as given, with no escaping.
            if (data != null) {
                js = "javascript:" + callback + "('" + data + "')";
            } else {
                js = "javascript:" + callback + "()";
            }
            webView.getWebView().evaluateJavascript(js, null);
        }
    }

    /**
     * Only changes the field. onPageFinished then stops replacing the title with the page title,
     * but the title already shown does not change.
     */
    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void getLocation(String callback)
    {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // When the GPS provider is off, the callback gets error code 2 at once and no permission
        // is requested.
        boolean enable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enable)
        {
            LocationBean bean = new LocationBean();
            //GPS未开启
            bean.setErrorCode(2);
            bean.setErrorInfo(getString(R.string.amap_infominus1));
            String js = "javascript:" + callback + "('" + Global.gson.toJson(bean) + "')";
            webView.loadUrl(js);
        } else
        {
            // Once both location permissions are granted, a new client makes one high-accuracy fix
            // with mock locations refused and an 8000 ms network timeout. This client is separate
            // from the assistant location client.
            PermissionX.init(this)
                    .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).onForwardToSettings(new ForwardToSettingsCallback()
                    {
                        @Override
                        public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList)
                        {
                            scope.showForwardToSettingsDialog(new PermissionDialog(WebViewAct.this, deniedList,
                                    getLocalizedString(R.string.permission_need_open), "定位权限\n用于获取您当前的位置信息\n", "去设置",
                                    "取消"));
                        }
                    })
                    .request(new RequestCallback()
                    {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList)
                        {
                            if (allGranted)
                            {
                                //========开始定位========
                                try
                                {
                                    final AMapLocationClient locationClient = new AMapLocationClient(BaseApp.Companion.getInstance());
                                    AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
                                    //设置定位模式为高精度模式
                                    locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                                    //单次定位
                                    locationClientOption.setOnceLocation(true);
                                    //每次获取最新的位置信息
                                    locationClientOption.setOnceLocationLatest(true);
                                    //禁止模拟定位
                                    locationClientOption.setMockEnable(false);
                                    //设置网络请求超时时间
                                    locationClientOption.setHttpTimeOut(8000);
                                    // The fix is sent as LocationBean JSON even when it carries an
                                    // error code. The client then stops and destroys itself, so
                                    // each getLocation call cleans up its own client.
                                    AMapLocationListener aMapLocationListener = new AMapLocationListener()
                                    {
                                        @Override
                                        public void onLocationChanged(AMapLocation aMapLocation)
                                        {
                                            if (aMapLocation != null)
                                            {
                                                LocationBean bean = new LocationBean();
                                                bean.setErrorCode(aMapLocation.getErrorCode());
                                                bean.setErrorInfo(LocationUtil.getAMapLocateInfo(aMapLocation.getErrorCode()));
                                                bean.setLatitude(aMapLocation.getLatitude());
                                                bean.setLongitude(aMapLocation.getLongitude());
                                                bean.setAccuracy(aMapLocation.getAccuracy());
                                                bean.setLocationType(aMapLocation.getLocationType());
                                                String js = "javascript:" + callback + "('" + Global.gson.toJson(bean) + "')";
                                                webView.loadUrl(js);
                                            }
                                            //停止持续定位，释放资源
                                            locationClient.stopLocation();
                                            locationClient.onDestroy();
                                        }
                                    };
                                    //将配置应用到client
                                    locationClient.setLocationOption(locationClientOption);
                                    //定位完成的异步回调接口
                                    locationClient.setLocationListener(aMapLocationListener);
                                    //开始定位
                                    locationClient.startLocation();
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                //========定位结束========
                            } else
                            {
                                //定位权限被拒绝
                                LocationBean bean = new LocationBean();
                                // A permission denial is reported with the error code and message
                                // that LocationUtil maps from 12.
                                bean.setErrorCode(LocationUtil.getAMapErrorCode(12));
                                bean.setErrorInfo(LocationUtil.getAMapLocateInfo(12));
                                webView.loadUrl("javascript:" + callback + "('" + Global.gson.toJson(bean) + "')");
                            }
                        }
                    });
        }
    }

    /**
     * Returns 1 when RECORD_AUDIO is already granted and starts recording on the UI thread.
     * Returns 0 otherwise and only asks for the permission, so the caller has to call again after
     * a grant.
     */
    public int startRecord()
    {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (permission == PackageManager.PERMISSION_GRANTED)
        {
            webView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (recorder == null)
                    {
                        recorder = new AudioRecordUtil(WebViewAct.this);
                    }
                    recorder.startRecordAudio();
                }
            });
            return 1;
        } else
        {
            // Forgets any earlier recorder, so stopRecord has nothing to stop until a later
            // granted call creates one.
            recorder = null;
            webView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    PermissionX.init(WebViewAct.this).permissions(Manifest.permission.RECORD_AUDIO)
                            .onForwardToSettings(new ForwardToSettingsCallback()
                            {
                                @Override
                                public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList)
                                {
                                    scope.showForwardToSettingsDialog(new PermissionDialog(WebViewAct.this, deniedList,
                                            getLocalizedString(R.string.permission_need_open), "麦克风权限\n用于录音\n", "去设置", "取消"));
                                }
                            }).request(new RequestCallback()
                    {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList)
                        {

                        }
                    });
                }
            });
            return 0;
        }
    }

    /**
     * Created lazily by startRecord and reused across recordings; stopRecord needs it to be
     * non-null.
     */
    private AudioRecordUtil recorder;

    /**
     * Does nothing when no recorder exists. Otherwise, once the file path is ready, the whole
     * audio file is read, Base64 encoded and passed to the callback.
     */
    public void stopRecord(String callback)
    {
        if (recorder != null)
        {
            recorder.stopRecordAudio(new Function1<String, String>()
            {
                @Override
                public String invoke(String path)
                {
                    try
                    {
                        File file = new File(path);
                        FileInputStream inputFile = new FileInputStream(file);
                        // The buffer is sized from file.length(), and a single read call fills it.
                        byte[] buffer = new byte[(int) file.length()];
                        inputFile.read(buffer);
                        inputFile.close();
                        // NO_WRAP leaves out line breaks, which would otherwise split the
                        // single-quoted JavaScript string.
                        String encode = Base64.encodeToString(buffer, Base64.NO_WRAP);
                        String js = "javascript:" + callback + "('" + encode + "')";
                        webView.getWebView().evaluateJavascript(js, null);
                    } catch (IOException e)
                    {
                        throw new RuntimeException(e);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * The script fetches the blob with XHR inside the page, turns it into a data URL with
     * FileReader, and hands it with the MIME type to webViewInterface.downloadBase64.
     */
    private void downBlob(String url, String mimeString)
    {
        if (url.startsWith("blob"))
        {
            String js = "  var request = new XMLHttpRequest();" +
                    "        request.open('GET', '" + url + "', true);" + "        request.setRequestHeader('Content-type', 'text/plain');" +
                    "        request.responseType = 'blob';" + "        request.onload = function (e) {" + "            if (this.status === 200) {" +
                    "                var blobFile = this.response;" + "                var reader = new FileReader();" +
                    "                reader.readAsDataURL(blobFile);" + "                reader.onloadend = function() {" +
                    "                var base64data = reader.result;" + "                window.webViewInterface.downloadBase64(base64data, '" +
                    mimeString + "');" + "                }" + "             }" + "        };" + "        request.send();";

            // Runs the script in the page through a javascript: URL.
            webView.loadUrl("javascript:" + js);
        }
    }

    public void convertBase64ToFile(String base64Data, String mimeString)
    {
        // The name is the current time in milliseconds plus the MIME subtype. "application/pdf"
        // gives "<millis>.pdf" and "image/svg+xml" gives "<millis>.svg+xml"; a MIME string without
        // '/' throws here, before the try.
        String fileName = System.currentTimeMillis() + "." + mimeString.split("/")[1];
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + fileName;
        File file = new File(path);
        try
        {

            // Removes the "data:<type>;base64," prefix, leaving only the payload after the comma
            // for Base64.decode. Any decode or write failure is logged and returns before a viewer
            // is opened.
            String dataPureBase64 = base64Data.replaceFirst("data:[\\s\\S]+;base64,", "");
            byte[] fileAsBytes = Base64.decode(dataPureBase64, Base64.DEFAULT);
            try (FileOutputStream os = new FileOutputStream(file.getAbsolutePath(), false))
            {
                os.write(fileAsBytes);
                os.flush();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        Intent handlerIntent = new Intent(Intent.ACTION_VIEW);
        // From API 29 the file is copied into shared Downloads and opened from there; older
        // versions open it through the FileProvider authority "<package>.provider".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        {
            Uri url = FileUtils.copyToDownloadAndroidQ(this, file.getAbsolutePath(), fileName, mimeString, "");
            handlerIntent.setDataAndType(url, mimeString);
        } else
        {
            File file1 = new File(Objects.requireNonNull(file.getPath()));
            Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file1);
            handlerIntent.setDataAndType(uri, mimeString);
        }
        handlerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(handlerIntent);
    }

    /**
     * Shows a CommonDialog with the given title and text under the fragment tag "permission".
     */
    public void showHintDialog(String title, String content)
    {
        CommonDialog.newInstance(title, content, true, true).show(getSupportFragmentManager(), "permission");
    }

    public void checkCert(String certId, String flowId, String stepId)
    {
        if (mCertTask != null)
        {
            mCertTask.cancel();
        }
        // Cancels any earlier lookup, so only the latest certificate id can update the menu.
        // Errors are ignored and the menu stays unchanged.
        mCertTask = new GetCertInfoTask(certId);
        mCertTask.execute(new TaskCallback<Response<CertInfo>>()
        {
            @Override
            public void deliverResponse(Response<CertInfo> response)
            {
                // Only the first entity is used, and it is given the id that was requested.
                if (response.getEntities() != null && !response.getEntities().isEmpty())
                {
                    certInfo = response.getEntities().get(0);
                    certInfo.setCertId(certId);

                    // NIC certificates always store flow and step ids, which may be null. They are
                    // the only type that gets target details when feedback is sent.
                    if ("NIC".equals(certInfo.getCertType()))
                    {
                        certInfo.setFlowId(flowId);
                        certInfo.setStepId(stepId);
                        updateOptionsMenu(certInfo, true);
                    } else if ("OTHERS".equals(certInfo.getCertType()) && certInfo.getResponsor() != null)
                    {
                        // OTHERS certificates enable feedback only when the responsor has an
                        // organisation name or a contact. flowId is stored only when it is not
                        // empty.
                        if (!TextUtils.isEmpty(certInfo.getResponsor().getOrganizeName()) || !TextUtils
                                .isEmpty(certInfo.getResponsor().getContact()))
                        {
                            if (!TextUtils.isEmpty(flowId))
                            {
                                certInfo.setFlowId(flowId);
                            }
                            updateOptionsMenu(certInfo, false);
                        }
                    }
                }
            }

            @Override
            public void deliverError(VolleyError error)
            {

            }
        });
    }

    /**
     * A new popup is built on every call. Submitting disables its button until sendFeedback's task
     * answers.
     */
    private void updateOptionsMenu(CertInfo info, boolean isNIC)
    {
        mPopFeedback = new FeedbackPopup(this, info);
        mPopFeedback.setOnFeedback(new Function1<String, Unit>()
        {
            @Override
            public Unit invoke(String content)
            {
                mPopFeedback.enableButton(false);
                sendFeedback(info, content);
                return null;
            }
        });
        postUpdateMenu(isNIC);
    }

    private void postUpdateMenu(boolean isNIC)
    {
        // The menu item may not be inflated yet when the certificate arrives. The else branch
        // retries every 200 ms, with no limit, until it exists.
        MenuItem item = toolbar.getMenu().findItem(R.id.action_refresh);
        if (item != null)
        {
            item.setIcon(isNIC ? R.drawable.ic_webview_nic : R.drawable.ic_question_white);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem)
                {
                    // The popup opens under the toolbar's bottom-right corner with the toolbar's
                    // measured width and a shadow background.
                    new XPopup.Builder(WebViewAct.this).hasShadowBg(true).isViewMode(true)
                            .atPoint(new PointF(toolbar.getRight(), toolbar.getBottom())).popupWidth(toolbar.getMeasuredWidth())
                            .popupPosition(PopupPosition.Bottom)
                            .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop).asCustom(mPopFeedback).show();
                    return true;
                }
            });
        } else
        {
            //如果菜单还没加载，则延迟一段时间再设置
            toolbar.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    postUpdateMenu(isNIC);
                }
            }, 200);
        }
    }

    private void sendFeedback(CertInfo info, String content)
    {
        FeedbackTargetDetails details = null;
        if ("NIC".equals(info.getCertType()))
        {
            // NIC feedback names its target as "infoplus" for flow certificates and "link"
            // otherwise; the other certificate types send no details.
            String type = info.isFlow() ? "infoplus" : "link";
            details = new FeedbackTargetDetails(type, info.getAppName(), info.getFlowId(), info.getStepId());
        }

        // The owner name comes from the encrypted profile cached in the local database; without a
        // cached profile it stays empty.
        Record record = RecordHandler.getInstance(this).readOneRecord("DB_PROFILE_CACHE", Global.getUserId());
        String owner = "";
        if (record != null && !TextUtils.isEmpty(record.content))
        {
            ProfilePo profile = Global.gson.fromJson(AESUtil.decrypt("profile", record.content), ProfilePo.class);
            owner = profile.getName();
        }
        // Nothing is sent when the certificate id is empty.
        if(TextUtils.isEmpty(info.getCertId())) return;
        FeedbackBean feedback = new FeedbackBean(Global.getUserAccount(), owner, content, "app", info.getCertId(), details);
        // Cancels an earlier submission, so only the newest one updates the popup.
        if (mFeedbackTask != null)
        {
            mFeedbackTask.cancel();
        }
        mFeedbackTask = new PutFeedbackTask(feedback);
        mFeedbackTask.execute(new TaskCallback<Object>()
        {
            @Override
            public void deliverResponse(Object response)
            {
                // The success toast is shown at the top, 36 dp down. The popup text is then
                // cleared and the popup dismissed.
                Toast toast = Toasty.normal(WebViewAct.this, "反馈成功");
                toast.setGravity(Gravity.TOP, 0, SizeUtils.dp2px(36));
                toast.show();
                mPopFeedback.clear();
                if (mPopFeedback != null)
                {
                    mPopFeedback.dismiss();
                }
            }

            @Override
            public void deliverError(VolleyError error)
            {
                // The error's own message is shown when it has one, otherwise a generic retry
                // text. The button is enabled again so the user can resubmit.
                showToast(TextUtils.isEmpty(error.getMessage()) ? "提交失败，请稍后再试" : error.getMessage());
                mPopFeedback.enableButton(true);
            }
        });
    }

    public void showSpeech(String callback, String title, String buttonText, boolean isEdit)
    {
        if (webView == null)
        {
            return;
        }

        // Replaces any earlier dialog reference. onDestroy dismisses only the latest one.
        speechDialog = new SpeechRecDialog(title, buttonText, isEdit);
        speechDialog.setOnRecListener(new SpeechRecDialog.OnRecListener()
        {
            @Override
            public void onRec(String result, boolean isSuccess)
            {
                if (isSuccess && webView != null && webView.getWebView() != null)
                {
                    // String.valueOf turns a null result into "null". Backslashes are doubled
                    // before quotes are escaped, as in the scan handler.
                    String safeResult = String.valueOf(result).replace("\\", "\\\\").replace("'", "\\'");
                    String js = "javascript:" + callback + "('" + safeResult + "')";
                    webView.getWebView().evaluateJavascript(js, null);
                }
            }
        });
        speechDialog.show(getSupportFragmentManager(), "speech");
    }

    public void openScanner(String callbackId)
    {
        pendingScanCallback = callbackId;
        Intent intent = new Intent(this, ScanAct.class);
        // "FROM_WEB" marks the scan as started from a page; scanLauncher returns the scanned text
        // to pendingScanCallback.
        intent.putExtra("FROM_WEB", true);
        scanLauncher.launch(intent);
    }

    /**
     * Hides the toolbar for the current screen only; the hideToolbar field and onBackPressed's
     * home-screen rule are not changed.
     */
    public void hideToolbar()
    {
        toolbar.setVisibility(View.GONE);
    }

}
