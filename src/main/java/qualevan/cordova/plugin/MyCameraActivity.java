/*
 * Runs a full-screen camera screen that takes a series of photos, tags each with the key of the
 * selected tab, and looks for a QR code in two corner crops of each shot. The shutter calls
 * Camera.takePicture. The picture callback restarts the preview, then on a background thread
 * writes the JPEG, saves the left-top and right-bottom crops to files and passes each to
 * ZBarView.decodeQRCode. When the second decode result reaches onScanQRCodeSuccess, the photo is
 * renamed to its MD5 hash and message 11 tells mHandler to record it, broadcast it and re-enable
 * the shutter. paths, selectedKey and codeResult are kept index-aligned, are exchanged with
 * ShowPicActivity and are returned to the caller with result code 288, or with 286 and an empty
 * paths list.
 */
package qualevan.cordova.plugin;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements QRCodeView.Delegate so that ZBarView, used here only to decode saved crop files,
 * reports its results back to this activity.
 */
public class MyCameraActivity extends Activity implements QRCodeView.Delegate {
    /**
     * JPEG quality from the "quality" extra, default 100; byteToBitmap caps it at 90 when it
     * re-encodes large shots.
     */
    private int quality;
    /**
     * Chooses where each photo is written: the public Pictures directory when true, the private
     * "pictures" app directory otherwise.
     */
    private boolean saveToPhotoAlbum;


    private CameraView cameraView;
    private File picture;
    private ImageView cameraPhoto;
    private LinearLayout linearLayoutCamera;
    private Camera camera;
    /**
     * Set from the surface size in surfaceCreated, before startPreview, because setupCamera uses
     * these values to choose preview and picture sizes.
     */
    private int cameraViewWidth;
    private int cameraViewHeight;
    private MediaPlayer mShootSound;

    private int screenWidth;

    private RelativeLayout cameraOk;
    private RelativeLayout cameraExit;
    private TabLayout tab_rg;
    private TextView tv_type;
    private TextView tv_num;
    private RelativeLayout rc_pics;
    /**
     * Absolute paths of the captured photos, index-aligned with selectedKey (tab key per photo)
     * and codeResult (QR text or "error" per photo).
     */
    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<String> selectedKey = new ArrayList<>();
    /**
     * Tab options parsed from shared preferences, added in the same order as the tabs, so tab
     * position i maps to list.get(i).
     */
    private List<OptionsObject> list = new ArrayList<>();
    private int screenW;

    private File qrLeftTop;
    private File qrRightBottom;
    private JSONArray jsonArray;
    private File newFile;

    /**
     * True once a preview is running; cleared on a shutter tap so that a second tap cannot call
     * takePicture before the picture callback restarts the preview.
     */
    private boolean safeToTakePicture = false;
    private String noticeString = "确定保存并退出";
    private ArrayList<String> codeResult = new ArrayList<String>();
    /**
     * False from a shutter tap until message 11 is handled, or until a failed write resets it.
     * While false, the ok, exit and shutter buttons ignore taps.
     */
    private boolean isCodeFinishi = true;
    /**
     * Last value appended to codeResult; it is sent in the finishOne broadcast.
     */
    private String currentCodeResult = "error";
    private List<String> defaulList = new ArrayList<>();

