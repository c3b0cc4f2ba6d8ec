/*
 * Runs a full-screen camera scanner that, once camera permission is granted, builds a
 * CustomScanLayout in initData and routes each decoded code by its content. Decoded text flows
 * from the scan view into onScanSuccess, which plays a sound and hands the text to the delegate
 * built in initData. That delegate opens an in-app web page, a deep link or a mini-program,
 * returns the text to a calling page, or shows it in a toast and resumes scanning. Images picked
 * from storage are decoded in decodeImage and go to the same delegate. The hasResult flag and a
 * delayed handler message let only one result navigate while continuous scanning restarts
 * detection after each hit.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import qualevan.cordova.plugin.BitmapUtils;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.widget.PermissionDialog;
import edu.selnotro.infoplus.taskcenter.widget.Scan.CustomScanLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.devilsen.czxing.ResultActivity;
import me.devilsen.czxing.code.BarcodeDecoder;
import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.code.CodeResult;
import me.devilsen.czxing.compat.ContextCompat;
import me.devilsen.czxing.util.AssetUtil;
import me.devilsen.czxing.util.BarCodeUtil;
import me.devilsen.czxing.util.ScreenUtil;
import me.devilsen.czxing.util.SoundPoolUtil;
import me.devilsen.czxing.view.scanview.ScanActivityDelegate;
import me.devilsen.czxing.view.scanview.ScanActivityDelegate.OnClickAlbumDelegate;
import me.devilsen.czxing.view.scanview.ScanActivityDelegate.OnScanDelegate;
import me.devilsen.czxing.view.scanview.ScanListener;

/**
 * 一般的扫描界面，背景有一个扫描框，扫描完成后会播放声音。
 */
public class ScanAct extends AppCompatActivity implements ScanListener, View.OnClickListener {

    /**
     * Request codes matched in onRequestPermissionsResult; the PermissionX requests below report
     * through their own callbacks instead.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 0x01;
    private static final int PERMISSIONS_REQUEST_STORAGE = 0x02;
    /**
     * 连续扫码时间间隔 ms
     */
    private static final int CONTINUOUS_SCAN_DELAY_MILLIS = 800;
    /**
     * 连续扫码
     */
    private boolean isContinuousScan;
    /**
     * Restarts detection for any message it receives, whatever its what value; onScanSuccess posts
     * one CONTINUOUS_SCAN_DELAY_MILLIS after each result, and onDestroy removes pending ones so
     * none reach a destroyed scan view.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            mScanView.startDetect();
            return true;
        }
    });

    private SoundPoolUtil mSoundPoolUtil;

    /**
     * Set when the system saves state and cleared in onResume; onDestroy reads it to decide
     * whether to keep the shared delegates for a recreated instance.
     */
    private boolean mSaveInstanceStateFlag;

    /**
     * Null until initData runs, which needs camera permission, so lifecycle methods check it
     * before use.
     */
    private CustomScanLayout mScanView;
    private FrameLayout fl;
    private TextView titleTxt;
    private TextView albumTxt;

    /**
     * First read from the ScanActivityDelegate singleton in onCreate, then replaced by initData
     * with the routing delegate defined there.
     */
    private OnScanDelegate scanDelegate;
    private OnClickAlbumDelegate clickAlbumDelegate;

