/*
 * Lets the user draw a signature with a finger, crops the drawing to the area that was touched,
 * recompresses it as JPEG until it fits a size chosen by the "compress" extra, and returns it as a
 * base64 data URI. The touch listener draws line segments onto an off-screen bitmap and widens a
 * bounding box. The click listener clears that state, backs out with result 100, or asks for
 * confirmation and then calls saveBitmap. saveBitmap works on a worker thread through a temporary
 * file and getDesRectBitmap, then hands the string to mHandler, which sets result 205 and
 * finishes.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SingnatureActivity extends Activity {

    /**
     * Size tier from the launching intent: 1 aims for at most 15 KB, 2 for at most 10 KB, and any
     * other value for 5 KB in the last loop of saveBitmap.
     */
    private int compress;

    /**
     * Bounding box of every point touched while drawing, in iv_canvas coordinates. All four being
     * zero means nothing is drawn yet; ACTION_DOWN relies on that to spot the first stroke, and
     * resumeCanvas sets them back to zero.
     */
    private float rectTop = 0;
    private float rectLeft = 0;
    private float rectRight = 0;
    private float rectBottom = 0;

    /**
     * Off-screen drawing surface the size of iv_canvas, with canvas drawing into it; saveBitmap
     * later replaces it with the cropped and downsampled versions.
     */
    private Bitmap baseBitmap;
    private Canvas canvas;
    private Paint paint;

    private ImageView iv_canvas;
    private ImageView iv_back;
    private ImageView iv_confirm;
    private ImageView iv_clear;
    private TextView tv_tip;

    /**
     * Used only to clamp the padded crop rectangle in getDesRectBitmap.
     */
    private int screenHeight;
    private int screenWidth;
    private String base64Str;

    /**
     * Number of ACTION_MOVE events since the last clear; below 20 the confirm button treats the
     * signature as too short. isMove records that at least one move happened, so confirm does
     * nothing on an empty pad.
     */
    private int count;
    private boolean isMove = false;

    /**
     * Receives the finished data URI from the worker thread in saveBitmap: code 10 carries the
     * string in obj, which goes into the "base64Str" extra with result code 205 before the
     * activity closes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    base64Str = (String) msg.obj;
                    isMove = false;
                    Intent intent = new Intent();
                    intent.putExtra("base64Str", base64Str);
                    setResult(205, intent);
                    finish();
                default:
                    break;
            }
        }
    };

    /**
     * startX/startY keep the end of the previous segment, so each move draws from the last point
     * to the new one and the stroke stays continuous.
     */
    private View.OnTouchListener touch = new View.OnTouchListener() {

        float startX;
        float startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (baseBitmap == null) {
                        // Built on the first touch rather than in onCreate because iv_canvas only
                        // has a width and height after layout; the white fill gives the exported
                        // JPEG a white background.
                        baseBitmap = Bitmap.createBitmap(iv_canvas.getWidth(), iv_canvas.getHeight(), Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(baseBitmap);
                        canvas.drawColor(Color.WHITE);
                    }
                    startX = event.getX();
                    startY = event.getY();
                    // First touch after a clear: the box is seeded with this single point and the
                    // hint text is hidden.
                    if (rectBottom == 0 && rectLeft == 0 && rectRight == 0 && rectTop == 0) {
                        rectLeft = startX;
                        rectRight = startX;

                        rectTop = startY;
                        rectBottom = startY;
                        tv_tip.setVisibility(View.GONE);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float stopX = event.getX();
                    float stopY = event.getY();
                    isMove = true;
                    count++;
                    // Min/max update of the box; e.g. with left at 120, a move to x 95 sets left
                    // to 95, while a move to x 140 leaves it at 120.
                    rectLeft = stopX > rectLeft ? rectLeft : stopX;
                    rectRight = stopX > rectRight ? stopX : rectRight;
                    rectTop = stopY > rectTop ? rectTop : stopY;
                    rectBottom = stopY > rectBottom ? stopY : rectBottom;
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                    startX = event.getX();
                    startY = event.getY();
                    // Setting the same bitmap again makes the image view show the new segment.
                    iv_canvas.setImageBitmap(baseBitmap);
                    break;
                default:
                    break;
            }
            // Returning true claims the gesture, so MOVE events keep arriving after DOWN.
            return true;
        }

    };

    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Ids are resolved by name through findR at each click, so the layout only needs views
            // with these names.
            if (id == findR("iv_confirm", "id")) {
                // Nothing happens if no move has been recorded since the last clear.
                if (isMove) {
                    // Fewer than 20 moves: the dialog asks whether to clear and sign again, and
                    // its positive button calls resumeCanvas. Otherwise a second dialog asks to
                    // confirm use of the signature, and its positive button starts saveBitmap.
                    if (count < 20) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SingnatureActivity.this);
                        builder.setTitle("提示")
                                .setMessage("签名不符合规范，是否清除重签")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        resumeCanvas();
                                    }
                                })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                        builder.create().show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SingnatureActivity.this);
                        builder.setTitle("提示")
                                .setMessage("确定使用此签名吗")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveBitmap();
                                    }
                                })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                        builder.create().show();
                    }
                }
            } else if (id == findR("iv_clear", "id")) {
                resumeCanvas();
            } else if (id == findR("iv_back", "id")) {
                // Result 100 tells the caller the user left without a signature.
                setResult(100);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏。
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏。

        // The layout is looked up by name through findR, like the view ids below.
        setContentView(findR("activity_signature", "layout"));

        // Defaults to tier 1, the 15 KB target, when the extra is missing.
        compress = getIntent().getIntExtra("compress", 1);

        //设置属性
        paint = new Paint();
        paint.setStrokeWidth(10);
        paint.setColor(Color.BLACK);

        //获取屏幕宽高
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        // Full display size in pixels, used as the right and bottom limits when the crop box is
        // padded.
        display.getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        //init view
        iv_canvas = (ImageView) findViewById(findR("iv_canvas", "id"));
        iv_back = (ImageView) findViewById(findR("iv_back", "id"));
        iv_confirm = (ImageView) findViewById(findR("iv_confirm", "id"));
        iv_clear = (ImageView) findViewById(findR("iv_clear", "id"));
        tv_tip = findViewById(findR("tv_tip", "id"));

        //added to imageview
        iv_canvas.setOnTouchListener(touch);
        iv_back.setOnClickListener(click);
        iv_clear.setOnClickListener(click);
        iv_confirm.setOnClickListener(click);
    }

    /**
     * Looks up a resource id by name and type in the application package; getIdentifier returns 0
     * when no such resource exists.
     */
    private int findR(String Name, String defType) {
        return getApplication().getResources().getIdentifier(Name, defType, getApplication().getPackageName());
    }

    /**
     * 保存文件
     */
    protected void saveBitmap() {
        // Runs in order: write the full canvas to a timestamped JPEG, decode only the padded box
        // from that file, halve the resolution until the file is under 100 KB, then lower JPEG
        // quality until the bytes fit the tier, and post the data URI. Any exception is printed
        // and nothing is posted, so the activity stays open.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                    FileOutputStream fos = new FileOutputStream(file);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    baseBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.write(bos.toByteArray());
                    fos.close();

                    //裁剪
                    FileInputStream fis = new FileInputStream(file);
                    // The crop reads back from the saved file because getDesRectBitmap decodes
                    // from a stream; the float box is truncated to ints.
                    Bitmap bitmap = getDesRectBitmap((int) rectLeft, (int) rectTop, (int) rectRight, (int) rectBottom, fis);
                    fis.close();
                    fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    baseBitmap = bitmap;

                    //保证压缩到100K以下

                    while (true) {
                        // Each pass decodes with inSampleSize 2, halving width and height, and
                        // rewrites at quality 100; e.g. a 1000x400 crop becomes 500x200. The
                        // bounds-only decode before it only fills options and returns no pixels.
                        if ((file.length() / 1024) < 100) break;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        Bitmap bm = BitmapFactory.decodeFile(file.getPath(), options);
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = 2;
                        bm = BitmapFactory.decodeFile(file.getPath(), options);
                        fos = new FileOutputStream(file);
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        baseBitmap = bm;
                    }

                    // bos is reused to hold the final bytes that are written out and encoded.
                    bos.reset();
                    baseBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    //将图片大小压缩到指定范围内
                    int options2 = 80;
                    int comp = 15;
                    // Sizes are compared after integer division by 1024, so e.g. 16383 bytes
                    // counts as 15 KB and already meets tier 1.
                    if (compress == 1) comp = 15;
                    else if (compress == 2) comp = 10;
                    else comp = 5;
                    // Quality steps down 80, 70, ..., 10, then 8, 6, 4, 2. After compressing at 2
                    // the loop stops even if the bytes are still over the target.
                    while (bos.toByteArray().length / 1024 > comp) {
                        bos.reset();
                        baseBitmap.compress(Bitmap.CompressFormat.JPEG, options2, bos);
                        if (options2 > 10) options2 -= 10;
                        else if (options2 > 2) options2 -= 2;
                        else break;
                    }
                    fos = new FileOutputStream(file);
                    fos.write(bos.toByteArray());
                    fos.close();
                    //拼接
                    String s = "data:image/jpg;base64,"+Base64.encodeToString(bos.toByteArray(),Base64.DEFAULT);

                    // The file only served as a staging area for cropping and downsampling, so it
                    // is removed before the result is posted.
                    if (file.exists()) file.delete();

                    Message msg = new Message();
                    msg.obj = s;
                    msg.what = 10;
                    // The result goes through mHandler so setResult and finish run off the worker
                    // thread.
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }


    /**
     * 获取在指定区域的bitmap
     */
    private Bitmap getDesRectBitmap(int left, int top, int right, int bottom, InputStream input) {

        //处理上下左右越界的问题（留出一定的余量）
        if (left > 20) {
            // Pads the box by 20 px on each side, clamped to 0 on the left and top and to the
            // screen size on the right and bottom; e.g. x from 10 to 300 on a 1080-wide screen
            // becomes 0 to 320.
            left -= 20;
        } else left = 0;
        if (top > 20) {
            top -= 20;
        } else top = 0;
        if ((right + 20) <= screenWidth) {
            right += 20;
        } else right = screenWidth;
        if ((bottom + 20) <= screenHeight) {
            bottom += 20;
        } else bottom = screenHeight;

        // 加载一个本地的图片
        Bitmap bitmap = null;
        Rect rect = new Rect(left, top, right, bottom);
        try {
            // 采用区域解码
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(input, true);
            bitmap = decoder.decodeRegion(rect, null);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 清空绘图状态，初始化画布
     */
    protected void resumeCanvas() {
        // Does nothing before the first touch, when no bitmap exists. Otherwise it swaps in a
        // fresh white bitmap and resets the box, move flag and counter, so the next DOWN counts as
        // a first stroke and the hint shows again.
        if (baseBitmap != null) {
            baseBitmap = Bitmap.createBitmap(iv_canvas.getWidth(),
                    iv_canvas.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(baseBitmap);
            canvas.drawColor(Color.WHITE);
            iv_canvas.setImageBitmap(baseBitmap);
            rectTop = 0;
            rectLeft = 0;
            rectRight = 0;
            rectBottom = 0;
            isMove = false;
            count = 0;
            tv_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending result message so setResult and finish aren't run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
