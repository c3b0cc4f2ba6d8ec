/*
 * Hosts a Cordova web view inside an activity and serves as the CordovaInterface that plugins call
 * back into. onCreate takes the target URL and an optional POST body from the launching intent or
 * a VIEW data URI. It builds the engine from the parsed Cordova config, appends the app version to
 * the user agent, and wires up a download listener, a file-chooser Chrome client and a JavaScript
 * bridge named "webViewInterface". A page's file upload runs from the permission request through
 * takePhoto's chooser to onActivityResult, and these steps share chooseUploadFileCallback and
 * imageUri. Plugin activity results and permission results go back to plugins through
 * activityResultCallback and permissionResultCallbacks.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.widget.PermissionDialog;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.CallbackMap;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;

public class CordovaViewAct extends BaseActivity implements CordovaInterface {

  /**
   * Request code that lets onActivityResult tell the web upload chooser's result apart from
   * results started by plugins.
   */
  private static final int REQUEST_SELECT_IMAGE = 55;
  /**
   * Static and public so other code can reach the current instance's toolbar; onResume re-points
   * it, and onDestroy clears it only while it still refers to this instance's view.
   */
  public static Toolbar title;
  private ActionBar toolbar;
  private CordovaWebView cwv;
  /**
   * Pending WebView upload callback, set in onShowFileChooser; each chooser request should get one
   * onReceiveValue (URIs or null), after which the field is nulled.
   */
  private ValueCallback<Uri[]> chooseUploadFileCallback;
  /**
   * MediaStore row created in advance as the camera's output target; deleteUnusedImage removes it
   * when the upload result does not include it.
   */
  private Uri imageUri;

  /**
   * Plugin that receives the next onActivityResult; it is handed one result and then cleared.
   */
  private CordovaPlugin activityResultCallback;
  private boolean keepRunning;
  private boolean activityResultKeepRunning;
  /**
   * Maps the request codes sent to Android onto (plugin, plugin's own request code) pairs, so
   * permission requests from different plugins don't collide.
   */
  private CallbackMap permissionResultCallbacks;

  public CordovaViewAct() {
    permissionResultCallbacks = new CallbackMap();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String url = null;
    String data = null;
    try {
      Intent intent = getIntent();
      // The NAME extra is read but its value is discarded; only URI and DATA are kept.
      url = intent.getStringExtra("URI");
      intent.getStringExtra("NAME");
      data = intent.getStringExtra("DATA");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // For a VIEW intent, the data URI's "uri" query parameter replaces the URI extra; if that
    // parameter is absent, url becomes null even when an extra was given.
    if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
      Uri uri = getIntent().getData();
      if (uri != null) {
        uri.getQueryParameter("name");
        url = uri.getQueryParameter("uri");
      }
    }
    
    setContentView(R.layout.activity_cordovaview);
    title = findViewById(R.id.app_cordovaview_title);
    title.setVisibility(View.GONE);

    ConfigXmlParser parser = new ConfigXmlParser();
    parser.parse(getActivity());

    CordovaPreferences preferences = parser.getPreferences();
    // Attaches the launching intent's extras to the preferences, so preference lookups also see
    // values passed in the intent.
    preferences.setPreferencesBundle(getActivity().getIntent().getExtras());

    ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();

    CordovaWebViewEngine webViewEngine = CordovaWebViewImpl.createEngine(getActivity(), preferences);
    cwv = new CordovaWebViewImpl(webViewEngine);

    View view = cwv.getView();
    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT));
    // Guards against initialising the same web view twice.
    if (!cwv.isInitialized()) {
      cwv.init(this, pluginEntries, preferences);
    }
    ((LinearLayout) findViewById(R.id.container))
            .addView(view);

    // Casts assume the engine's view is a platform WebView, as with the SystemWebViewEngine cast
    // used for the Chrome client below.
    WebView webview = (WebView) view;
    WebSettings settings = webview.getSettings();
    String versionName = Global.getVersion();
    // Drops everything from the first underscore on, e.g. "2.3.1_beta" becomes "2.3.1" and the
    // agent ends with " TaskCenterApp/2.3.1"; a null version gives " TaskCenterApp/".
    if (versionName == null) versionName = "";
    else if (versionName.contains("_"))
      versionName = versionName.substring(0, versionName.indexOf("_"));
    String webViewStrings = settings.getUserAgentString().concat(" TaskCenterApp/").concat(versionName);
    settings.setUserAgentString(webViewStrings);
    settings.setSavePassword(false);
    
    // Effectively final copy of the start URL, so the listener can tell whether the download is
    // the page that was opened.
    String finalUrl = url;
    webview.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Images open in PhotoViewAct and PDFs in PdfViewAct; downloads of any other MIME type are
        // ignored.
        if (mimetype.contains("image")) {
          Intent intent = new Intent(CordovaViewAct.this, PhotoViewAct.class);
          intent.putExtra("URI", url);
          startActivity(intent);
        } else if (mimetype.contains("pdf")) {
          // Extracts the quoted or bare name after filename=, e.g. 'attachment;
          // filename="report.pdf"' gives report.pdf; when nothing matches, replaceFirst returns
          // the header unchanged.
          String filename = contentDisposition == null ? null : contentDisposition.replaceFirst("(?i)^.*filename=\"?([^\"]+)\"?.*$", "$1");
          // An unchanged header means no plain filename= matched; URLUtil guesses a name unless
          // the header uses the filename*=UTF-8'' form, which the next step handles.
          if (filename == null || (filename.equals(contentDisposition) && !filename.contains("*=UTF-8''"))) {
            filename = URLUtil.guessFileName(url, contentDisposition,mimetype);
            filename = filename.substring(filename.lastIndexOf("/")+1);
          }
          
          if (filename.contains("*=UTF-8''")) {
            // 9 is the length of the "*=UTF-8''" marker, so 'attachment;
            // filename*=UTF-8''report.pdf' yields report.pdf; the rest is used as is, without
            // percent-decoding.
            filename = filename.substring(filename.lastIndexOf("*=UTF-8''")+9);
          }
          Intent intent = new Intent(CordovaViewAct.this, PdfViewAct.class);
          intent.putExtra("docUrl", url);
          intent.putExtra("docTitle", filename);
          startActivity(intent);
          // If the opened page itself was the PDF, this activity has nothing left to show, so it
          // closes and leaves the PDF viewer on top.
          if (url.equals(finalUrl)) finish();
        }
      }
    });
    
    try {
      ((WebView) view).setWebChromeClient(new SystemWebChromeClient((SystemWebViewEngine) cwv.getEngine()) {
        // 获取拍摄照片或本地存储照片
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
          chooseUploadFileCallback = filePathCallback;
          List<String> permissionList = new ArrayList<>();
          permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
          permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
          permissionList.add(Manifest.permission.CAMERA);
          // Asks for storage and camera through PermissionX, with an explanation dialog first; the
          // result callback passes only the granted subset to takePhoto, so the chooser offers
          // only sources the user allowed.
          PermissionX.init(CordovaViewAct.this)
                  .permissions(permissionList)
                  .explainReasonBeforeRequest()
                  .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean b) {
                      // Only the explanation shown before the request (flag true) opens a dialog;
                      // explanation rounds after a denial return without one.
                      if (!b) return;
                      PermissionDialog dialog = new PermissionDialog(CordovaViewAct.this, deniedList, getString(R.string.permission_ask_hint), "访问存储\n用于下载或上传文件\n相机\n用于扫码、拍照、录像等功能\n", "好的", null);
                      scope.showRequestReasonDialog(dialog);
                    }
                  })
                  .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                      StringBuilder sb = new StringBuilder();
                      // The settings dialog describes only the permission groups that were
                      // actually denied.
                      if (deniedList.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || deniedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        sb.append("访问存储\n用于下载或上传文件\n");
                      if (deniedList.contains(Manifest.permission.CAMERA))
                        sb.append("相机\n用于扫码、拍照、录像等功能\n");
                      PermissionDialog dialog = new PermissionDialog(CordovaViewAct.this, deniedList, "以下权限被拒绝，\n需要您前往设置界面手动开启", sb.toString(), "去设置", "取消");
                      scope.showForwardToSettingsDialog(dialog);
                    }
                  })
                  .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                      // A single granted permission is enough to show the chooser; with none
                      // granted, the page's upload is cancelled with null.
                      if (!grantedList.isEmpty()) {
                        takePhoto(webView.getUrl(), fileChooserParams.getAcceptTypes(), grantedList, fileChooserParams.getMode());
                      } else {
                        showToast("权限被拒绝，请前往设置页面开启");
                        if (chooseUploadFileCallback != null) {
                          chooseUploadFileCallback.onReceiveValue(null);
                        }
                        chooseUploadFileCallback = null;
                      }
                    }
                  });
                    // Returning true tells the WebView the app handles the chooser and will call
                    // filePathCallback later, from the permission denial path or onActivityResult.
                    return true;
        }
      });

      ((WebView) view).addJavascriptInterface(new Object() {
        // Methods callable from page JavaScript as webViewInterface; they run off the UI thread,
        // so each one posts its navigation work to the view.
        @JavascriptInterface
        public void openLink(String link) {
          view.post(new Runnable() {
            @Override
            public void run() {
              Global.jumpUrl(view.getContext(), link, null);
            }
          });
        }
        
        @JavascriptInterface
        public void closeAndOpenLink(String link) {
          // Opens the link first and then finishes this activity in the same UI-thread task.
          view.post(new Runnable() {
            @Override
            public void run() {
              Global.jumpUrl(view.getContext(), link, null);
              finish();
            }
          });
        }
        
        @JavascriptInterface
        public void openNative(String target) {
          // Routes the target through Global.jumpUrl exactly as openLink does.
          view.post(new Runnable() {
            @Override
            public void run() {
              Global.jumpUrl(view.getContext(), target, null);
            }
          });
        }

        @JavascriptInterface
        public void close() {
          finish();
        }

        @JavascriptInterface
        public void jAccountLogout() {
          view.post(new Runnable() {
            @Override
            public void run() {
              // getUrl is called inside the posted task because WebView methods must run on the UI
              // thread; a malformed URL leaves url null and skips the prompt.
              String s = ((WebView) view).getUrl();
              URL url = null;
              try {
                url = new URL(s);
              } catch (MalformedURLException e) {
                e.printStackTrace();
              }
              // The app-wide re-login prompt appears only when the current page is served over
              // https from one of the two fixed account hosts.
              if (url != null && url.getProtocol().equals("https") && (url.getHost().equals("account.example") || url.getHost().equals("account.dev.example"))) {
                ((TaskCenter) getApplicationContext()).showLoginOut(MultiLanguageKt.getLocalizedString(R.string.hint), MultiLanguageKt.getLocalizedString(R.string.re_login_hint));
              }
            }
          });
        }
        
      }, "webViewInterface");
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    // With a DATA extra, the start URL is loaded as a POST whose body is the string's bytes in the
    // platform default charset; otherwise it is a plain GET.
    if (TextUtils.isEmpty(data))
      cwv.loadUrl(url);
    else
      ((WebView) cwv.getView()).postUrl(url, data.getBytes());
  }

  /**
   * Builds a chooser whose main intent is a GET_CONTENT for any type, with extra camera, gallery
   * and recorder entries that depend on the accept types and granted permissions. It first inserts
   * a MediaStore row so the camera has an output Uri, and keeps it in imageUri for
   * onActivityResult.
   */
  private void takePhoto(String url, String[] type, List<String> permissionList, int mode) {
    String defaultCameraPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
    String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
    Intent takePhotoIntent = null;
    imageUri = null;
    ContentValues contentValues = new ContentValues();
    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
    // From Android Q the row is placed through RELATIVE_PATH under DCIM/Pictures; older versions
    // set an absolute DATA path in the external Pictures directory.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
      contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + Environment.DIRECTORY_PICTURES);
    else
      contentValues.put(MediaStore.Video.Media.DATA, defaultCameraPath + fileName);
    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
    // insert can return null, in which case the camera gets no output Uri and the later cleanup
    // and fallback steps skip the image.
    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

    Intent openFileChooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
    openFileChooserIntent.setType("*/*");
    openFileChooserIntent.addCategory("android.intent.category.OPENABLE");
    // Mode 1 is FileChooserParams.MODE_OPEN_MULTIPLE, so both GET_CONTENT and gallery picking
    // allow several selections.
    if (mode == 1) openFileChooserIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
    Intent pickIntent = new Intent(Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    if (mode == 1) pickIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);

    List<Intent> intentList = new ArrayList<>();
    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
    if (type != null && type.length > 0) {
      for (String item: type) {
        switch (item) {
          case "image/*":
          case "":
            if (permissionList.contains(Manifest.permission.CAMERA))
              intentList.add(takePhotoIntent);
            if (permissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
              intentList.add(pickIntent);
            break;
          case "video/*":
            if (permissionList.contains(Manifest.permission.CAMERA))
              intentList.add(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
            break;
          case "audio/*":
            intentList.add(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
            break;
        }
      }
      chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[0]));
    }
    chooserIntent.putExtra(Intent.EXTRA_INTENT, openFileChooserIntent);
    // Calls the plain Activity overload rather than the plugin overload below, so
    // activityResultCallback is left unchanged.
    startActivityForResult(chooserIntent, REQUEST_SELECT_IMAGE);
  }

  /**
   * Entry point for plugins: it records which plugin receives the next result and saves
   * keepRunning. A launch failure is shown as a toast instead of being thrown.
   */
  @Override
  public void startActivityForResult(
          CordovaPlugin command, Intent intent, int requestCode) {
    this.activityResultCallback = command;
    this.activityResultKeepRunning = this.keepRunning;

    // If multitasking turned on, then disable it for activities that return results
    if (command != null) {
      this.keepRunning = false;
    }

    // Start activity
    try {
      super.startActivityForResult(intent, requestCode);
    } catch (Exception e) {
      showToast(e.getLocalizedMessage());
    }
  }

  @Override
  public void setActivityResultCallback(CordovaPlugin plugin) {
    this.activityResultCallback = plugin;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode,
                                  Intent intent) {
    // Handles the upload chooser first, then delivers the result to any waiting plugin whatever
    // the request code.
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == REQUEST_SELECT_IMAGE && chooseUploadFileCallback != null) {
      // Broadcasts a media scan of the camera Uri before the result is read.
      updatePhotos();
      if (resultCode == Activity.RESULT_OK && intent != null) {
        try {
          Uri[] uris = null;
          String dataString = intent.getDataString();
          // A single pick arrives as the data string and a multi-pick arrives as ClipData; the
          // data string is checked first.
          ClipData clipData = intent
                  .getClipData();
          if (dataString != null) {
            uris = new Uri[]{Uri.parse(dataString)};
          } else if (clipData != null) {
            uris = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
              ClipData.Item item = clipData.getItemAt(i);
              uris[i] = item.getUri();
            }
          }
          // When the result has neither, as in a camera capture written to EXTRA_OUTPUT, the
          // pre-created Uri is returned, e.g. [imageUri].
          if (uris == null && imageUri != null) uris = new Uri[]{imageUri};
          // Deletes the pre-created row unless it is among the returned URIs.
          deleteUnusedImage(uris);
          chooseUploadFileCallback.onReceiveValue(uris);
        } catch (Exception e) {
          e.printStackTrace();
          chooseUploadFileCallback.onReceiveValue(null);
        } finally {
          chooseUploadFileCallback = null;
        }
      } else if (resultCode == Activity.RESULT_CANCELED) {
        // On cancel, the empty camera row is removed and the page receives null.
        deleteUnusedImage(null);
        if (chooseUploadFileCallback != null) {
          chooseUploadFileCallback.onReceiveValue(null);
        }
      } else {
        // Covers other result codes and also RESULT_OK with a null intent; the camera Uri is
        // returned if one exists.
        if (chooseUploadFileCallback != null) {
          chooseUploadFileCallback.onReceiveValue(imageUri != null ? new Uri[]{imageUri} : null);
        }
      }  // end if
      chooseUploadFileCallback = null;
    }
    // Takes and clears the plugin callback before calling it, so a plugin that starts another
    // activity inside onActivityResult can register again.
    CordovaPlugin callback = this.activityResultCallback;
    this.activityResultCallback = null;
    if (callback != null) {
      callback.onActivityResult(requestCode, resultCode, intent);
    }
  }

  private void updatePhotos() {
    // 通知图库更新
    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    // Scans whatever imageUri holds, which may be null if the MediaStore insert failed.
    scanIntent.setData(imageUri);
    sendBroadcast(scanIntent);
  }

  private void deleteUnusedImage(Uri[] used) {
    // Does nothing without a pending image or when the image is among the used URIs; otherwise it
    // deletes the row and clears imageUri even if deletion throws.
    if (imageUri == null) return;
    if (used != null) {
      for (Uri u : used) {
        if (imageUri.equals(u)) return;
      }
    }
    try {
      getContentResolver().delete(imageUri, null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    imageUri = null;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.cordovaview_menu, menu);
  
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
  
    //noinspection SimplifiableIfStatement
    if (id == android.R.id.home) {
      finish();
      return true;
    }else if (id == R.id.action_refresh) {
      // Refresh reloads whatever URL the web view currently shows.
      cwv.loadUrl(cwv.getUrl());
      return true;
    }
  
    return super.onOptionsItemSelected(item);
  }

  @Override
  public ExecutorService getThreadPool() {
    return Global.getThreadPool();
  }

  @Override
  public Object onMessage(String id, Object data) {
    // Every plugin message is ignored here.
    return null;
  }

  @Override
  public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
    requestPermissions(plugin, requestCode, new String[]{permission});
  }

  @Override
  public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
    // registerCallback returns a fresh request code linked to the plugin and its original code;
    // below API 23 nothing is requested, and hasPermission already reports true there.
    int mappedRequestCode = CordovaViewAct.this.permissionResultCallbacks.registerCallback(plugin, requestCode);
    if (Build.VERSION.SDK_INT >= 23) {
      requestPermissions(permissions, mappedRequestCode);
    }
  }

  @Override
  public boolean hasPermission(String permission) {
    return Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-assigns the static toolbar so that, with several instances alive, it points at the one
    // most recently resumed.
    title = findViewById(R.id.app_cordovaview_title);
  }

  @Override
  public void onDestroy() {
    // Clears the static reference only if it still belongs to this instance, leaving another live
    // instance's toolbar in place.
    if (title == findViewById(R.id.app_cordovaview_title)) title = null;
    super.onDestroy();
    if (cwv != null) {
      cwv.stopLoading();
      // Stops loading and then destroys the engine once the activity itself is torn down.
      cwv.getEngine().destroy();
    }
  }

  @Override
  public void onBackPressed() {
    // Back first steps through the web view's history and closes the activity only when there is
    // none left.
    if (cwv.canGoBack()) {
      cwv.backHistory();
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // getAndRemoveCallback makes each mapped code deliver once; unknown codes are ignored, and the
    // plugin gets back its own original request code.
    Pair<CordovaPlugin, Integer> permissionResultCallback = permissionResultCallbacks.getAndRemoveCallback(requestCode);
    if (permissionResultCallback != null) {
      try {
        permissionResultCallback.first.onRequestPermissionResult(permissionResultCallback.second, permissions, grantResults);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public AppCompatActivity getActivity() {
    return this;
  }

  @Override
  public Context getContext() {
    return this;
  }

}