    /**
     * Request code for the ACTION_PICK gallery intent; onActivityResult decodes only results
     * carrying this code.
     */
    private static final int CODE_SELECT_IMAGE = 100;
    /**
     * Guards navigation so that only the first recognised result opens a page, even when detection
     * fires again before finish takes effect; it is reset to false for results that only show a
     * toast.
     */
    private AtomicBoolean hasResult = new AtomicBoolean(false);
    /**
     * Read from the "FROM_WEB" intent extra; when true, ordinary results are handed back to the
     * caller with setResult rather than opened here.
     */
    private boolean fromWeb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan);

        BarCodeUtil.setDebug(false);
        // Full screen puts the title row under the status bar, so its top margin is set to the
        // status bar height below.
        ScreenUtil.setFullScreen(this);

        LinearLayout titleLay = findViewById(R.id.layout_scan_title);
        ImageView backImg = findViewById(R.id.image_scan_back);
        fl = findViewById(R.id.fl_scan);
        titleTxt = findViewById(R.id.text_view_scan_title);
        albumTxt = findViewById(R.id.text_view_scan_album);

        backImg.setOnClickListener(this);
        albumTxt.setOnClickListener(this);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleLay.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.getStatusBarHeight(this);

        // Both delegates come from a shared singleton, so another screen can set them before
        // starting this one.
        scanDelegate = ScanActivityDelegate.getInstance().getScanDelegate();
        clickAlbumDelegate = ScanActivityDelegate.getInstance().getOnClickAlbumDelegate();

        mSoundPoolUtil = new SoundPoolUtil();
        mSoundPoolUtil.loadDefault(this);

        requestPermission();

        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();

        // A single toast is reused so repeated unrecognised scans replace its text instead of
        // queueing several toasts.
        resultToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        fromWeb = getIntent().getBooleanExtra("FROM_WEB", false);

    }

    /**
     * Builds the scan view, the routing delegate and the detection models; only called once camera
     * permission is known to be granted.
     */
    private void initData() {
        mScanView = new CustomScanLayout(this);
        mScanView.setOnScanListener(this);
        // Index 0 places the camera view beneath the title row and album text already inside the
        // FrameLayout.
        fl.addView(mScanView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        List<Integer> cl = Arrays.asList(Color.parseColor("#0032f6ff"), Color.parseColor("#8032f6ff"), Color.parseColor("#ff32f6ff"));
        mScanView.getScanBox().setScanLineColor(cl);

        albumTxt.setVisibility(View.VISIBLE);

        // With continuous scanning on, onScanSuccess never finishes the activity itself; only the
        // delegate's branches do.
        isContinuousScan = true;
        scanDelegate = new OnScanDelegate() {
            @Override
            public void onScanResult(Activity act, String result, BarcodeFormat format) {
                // Detection stops first so the camera does not emit further hits while this result
                // is routed; the unrecognised branches restart it.
                mScanView.stopDetect();
                // Text starting with "SJTU_" becomes a building lookup; for "SJTU_A1 " trim gives
                // "SJTU_A1" and substring(5) gives "A1", which is appended as the buildingName
                // query value.
                if(!TextUtils.isEmpty(result) && result.startsWith("SJTU_")) {
                    if (hasResult.compareAndSet(false, true)) {
                        // Global.isBeta() picks between two base addresses.
                        String url = (Global.isBeta() ? "http://10.119.2.147:8087/buildingScanCode?buildingName=" : "https://scancode.campus.example/buildingScanCode?buildingName=") + result.trim().substring(5);
                        Intent intent = new Intent(act, WebViewAct.class);
                        intent.putExtra("URI", url);
                        startActivity(intent);
                        act.finish();
                    }
                } else if (!TextUtils.isEmpty(result) && Patterns.WEB_URL.matcher(result).matches()&&result.contains("s.sh.gov.cn/")) {
                    if (hasResult.compareAndSet(false, true)) {
                        Intent intent = new Intent(act, WebViewAct.class);
                        intent.putExtra("URI", "https://qiandao.campus.example/ssm/?s="+Uri.encode(result));
                        startActivity(intent);
                        act.finish();
                    }
                } else {
                    try {
                        if (hasResult.compareAndSet(false, true)) {
                            // Callers that set FROM_WEB receive the raw text before any URI
                            // parsing, so even text that would not parse as a URI is returned to
                            // them.
                            if(fromWeb) {
                                setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", result));
                                finish();
                                return;
                            }

                            // Throws URISyntaxException on malformed text, such as text with
                            // spaces, which lands in the catch below and is shown as a toast.
                            URI uri = new URI(result);

                            if (Patterns.WEB_URL.matcher(result).matches()) {
                                    // Web URLs open in CordovaViewAct when Global.isFinanceUrl
                                    // accepts them, otherwise in WebViewAct.
                                    Intent intent = new Intent(ScanAct.this, Global.isFinanceUrl(result)?CordovaViewAct.class:WebViewAct.class).putExtra("URI", result);
                                    startActivity(intent);
                                    finish();
                            } else if (uri.getScheme() != null && uri.getScheme().startsWith("taskcenter")) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
                                finish();
                            } else if (uri.getScheme() != null && uri.getScheme().equals("miniProgram") && uri.getAuthority() != null) {
                                WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
                                launchMiniProgramReq.userName = uri.getAuthority();
                                launchMiniProgramReq.path = result.substring(result.indexOf(uri.getAuthority()) + uri.getAuthority().length());
                                launchMiniProgramReq.miniprogramType = 0;
                                TaskCenter.api.sendReq(launchMiniProgramReq);

                                finish();
                            } else {
                                // Unrecognised text releases the guard and resumes detection so
                                // the user can scan again, then shows the text.
                                hasResult.set(false);
                                mScanView.startDetect();
                                // The toast is posted to the main thread so it works whichever
                                // thread delivers the scan callback.
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        resultToast.setText(result);
                                        resultToast.show();
                                    }
                                });
                            }
                        }
                    }catch (URISyntaxException e) {
                        // Same recovery as the unrecognised branch: release the guard, resume
                        // detection and show the raw text.
                        e.printStackTrace();
                        hasResult.set(false);
                        mScanView.startDetect();
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resultToast.setText(result);
                                resultToast.show();
                            }
                        });
                    }
                }
            }
        };

        // 加载检测模型，模型文件尚未就绪时先从 assets 复制
        String w = AssetUtil.getAbsolutePath(this, "wechat", "detect.prototxt");
        String b = AssetUtil.getAbsolutePath(this, "wechat", "detect.caffemodel");
        String sw = AssetUtil.getAbsolutePath(this, "wechat", "sr.prototxt");
        String sb = AssetUtil.getAbsolutePath(this, "wechat", "sr.caffemodel");
        // The model is set only when all four files resolve; otherwise the assets are copied to
        // the cache on a background thread, and this view runs without setDetectModel until a
        // later initData finds the copies.
        if (w != null && b != null && sw != null && sb != null) {
            mScanView.setDetectModel(w, b, sw, sb);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AssetUtil.copyAssets(ScanAct.this, "wechat", AssetUtil.cacheAssets(ScanAct.this).getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    // ---------------- lifecycle method start---------------------

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared on every resume so a later destroy without a state save drops the shared
        // delegates.
        mSaveInstanceStateFlag = false;
        if (mScanView != null) {
            // Removes any result markers left when a multi-code scan paused the preview.
            mScanView.removeResultViews();
            mScanView.openCamera();
            mScanView.startDetect();
            if (isContinuousScan) {
                // 重新扫码的时候需要重置焦距
                mScanView.resetZoom();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Detection stops before the camera closes, and onResume reopens both in the reverse
        // order.
        if (mScanView != null) {
            mScanView.stopDetect();
            mScanView.closeCamera();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSaveInstanceStateFlag = true;
    }

    @Override
    protected void onDestroy() {

        // Pending restarts are dropped before the scan view is destroyed, since a delayed message
        // would call startDetect on it.
        handler.removeCallbacksAndMessages(null);
        if (mScanView != null) mScanView.onDestroy();
        if (resultToast != null) resultToast.cancel();
        mSoundPoolUtil.release();

        super.onDestroy();
        // if saveInstanceState function is called, just ignore the delegate
        if (!mSaveInstanceStateFlag) {
            // Cleared only when no state was saved, so a recreated instance still finds the
            // delegates in the singleton.
            ScanActivityDelegate.getInstance().setScanResultDelegate((OnScanDelegate) null);
            ScanActivityDelegate.getInstance().setOnClickAlbumDelegate((OnClickAlbumDelegate) null);
        }
    }
    // ---------------- lifecycle method end---------------------

    @Override
    public void onClick(View v) {

        // Back finishes the screen; the album text starts the storage-permission flow before any
        // picker opens.
        switch (v.getId()) {
            case R.id.image_scan_back:
                finish();
                break;
            case R.id.text_view_scan_album:
                requestStoragePermission();
                break;
        }
    }

    /**
     * One code is delivered at once; several codes pause detection and preview until the user taps
     * one, which arrives through onClickResult; an empty list does nothing.
     */
    @Override
    public void onScanSuccess(List<CodeResult> list) {
        // 过滤一下，如果是只扫一个码，那就不需要区分
        if (list.size() == 1) {
            CodeResult codeResult = list.get(0);
            onScanSuccess(codeResult.getText(), codeResult.getFormat());
        } else if (list.size() > 1) {
            // 扫多个码呢，暂停一下等着用户点结果
            mScanView.stopDetect();
            mScanView.stopPreview();
        }
    }

    /**
     * A tapped result from a multi-code scan goes through the same path as a single hit.
     */
    @Override
    public void onClickResult(CodeResult codeResult) {
        onScanSuccess(codeResult.getText(), codeResult.getFormat());
    }

    /**
     * Created in onCreate and cancelled in onDestroy; the delegate reuses it for unrecognised
     * text.
     */
    private Toast resultToast;

    /**
     * Plays the scan sound, then routes through scanDelegate, or opens ResultActivity with the
     * text when no delegate is set.
     */
    public void onScanSuccess(final String result, final BarcodeFormat format) {
        mSoundPoolUtil.play();

        if (scanDelegate != null) {
            scanDelegate.onScanResult(this, result, format);
        } else {
            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
        }

        if (isContinuousScan) {
            // Continuous mode restarts detection 800 ms later through the handler; the delay keeps
            // the same code from firing again at once.
            handler.sendEmptyMessageDelayed(10, CONTINUOUS_SCAN_DELAY_MILLIS);
        } else {
            mScanView.stopPreview();
            finish();
        }

    }

    @Override
    public void onOpenCameraError() {
        // not show dialog
        Log.e("onOpenCameraError", "onOpenCameraError");
        finish();
    }

    /**
     * If permission is already granted, initData alone is enough because onResume, which runs
     * after onCreate, opens the camera and starts detection.
     */
    private void requestPermission() {
        int state = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (state != PackageManager.PERMISSION_GRANTED) {
            PermissionX.init(this)
                    .permissions(Manifest.permission.CAMERA)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                        @Override
                        public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                            if (beforeRequest) {
                                scope.showRequestReasonDialog(new PermissionDialog(ScanAct.this, deniedList, getString(R.string.permission_ask_hint), "相机\n用于扫码识别\n", "好的", null));
                            }
                        }
                    }).onForwardToSettings(new ForwardToSettingsCallback() {
                        @Override
                        public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                            scope.showForwardToSettingsDialog(new PermissionDialog(ScanAct.this, deniedList, getString(R.string.permission_need_open), "相机\n用于扫码识别\n", "去设置", "取消"));
                        }
                    })
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            // Here the grant can arrive after onResume ran with a null scan view,
                            // so the camera is opened and detection started directly.
                            if (allGranted) {
                                initData();
                                mScanView.openCamera();
                                mScanView.startDetect();
                            } else {
                                Toast.makeText(ScanAct.this, "请先允许权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            initData();
        }
    }

    /**
     * An existing grant opens the ACTION_PICK gallery handled in onActivityResult; a new grant
     * opens the GetContent launcher; both paths end in decodeImage.
     */
    private void requestStoragePermission() {
        int state = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (state != PackageManager.PERMISSION_GRANTED) {
            PermissionX.init(this)
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                        @Override
                        public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                            if (beforeRequest) {
                                scope.showRequestReasonDialog(new PermissionDialog(ScanAct.this, deniedList, getString(R.string.permission_ask_hint), "访问存储\n用于选择图片识别\n", "好的", null));
                            }
                        }
                    }).onForwardToSettings(new ForwardToSettingsCallback() {
                        @Override
                        public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                            scope.showForwardToSettingsDialog(new PermissionDialog(ScanAct.this, deniedList, getString(R.string.permission_need_open), "访问存储\n用于选择图片识别\n", "去设置", "取消"));
                        }
                    })
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            if (allGranted) {
                                pickImageLauncher.launch("image/*");
                            } else {
                                Toast.makeText(ScanAct.this, "请先允许权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            // show a picker
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CODE_SELECT_IMAGE);
        }

    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires; a null Uri means the user picked nothing.
     */
    private ActivityResultLauncher<String> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    if (uri != null) {
                        decodeImage(new Intent().setData(uri));
                    }
                }
            });

    /**
     * Decodes a picked image in two passes, first reading only its size, then the downsampled
     * pixels, and feeds every code found to scanDelegate.
     */
    private void decodeImage(Intent intent) {
        Uri imageUri = intent.getData();
        if (imageUri == null) {
            return;
        }

        Bitmap bm = null;
        try {
            // 仅为了获取分辨率
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is consumed by the bounds pass, so the second pass opens a fresh one from
            // the same Uri.
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                BitmapFactory.decodeStream(in, null, options);
            }

            // 实际获取bitmap对象
            BitmapUtils.calculateInSampleSize(options, 256, 256);
            // The options keep the bounds read above and whatever calculateInSampleSize set for
            // the 256 by 256 target.
            options.inJustDecodeBounds = false;
            try (InputStream realIn = getContentResolver().openInputStream(imageUri)) {
                bm = BitmapFactory.decodeStream(realIn, null, options);
            }

        } catch (IOException e) {
            // A read failure leaves bm null, so the method returns below without any message to
            // the user.
            e.printStackTrace();
        }

        if (bm == null) {
            return;
        }

        // A fresh decoder is used for this one bitmap and destroyed as soon as its results are
        // read.
        BarcodeDecoder barcodeDecoder = new BarcodeDecoder();
        List<CodeResult> list = barcodeDecoder.decodeBitmap(bm);
        barcodeDecoder.destroy();

        // A null list is reported with a toast.
        if (list == null) {
            Log.e("Scan >>> ", "no code");
            Toast.makeText(this, "未找到二维码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each code found is routed as if scanned, with the format argument set to DATA_MATRIX
        // whatever the code's real format.
        for (CodeResult codeResult : list) {
            scanDelegate.onScanResult(this, codeResult.getText(), BarcodeFormat.DATA_MATRIX);
        }

    }

    /**
     * Only the first grant result is checked, since each request code stands for one permission;
     * granting camera repeats the setup done in the PermissionX callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initData();
                mScanView.openCamera();
                mScanView.startDetect();
            } else {
                Toast.makeText(this, "请先允许权限", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PERMISSIONS_REQUEST_STORAGE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImageLauncher.launch("image/*");
            } else {
                Toast.makeText(this, "请先允许权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Only a successful pick with CODE_SELECT_IMAGE is decoded; cancelled picks and other codes
     * are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_SELECT_IMAGE) {
                decodeImage(data);
            }
        }
    }
}