    private View mask_view;
    private int ocrNumber = 0;
    private ZBarView zBarView;
    private CircleImageView img_temple;
    /**
     * Both sizes are computed on the first setupCamera call and reused when the surface changes,
     * so the choice is made only once per activity instance.
     */
    private Camera.Size preSize;
    private Camera.Size pictrueSize;
    /**
     * Shutter feedback: fades mask_view from opaque to transparent over 500 ms, showing it when
     * the animation starts and hiding it when it ends.
     */
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            mask_view.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mask_view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mask_view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    };
    private OptionsObject temp;
    /**
     * Number of decode results received for the current photo; two decodes are started per photo,
     * so onScanQRCodeSuccess pairs results with it.
     */
    private int count = 0;
    private List<String> temResultList = new ArrayList<>();
    /**
     * When true, the size pickers swap surface width and height before comparing aspect ratios.
     */
    private boolean mIsPortrait = false;

    /**
     * From the "chooseMode" extra, default 0; modes 0 and 2 hide the multi-image entry.
     */
    private int chooseMode;
    private View ll_multi;
    private ImageView iv_type_normal;
    private ImageView iv_type_long;

    /**
     * Makes the window full screen, reads the launch extras, then binds the views and opens the
     * camera through init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window=getWindow();
        window.getDecorView().setSystemUiVisibility(View.INVISIBLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Resources are looked up by name at runtime through findR rather than through a generated
        // R class.
        setContentView(findR("activity_mycamera", "layout"));
        Intent intent = getIntent();
        quality = intent.getIntExtra("quality", 100);
        saveToPhotoAlbum = intent.getBooleanExtra("saveToPhotoAlbum", false);
        chooseMode=intent.getIntExtra("chooseMode",0);
        screenWidth = getWindowManager().getDefaultDisplay().getHeight();

        init();
    }


    /**
     * initView must run first, because openCamera adds the preview to linearLayoutCamera and the
     * callbacks it sets up use the bound views.
     */
    private void init() {
        initView();
        openCamera();
    }

    private void initView() {
        // zBarView is used only as a decoder of image files here; its delegate receives the
        // results.
        zBarView = (ZBarView) findViewById(findR("zbarview", "id"));
        zBarView.setDelegate(this);
        linearLayoutCamera = (LinearLayout) findViewById(findR("preciew", "id"));
        cameraPhoto = (ImageView) findViewById(findR("camera_photo", "id"));
        img_temple = (CircleImageView) findViewById(findR("img_temple", "id"));
        cameraOk = (RelativeLayout) findViewById(findR("camera_ok", "id"));
        cameraExit = (RelativeLayout) findViewById(findR("camera_exit", "id"));
        tab_rg = (TabLayout) findViewById(findR("tab_rg", "id"));
        tv_type = (TextView) findViewById(findR("tv_type", "id"));
        rc_pics = (RelativeLayout) findViewById(findR("rc_pics", "id"));
        tv_num = (TextView) findViewById(findR("tv_num", "id"));
        iv_type_normal= (ImageView) findViewById(findR("iv_type_normal", "id"));
        iv_type_long= (ImageView) findViewById(findR("iv_type_long", "id"));
        mask_view = (View) findViewById(findR("mask_view","id"));
        ll_multi= (View) findViewById(findR("ll_multi","id"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        screenW = getResources().getDisplayMetrics().widthPixels;

        //初始化选择类型
        String optionlistString = (String) SPUtils.get(this, "optionsList", "optionsList");
        try {
            JSONObject obj = new JSONObject(optionlistString);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                temp = new OptionsObject();
                String keyString = iterator.next();
                temp.key = keyString;
                temp.value = obj.getString(keyString);
                tab_rg.addTab(tab_rg.newTab().setText(temp.value));
                list.add(temp);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The ok button does nothing while a shot is processing. With photos it returns all three
        // lists with code 288; with none it returns an empty paths list with code 286.
        cameraOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder ad = new AlertDialog.Builder(MyCameraActivity.this);
                ad.setTitle("提示")
                        .setMessage(noticeString)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent();
                                intent.putStringArrayListExtra("paths", paths);
                                intent.putStringArrayListExtra("selectedKey", selectedKey);
                                intent.putStringArrayListExtra("codeResult", codeResult);
                                setResult(288, intent);
                                finish();

                            }
                        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                if (!isCodeFinishi) {

                    return;

                }

                // Result 288 carries paths, selectedKey and codeResult, still index-aligned, back
                // to the caller.
                if (paths != null && paths.size() > 0) {

                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("paths", paths);
                    intent.putStringArrayListExtra("selectedKey", selectedKey);
                    intent.putStringArrayListExtra("codeResult", codeResult);
                    setResult(288, intent);
                    finish();
                    return;

                } else {

                    // With nothing captured only an empty paths list goes back, under code 286.
                    Intent intent = new Intent();
                    paths.clear();
                    intent.putStringArrayListExtra("paths", paths);
                    setResult(286, intent);
                    finish();
                    return;

                }
            }
        });

        // The exit button does nothing while a shot is processing. With photos it asks for
        // confirmation, and confirming deletes every captured file before returning 286 with an
        // empty list. With no photos it finishes at once with 286.
        cameraExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ad = new AlertDialog.Builder(MyCameraActivity.this);
                ad.setTitle("提示").setMessage(noticeString).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        Intent intent = new Intent();
                        if (paths != null && paths.size() > 0) {

                            // DeleteImage removes the MediaStore entry when one exists, otherwise
                            // the file itself.
                            for (String s : paths) {
                                DeleteImage(s);
                            }

                        }
                        paths.clear();
                        intent.putStringArrayListExtra("paths", paths);
                        setResult(286, intent);
                        finish();


                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                if (!isCodeFinishi) {

                    return;

                } else {


                    if (paths != null && paths.size() > 0) {

                        ad.create().show();
                        return;

                    }

                    Intent intent = new Intent();
                    paths.clear();
                    intent.putStringArrayListExtra("paths", paths);
                    setResult(286, intent);
                    finish();
                }
            }
        });

        cameraPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both gates must be open. isCodeFinishi is cleared before takePicture so that ok,
                // exit and the shutter stay blocked until message 11 is handled or the write
                // fails.
                if (!isCodeFinishi) {

                    return;

                }

                if (safeToTakePicture) {

                    isCodeFinishi = false;
                    camera.takePicture(shutterCallback, null, pictcallback);
                    safeToTakePicture = false;

                }

            }
        });

        // Opens MultiImageActivity under request 99; its ImageInfo result is merged in
        // onActivityResult.
        ll_multi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCameraActivity.this, MultiImageActivity.class);
                startActivityForResult(intent, 99);
            }
        });
        if (chooseMode==0||chooseMode==2){
            ll_multi.setVisibility(View.GONE);
        }

        // Opens the viewer only when photos exist, passing the lists and the selected tab index
        // under request 101; a result of 201 replaces the lists.
        rc_pics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (paths != null && paths.size() > 0) {

                    Intent intent = new Intent(MyCameraActivity.this, ShowPicActivity.class);
                    intent.putStringArrayListExtra("paths", paths);
                    intent.putStringArrayListExtra("selectedKey", selectedKey);
                    intent.putStringArrayListExtra("codeResult", codeResult);
                    intent.putExtra("selectIndex", tab_rg.getSelectedTabPosition());
                    startActivityForResult(intent, 101);
                }

            }
        });


        // Tab changes are only logged; the selected position is read directly when a photo is
        // recorded.
        tab_rg.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("test", "当前选择=" + tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        if (tab_rg.getSelectedTabPosition() >= 0) {
            String s = tab_rg.getTabAt(tab_rg.getSelectedTabPosition()).getText().toString();
        }

    }


    /**
     * Returns, without starting it, an animator that pulses a view's scale 1.0 to 1.2 and back
     * over 500 ms, repeating repeatCount extra times.
     */
    public static ObjectAnimator scaleGiftNum(View comboView, int repeatCount) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 1.2f, 1.1f, 1.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f, 1.2f, 1.1f, 1.0f);


        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(comboView, pvhX, pvhY).setDuration(500);
        animator.setRepeatCount(repeatCount);
        return animator;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // BACK is consumed, so the screen can only be left through the ok or exit buttons; other
        // keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){


            return true;
        }else {

            return super.onKeyDown(keyCode, event);

        }

    }

    private void openCamera() {

        // Replaces the preview container's content with a fresh CameraView. The camera itself is
        // opened later, in that view's surfaceCreated callback.
        linearLayoutCamera.removeAllViews();
        cameraView = new CameraView(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        linearLayoutCamera.addView(cameraView, layoutParams);


        linearLayoutCamera.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Tap to focus: on ACTION_DOWN it cancels any running autofocus, switches to
                // FOCUS_MODE_AUTO and starts a new autofocus. Focus mode stays AUTO until
                // setupCamera runs again.
                if (camera != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    camera.cancelAutoFocus();


                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();

                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    // A fixed area in the camera's area coordinates, which run from -1000 to 1000
                    // on each axis: (50,50) to (250,250) lies just right of and below the centre,
                    // with the maximum weight 1000.
                    Rect focusRect = new Rect(50, 50, 250, 250);
                    List<Camera.Area> focusAreas = new ArrayList<>();
                    focusAreas.add(new Camera.Area(focusRect,1000));
                    parameters.setFocusAreas(focusAreas);
                    camera.setParameters(parameters);
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean b, Camera camera) {

                        }
                    });

                    // Returning false leaves the touch unconsumed.
                    return false;
                }

                return false;
            }

        });

    }

    /**
     * Results arrive in pairs, one per corner crop, with a null from postEmptyScanResult when a
     * crop could not be written. The first result is held. On the second, the first non-empty one
     * is stored, else "error". For example, [null, "ABC"] gives "ABC", ["X", "Y"] gives "X" and
     * [null, null] gives "error". count then returns to 0 for the next photo.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        count++;
        if (count == 1) {

            temResultList.add(result);

        } else {
            if (count == 2) {

                temResultList.add(result);

                if (!TextUtils.isEmpty(temResultList.get(0))) {

                    codeResult.add(temResultList.get(0));

                } else if (!TextUtils.isEmpty(temResultList.get(1))) {

                    codeResult.add(temResultList.get(1));

                } else {

                    codeResult.add("error");

                }


                currentCodeResult = codeResult.get(codeResult.size() - 1);
                temResultList.clear();
                count = 0;

                // The photo is renamed to its MD5 hex in the same directory, so
                // "/dir/<millis>.jpg" becomes "/dir/<32 hex chars>.jpg", and two shots with
                // identical bytes map to the same name.
                String mD5 = getMD5(picture);
                File f = new File(picture.getAbsolutePath());

                String absolutePath = picture.getAbsolutePath();
                String substring = absolutePath.substring(absolutePath.lastIndexOf("/")+1, absolutePath.length() - 1);


                String newFilePathStr = absolutePath.substring(0, absolutePath.lastIndexOf("/")+1) + mD5 + ".jpg";


                File file = new File(newFilePathStr);

                boolean isSuccess = f.renameTo(file);



                newFile = file;
                defaulList.add(getFileName(newFile.getAbsolutePath()));
                // Message 11 makes mHandler record the photo in the lists and update the views.
                Message message = new Message();
                message.what = 11;
                mHandler.sendMessage(message);

            }
        }

    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isBright) {

    }

    /**
     * 拍照时候
     */
    private Camera.PictureCallback pictcallback = new Camera.PictureCallback() {
        // Raw JPEG bytes from takePicture.
        @Override
        public void onPictureTaken(byte[] data, final Camera camera) {

            // The preview restarts at once so the live view returns while the shot is processed;
            // the shutter still stays blocked through isCodeFinishi.
            if (camera != null) {
                safeToTakePicture = true;
                camera.startPreview();

            }
            // File writing, cropping and decoding run off the main thread; results come back
            // through the delegate and mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(saveToPhotoAlbum){
                        // Files are named by the current time in milliseconds.
                        picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis()+".jpg");
                    }else {
                        picture = new File(getDir("pictures", Context.MODE_PRIVATE), System.currentTimeMillis()+".jpg");
                    }

                    try {

                        FileOutputStream fos = new FileOutputStream(picture);
                        try {
                            // A JPEG over 512000 bytes is decoded at reduced size and re-encoded
                            // by byteToBitmap; a smaller one is written unchanged.
                            if (data.length>512000){
                                byteToBitmap(data,fos);
                            }else {
                                fos.write(data);
                            }
                        } finally {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a failed write no decode is started, so message 11 never comes; the
                        // gate is reopened on the main thread to keep the buttons usable.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                isCodeFinishi = true;
                            }
                        });
                        return;
                    }


                    //开启异步线程识别二维码
                    // 识别图片中的二维码
                    BitmapFactory.Options options = null;
                    options = new BitmapFactory.Options();
                    // A sample size of 2 halves each dimension for decoding, so a 4000x3000 shot
                    // becomes 2000x1500.
                    options.inSampleSize = 2;
                    options.inScaled = false;
                    ByteArrayInputStream stream = new ByteArrayInputStream(data);
                    Bitmap bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(stream, null, options)).get();

                    // Left-top crop: the left third of the width and the top half of the height;
                    // for 2000x1500 that is 666x750 at (0,0).
                    Bitmap leftTopBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 3, bitmap.getHeight() / 2);
                    // Crop files go to the public Pictures directory whatever saveToPhotoAlbum
                    // says; their paths are reported in the broadcasts.
                    qrLeftTop = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                    try {
                        FileOutputStream out = new FileOutputStream(qrLeftTop);
                        leftTopBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.close();
                        zBarView.decodeQRCode(qrLeftTop.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null result keeps the pair count in onScanQRCodeSuccess able to reach
                        // two.
                        postEmptyScanResult();
                    }

                    // Despite its name, this crop is the right third and bottom half: for
                    // 2000x1500 it starts at (1333,750) and measures 666x750.
                    Bitmap rightTopBitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() * 2 / 3, bitmap.getHeight() / 2, bitmap.getWidth() / 3, bitmap.getHeight() / 2);
                    qrRightBottom = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                    try {
                        FileOutputStream out = new FileOutputStream(qrRightBottom);
                        rightTopBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.close();
                        zBarView.decodeQRCode(qrRightBottom.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        postEmptyScanResult();
                    }
                }
            }).start();

        }
    };


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs on
     * the main thread's looper and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            switch (msg.what) {

                // Builds the finishOne payload (url, remote file name, codeResult and both crop
                // paths) and broadcasts it with action "fastcapture.event" under the extra
                // "jsondata".
                case 11:

                    JSONObject currentObj = new JSONObject();
                    try {
                        currentObj.put("type", "finishOne");
                        currentObj.put("url", newFile.getAbsolutePath());
                        currentObj.put("remote", getFileName(newFile.getAbsolutePath()));
                        currentObj.put("codeResult", currentCodeResult);
                        currentObj.put("leftTopUrl", qrLeftTop.getAbsolutePath());
                        currentObj.put("rightBottomUrl", qrRightBottom.getAbsolutePath());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Intent localIntent = new Intent();
                    localIntent.setAction("fastcapture.event");
                    localIntent.putExtra("jsondata", currentObj.toString());
                    sendBroadcast(localIntent);
                    // Reopens the ok, exit and shutter buttons now that the shot is fully
                    // recorded.
                    isCodeFinishi = true;
                    // Appending to paths and selectedKey here, after codeResult got its entry in
                    // onScanQRCodeSuccess, keeps the three lists index-aligned. The key comes from
                    // the tab selected at this moment.
                    paths.add(newFile.getAbsolutePath());
                    selectedKey.add(list.get(tab_rg.getSelectedTabPosition()).key);
                    updateNum();


                    Glide.with(MyCameraActivity.this).load(newFile).dontAnimate().into(img_temple);

                    CharSequence text = tab_rg.getTabAt(tab_rg.getSelectedTabPosition()).getText();
                    tv_type.setText(text);

                    // Re-arms the shutter; the picture callback has already restarted the preview.
                    safeToTakePicture = true;
                    break;


                default:
                    break;
            }

        }
    };


    //开启预览
    private void startPreview(Camera camera, SurfaceHolder holder) {
        // The order matters: parameters are set before the holder is attached, the orientation is
        // set next, and only then does the preview start. Exceptions are printed only.
        safeToTakePicture = true;
        try {
            setupCamera(camera);
            camera.setPreviewDisplay(holder);
            CameraUtil.getInstance().setCameraDisplayOrientation(this, 0, camera);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置预览和拍照大小
    private void setupCamera(Camera camera) {
        // Uses continuous-picture focus when the camera supports it, then applies the cached
        // preview and picture sizes.
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            //设置自动聚焦
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        //获得摄像头支持的预览大小
        List<Camera.Size> previewSizes = camera.getParameters()
                .getSupportedPreviewSizes();
        if (preSize == null) {
            preSize = getCloselyPreSize(cameraViewWidth, cameraViewHeight, previewSizes);
        }
        parameters.setPreviewSize(preSize.width, preSize.height);
        if (pictrueSize == null) {
            pictrueSize = getCloselyPreSizeForPic(cameraViewWidth, cameraViewHeight, parameters.getSupportedPictureSizes());
        }
        parameters.setPictureSize(pictrueSize.width, pictrueSize.height);
        camera.setParameters(parameters);

    }

    /**
     * Returns the preview size matching the surface aspect ratio, swapping width and height first
     * when mIsPortrait is true. Sizes whose float width/height equals the surface ratio exactly
     * are collected first.
     */
    private Camera.Size getCloselyPreSize(int surfaceWidth, int surfaceHeight, List<Camera.Size> preSizeList) {

        int ReqTmpWidth;
        int ReqTmpHeight;
        // 当屏幕为垂直的时候需要把宽高值进行调换，保证宽大于高
        if (mIsPortrait) {
            ReqTmpWidth = surfaceHeight;
            ReqTmpHeight = surfaceWidth;
        } else {
            ReqTmpWidth = surfaceWidth;
            ReqTmpHeight = surfaceHeight;
        }
        //先查找preview中是否存在与surfaceview相同宽高的尺寸
        List<Camera.Size> PreSizelis = new ArrayList<>();
        for (Camera.Size size : preSizeList) {
            if ((float) size.width / size.height == (float) ReqTmpWidth / ReqTmpHeight) {
                PreSizelis.add(size);
            }
        }

        // With no exact match, the size with the smallest ratio difference wins, and on a tie the
        // first one kept. For example, with a 2340x1080 surface (ratio 2.167), 1920x1080 (diff
        // 0.389) beats 1440x1080 (diff 0.833). An empty list returns null.
        if (PreSizelis.size() <= 0) {
            float previewDisparity = Float.MAX_VALUE;
            float tem;
            float surfaceRadio = (float) ReqTmpWidth / ReqTmpHeight;
            Camera.Size currentSize = null;
            for (Camera.Size size : preSizeList) {
                tem = Math.abs(surfaceRadio - (float) size.width / size.height);
                if (tem < previewDisparity) {
                    previewDisparity = tem;
                    currentSize = size;
                }
            }
            return currentSize;
        }
        else {

            // Starts from the first match. For each adjacent pair where the earlier width is
            // larger, it takes the earlier size if it is wider than the current pick. For example,
            // widths [1280, 1920, 1440] yield 1920.
            Camera.Size cuSize=PreSizelis.get(0);
            for (int i=0;i<PreSizelis.size()-1;i++){

                int value = PreSizelis.get(i).width;
                int value1 = PreSizelis.get(i+1).width;
                if (value>value1){
                    if (cuSize.width<PreSizelis.get(i).width){
                        cuSize=PreSizelis.get(i);
                    }
                }

            }
            return cuSize;

        }
    }

    /**
     * Picture-size counterpart of getCloselyPreSize, with the same portrait swap and exact-ratio
     * filter.
     */
    private Camera.Size getCloselyPreSizeForPic(int surfaceWidth, int surfaceHeight, List<Camera.Size> preSizeList) {

        int ReqTmpWidth;
        int ReqTmpHeight;
        // 当屏幕为垂直的时候需要把宽高值进行调换，保证宽大于高
        if (mIsPortrait) {
            ReqTmpWidth = surfaceHeight;
            ReqTmpHeight = surfaceWidth;
        } else {
            ReqTmpWidth = surfaceWidth;
            ReqTmpHeight = surfaceHeight;
        }
        //先查找preview中是否存在与surfaceview相同宽高的尺寸
        List<Camera.Size> PreSizelis = new ArrayList<>();
        for (Camera.Size size : preSizeList) {
            if ((float) size.width / size.height == (float) ReqTmpWidth / ReqTmpHeight) {
                PreSizelis.add(size);
            }
        }

        // Without an exact match, only sizes at least as wide as the requested width count. With
        // <=, a later size of equal ratio difference replaces an earlier one. The result is null
        // if no size is wide enough.
        if (PreSizelis.size() <= 0) {
            float previewDisparity = Float.MAX_VALUE;
            float tem;
            float surfaceRadio = (float) ReqTmpWidth / ReqTmpHeight;
            Camera.Size currentSize = null;
            for (Camera.Size size : preSizeList) {
                tem = Math.abs(surfaceRadio - (float) size.width / size.height);
                if (tem <= previewDisparity) {
                    if (size.width>=ReqTmpWidth){
                        previewDisparity = tem;
                        currentSize = size;
                    }
                }
            }
            return currentSize;
        }

        else {

            // Exact matches are sorted by ascending width, so the last element, the widest, is
            // returned.
            Collections.sort(PreSizelis, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size lhs, Camera.Size rhs) {
                    return lhs.width - rhs.width;
                }
            });


            return PreSizelis.get(PreSizelis.size() - 1);

        }


    }

    /**
     * The surface's lifecycle drives the camera: it opens on creation, restarts the preview on
     * change and releases on destruction.
     */
    class CameraView extends SurfaceView {

        private final SurfaceHolder holder;

        public CameraView(Context context) {
            super(context);
            holder = getHolder();
            SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                    // The surface size is recorded before startPreview because setupCamera needs
                    // it for the first size choice.
                    camera = Camera.open();
                    cameraViewWidth = getWidth();
                    cameraViewHeight = getHeight();
                    startPreview(camera, holder);

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    camera.stopPreview();
                    startPreview(camera, holder);

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Releasing and nulling the camera stops the touch listener from using it
                    // after the surface is gone.
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            };
            holder.addCallback(callback);
        }
    }

    /**
     * Returns the "/ocrDemo" directory under external storage, creating it when needed, or an
     * empty string when external storage is not mounted.
     */
    public String getTicketPicPath() {
        String path = "";
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getPath()
                    + "/ocrDemo";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return path;
    }


    /**
     * Picks a subsample so the decoded width lands near 2000 pixels, comparing |w/4-2000|,
     * |w/2-2000| and |w-2000|. It uses 4 when the quarter width is closest, else 2. For example,
     * width 8000 gives distances 0, 2000 and 6000, so 4 and a 2000-wide result; width 4000 gives
     * 2.
     */
    public void byteToBitmap(byte[] data, FileOutputStream fos){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap bm;

        int p1 = Math.abs(pictrueSize.width/4-2000);
        int p2 = Math.abs(pictrueSize.width/2-2000);
        int p3 = Math.abs(pictrueSize.width-2000);
        int min = Collections.min(Arrays.asList(p1, p2, p3));
        opts.inSampleSize = 2;
        opts.inScaled = false;
        if (min==p1){

            opts.inSampleSize = 4;

        }
        InputStream fis = new ByteArrayInputStream(data);
        SoftReference<Bitmap> befor = new SoftReference<Bitmap>(BitmapFactory.decodeStream(fis, null, opts));

        bm = befor.get();

        // The output quality is the requested quality capped at 90. The stream is written here,
        // but the caller still owns it and closes it.
        if (quality >= 90) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        }else {
            bm.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        }


        try {
            bm.recycle();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Crops from the top-left corner a region l wide and t high in view units. It returns null
     * unless l > 0 and t >= 0.
     */
    public Bitmap getCropBitmap(Bitmap bm, int l, int t, boolean isDel) {
        if ((l > 0) && (t >= 0)) {//>=0
            mFocusRect.left = 0;
            mFocusRect.right = l;
            mFocusRect.top = 0;
            mFocusRect.bottom = t;
            bm = makeCropBitmap(bm, mFocusRect, getImageMatrixRect(l), l,
                    t, isDel);

        } else {
            return null;
        }
        return bm;
    }

    private Matrix matrix = new Matrix();
    private RectF mFocusRect = new RectF();

    /**
     * @param cw 显示图片的边框宽
     */
    private RectF getImageMatrixRect(int cw) {
        // Maps a cw-by-cw square through matrix; with an identity matrix it stays (0,0,cw,cw).
        RectF src = new RectF();
        src.set(0, 0, cw, cw);
        matrix.mapRect(src);
        return src;
    }

    /**
     * @param mFocusRect      在屏幕中选取的相框
     * @param mImageMatrixRec 实际拍照显示的图
     * @param cw              显示图片的边框宽
     * @param ch              显示图片的边框高
     */
    private Bitmap makeCropBitmap(Bitmap bm, RectF mFocusRect,
                                  RectF mImageMatrixRec, int cw, int ch, boolean isDel) {
        int l, t, w, h;
        Bitmap crop_bp = bm;
        // ratio converts view units to bitmap pixels. For example, a 500-wide image rect over a
        // 2000-wide bitmap gives 0.25, so a 500x300 focus rect becomes a 2000x1200 crop. The crop
        // is clamped to the bitmap bounds, then scaled to cw x ch when its size differs.
        float ratio = mImageMatrixRec.width() / bm.getWidth();// 缩放比例
        l = (int) ((mFocusRect.left - mImageMatrixRec.left) / ratio);
        t = (int) ((mFocusRect.top - mImageMatrixRec.top) / ratio);
        w = (int) (mFocusRect.width() / ratio);
        h = (int) (mFocusRect.height() / ratio);

        if (l < 0)
            l = 0;
        if (t < 0)
            t = 0;
        if (l + w > bm.getWidth())
            w = bm.getWidth() - l;
        if (t + h > bm.getHeight())
            h = bm.getHeight() - t;
        try {
            crop_bp = Bitmap.createBitmap(bm, l, t, w, h);
            if (cw != w || ch != h) {
                crop_bp = Bitmap.createScaledBitmap(crop_bp, cw, ch, true);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return crop_bp;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // The viewer's 201 result replaces all three lists. The thumbnail and type label then show
        // the last photo and its tab value, or the default drawable and label when the list is
        // empty.
        if (requestCode == 101 && resultCode == 201) {

            paths = data.getStringArrayListExtra("paths");

            selectedKey = data.getStringArrayListExtra("selectedKey");

            codeResult = data.getStringArrayListExtra("codeResult");

            if (paths != null && paths.size() > 0) {
                String pathAtIndex = paths.get(paths.size() - 1);
                Glide.with(this).load(pathAtIndex).dontAnimate().into(img_temple);
                tv_type.setText(list.get(getSelectIndex(selectedKey.get(selectedKey.size() - 1))).value);
            } else {
                int mipmap = findR("fyplugin_default", "drawable");
                Glide.with(this).load(mipmap).dontAnimate().into(img_temple);
                tv_type.setText("票据种类");
            }
            //跟新数量
            updateNum();

        } else if (requestCode == 99&&resultCode==Activity.RESULT_OK) {
            // Merges photos picked in MultiImageActivity. ImageInfo's paths, codeResult,
            // paths_leftTop and paths_rightBottom are read by the same index, so they must have
            // equal lengths.
            ImageInfo imageInfo = (ImageInfo) data.getSerializableExtra("imageInfo");
            if (imageInfo != null && imageInfo.paths.size()>0){

                paths.addAll(imageInfo.paths);
                codeResult.addAll(imageInfo.codeResult);
                updateNum();
                Glide.with(this).load(paths.get(paths.size() - 1)).dontAnimate().into(img_temple);
                try {
                    JSONObject currentObj = new JSONObject();
                    JSONArray jsonArray=new JSONArray();
                    for (int i = 0; i < imageInfo.paths.size(); i++) {
                        // Every merged photo is tagged with the currently selected tab's key,
                        // keeping selectedKey aligned with paths.
                        selectedKey.add(list.get(tab_rg.getSelectedTabPosition()).key);
                        JSONObject item = new JSONObject();
                        item.put("url", imageInfo.paths.get(i));
                        item.put("remote", getFileName(imageInfo.paths.get(i)));
                        item.put("codeResult", imageInfo.codeResult.get(i));
                        item.put("leftTopUrl", imageInfo.paths_leftTop.get(i));
                        item.put("rightBottomUrl", imageInfo.paths_rightBottom.get(i));
                        jsonArray.put(item);
                    }
                    currentObj.put("type", "finishMulti");
                    currentObj.put("data", jsonArray);
                    Intent localIntent = new Intent();
                    localIntent.setAction("fastcapture.event");
                    localIntent.putExtra("jsondata", currentObj.toString());
                    // Unlike finishOne, the finishMulti broadcast is addressed to one explicit
                    // component.
                    localIntent.setComponent(new ComponentName("edu.selnotro.infoplus.taskcenter","edu.selnotro.infoplus.taskcenter.act.CordovaViewAct"));
                    sendBroadcast(localIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns the last index whose key equals the given key, or 0 when none matches, so an unknown
     * key shows the first tab's value.
     */
    private int getSelectIndex(String key) {

        //持有的index
        int index = 0;
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).key.equals(key)) {

                index = i;

            }
        }
        return index;

    }

    /**
     * 删除指定图片
     */
    private void DeleteImage(String filePath) {

        // Finds the MediaStore row whose DATA column equals the path and deletes it through the
        // content resolver. A file not indexed there is deleted directly.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = getContentResolver();
        Cursor cursor = MediaStore.Images.Media.query(cr, uri, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{filePath}, null);
        if (cursor.moveToFirst()) {
            long imgId = cursor.getLong(0);
            Uri picurl = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgId);
            getContentResolver().delete(picurl, null, null);
        } else {

            File file = new File(filePath);
            file.delete();
        }
        cursor.close();
    }

    /**
     * Posts a null result to the main thread so a failed crop still counts as one of the pair.
     */
    private void postEmptyScanResult() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onScanQRCodeSuccess(null);
            }
        });
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app package.
     */
    private int findR(String name, String type) {
        return getApplication().getResources().getIdentifier(
                name,
                type,
                getApplication().getPackageName()
        );
    }


    /**
     * Streams the file through MD5 in 2048-byte chunks and returns 32 lowercase hex characters, or
     * null on any exception; the stream is closed in every case.
     */
    public static String getMD5(File file) {
        FileInputStream fileInputStream = null;
        try {
            MessageDigest MD5 = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            int length = -1;
            while ((length = fileInputStream.read(buffer)) != -1) {
                MD5.update(buffer, 0, length);
            }
            return byteToHexString(MD5.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    static char[] hexdigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Writes each of the first 16 bytes as two hex characters, high nibble first. The & 15 mask
     * removes the sign extension, so byte 0xA7 (-89) becomes "a7".
     */
    private static String byteToHexString(byte[] bytes) {
        char[] chars = new char[32];

        int i = 0;
        for (int k = 0; i < 16; ++i) {
            byte tem = bytes[i];
            chars[k++] = hexdigits[tem >>> 4 & 15];
            chars[k++] = hexdigits[tem & 15];
        }
        return new String(chars);
    }

    /**
     * Shows the photo count badge when any photo exists and hides it at zero.
     */
    private void updateNum() {

        if (paths.size() > 0) {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(paths.size() + "");
        } else {
            tv_num.setVisibility(View.GONE);
        }

    }


    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    private void changeInvoiceType(String invoiceType) {

    }


    /**
     * Returns the text after the last '/', so "/a/b.jpg" gives "b.jpg"; a path with no slash gives
     * null.
     */
    public String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");

        if (start != -1) {

            return pathandname.substring(start + 1, pathandname.length());

        }

        return null;

    }

    /**
     * Saves the three aligned lists and chooseMode so a recreated activity keeps its captured
     * photos.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList("paths", paths);
        outState.putStringArrayList("selectedKey", selectedKey);
        outState.putStringArrayList("codeResult", codeResult);
        outState.putInt("chooseMode", chooseMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the views already exist; the lists are replaced, the thumbnail
        // and count badge refreshed, and the multi-image entry hidden again for modes 0 and 2.
        super.onRestoreInstanceState(savedInstanceState);
        paths = savedInstanceState.getStringArrayList("paths");
        selectedKey = savedInstanceState.getStringArrayList("selectedKey");
        codeResult = savedInstanceState.getStringArrayList("codeResult");
        chooseMode = savedInstanceState.getInt("chooseMode");
        if (paths != null && paths.size() > 0) {
            String pathAtIndex = paths.get(paths.size() - 1);
            Glide.with(this).load(pathAtIndex).dontAnimate().into(img_temple);
        }
        updateNum();
        if (chooseMode==0||chooseMode==2){
            ll_multi.setVisibility(View.GONE);
        }
    }
}
