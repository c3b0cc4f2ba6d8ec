/*
 * Lets the user pick images from the device's external media store in a grid, then shrinks,
 * rotates and saves each pick, crops two corner regions from it, and scans the top-left crop for a
 * QR code before returning. Two cursor loaders feed the screen. One gives ids and orientation,
 * which the adapter passes to the image fetcher to draw thumbnails. The other gives file paths and
 * orientation, which are read when a cell is tapped. Taps toggle a per-position check state and
 * record path and rotation in fileNames, while maxImages counts the slots left. Commit runs
 * ResizeImagesTask, keeps its result in returnInfo and hands each top-left crop to the ZBar view;
 * the activity finishes with RESULT_OK once one scan result per saved path has arrived.
 */
package qualevan.cordova.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Acts as loader callback for both cursors, grid tap listener, button listener and receiver of
 * ZBar scan results, so every event of the screen is handled on this one instance.
 */
public class MultiImageActivity extends Activity implements
        LoaderManager.LoaderCallbacks<Cursor>, OnItemClickListener,
        OnClickListener, QRCodeView.Delegate {

    private GridView gv;
    private Button btn_cancel, btn_commit;
    private ZBarView zbarview;
    private MyAdapter myAdapter;
    /**
     * Thumbnail size passed to the fetcher: a quarter of the display width, e.g. 270 on a
     * 1080-pixel-wide screen.
     */
    private int colWidth;
    /*
     * 所有图片
     */
    private Cursor imagecursor;
    /**
     * Path and orientation cursor from the CURSORLOADER_REAL loader; it stays null until loaded or
     * after a reset, and onItemClick ignores taps while it is null.
     */
    private Cursor actualimagecursor;
    private int image_column_index, actual_image_column_index, orientation_column_index;
    /**
     * Column index of orientation in the thumbnail cursor; it is -1 when the column is missing.
     */
    private int image_column_orientation;
    /**
     * Target bounds read by calculateScale; a value of 0 means no limit on that side, and both at
     * 0 means no scaling at all.
     */
    private double desiredWidth;
    private double desiredHeight;
    private final ImageFetcher fetcher = new ImageFetcher();
    /**
     * Checked state per grid position; a position never stored reads as false, so every cell
     * starts unchecked.
     */
    private SparseBooleanArray checkStatus = new SparseBooleanArray();
    /**
     * Selected file path mapped to its rotation in degrees; keying by path means a file can be
     * selected only once.
     */
    private Map<String, Integer> fileNames = new HashMap<String, Integer>();
    private List<String> folderList;
    /**
     * Cleared by a fast scroll and set again when scrolling stops; while false, getView leaves
     * thumbnails empty.
     */
    private boolean shouldRequestThumb = true;
    private int screenWidth;
    private int screenHeight;
    private ProgressDialog progress;
    /**
     * Slots left to select; decremented on select and incremented on deselect, and a tap is
     * refused with a dialog when it reaches 0.
     */
    private int maxImages = 9; // maximum images the user shoose
    private int maxImageCount = 9; // 指定可以选中的照片的最大值
    /**
     * Number of saved paths from the last run of the resize task.
     */
    private int totalCount = 0;
    private ArrayList<Integer> orientation_list;

    private static final String[] STORE_IMAGES = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION };

    /**
     * Loader ids; the callbacks use them to tell which cursor has arrived or been reset.
     */
    private final static int CURSORLOADER_THUMBS = 0;
    private final static int CURSORLOADER_REAL = 1;

    /**
     * Result of the resize task, kept so that scan callbacks arriving later can append to its
     * codeResult list.
     */
    private ImageInfo returnInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(findR("activity_mutilimage", "layout"));
        // Starts with no selections, so a commit before any tap returns RESULT_CANCELED.
        fileNames.clear();

        colWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;

        initView();
    }

    private void initView() {
        gv = (GridView) findViewById(findR("gv", "id"));
        btn_cancel = (Button) findViewById(findR("btn_cancel", "id"));
        btn_commit = (Button) findViewById(findR("btn_commit", "id"));
        zbarview = (ZBarView) findViewById(findR("zbarview", "id"));
        btn_cancel.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        zbarview.setDelegate(this);

        // 获得屏幕分辨率
        WindowManager windowManager = getWindow().getWindowManager();
        // Full screen size in pixels, later used as the bound when the stored image is decoded
        // again for cropping.
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        myAdapter = new MyAdapter();
        gv.setAdapter(myAdapter);
        // A transparent selector hides the default highlight; selection is shown only by the
        // iv_select icon.
        gv.setSelector(new ColorDrawable(0));
        gv.setOnScrollListener(new OnScrollListener() {

            // Scroll-speed state kept on the listener: the first visible position last seen and
            // the time it last changed.
            private int lastFirstItem = 0;
            private long timestamp = System.currentTimeMillis();

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, thumbnails are allowed again and the grid is redrawn so
                // cells skipped during a fast scroll get fetched.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    shouldRequestThumb = true;
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

                // Speed is one row step over the elapsed time: a change after 250 ms gives 4 per
                // second, below 12 visible items, so thumbs load; after 50 ms it gives 20, so they
                // are skipped. A zero gap gives infinity, which also skips them.
                long now = System.currentTimeMillis();
                float timeSinceLastStart = (float) (now - timestamp);
                if (firstVisibleItem != lastFirstItem) {
                    lastFirstItem = firstVisibleItem;
                    timestamp = System.currentTimeMillis();
                    float imagesPerSecond = (1.0f / timeSinceLastStart * 1000.0f);
                    shouldRequestThumb = imagesPerSecond < visibleItemCount;
                }
            }
        });
        gv.setOnItemClickListener(this);

        // Both queries start together; onLoadFinished sorts out which cursor has arrived by loader
        // id.
        getLoaderManager().initLoader(CURSORLOADER_THUMBS, null, this);
        getLoaderManager().initLoader(CURSORLOADER_REAL, null, this);

        // Non-cancelable dialog shown on commit; it is dismissed on every path that finishes the
        // activity.
        progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setTitle("图片处理中");
        progress.setMessage("请耐心等待");
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        final Uri baseUri = Media.EXTERNAL_CONTENT_URI;

        // Only the columns needed by the given loader are queried.
        List<String> cols = new ArrayList<String>();
        // The thumbnail loader needs the row _ID for the fetcher, and the real loader needs DATA
        // as the file path; both also take orientation.
        switch (id) {
        case CURSORLOADER_THUMBS: // thumbnails
            cols.add(Media._ID);
            cols.add(MediaStore.Images.Media.ORIENTATION);
            break;
        case CURSORLOADER_REAL: // real images
            cols.add(Media.DATA);
            cols.add(MediaStore.Images.Media.ORIENTATION);
            break;
        }

        // Both loaders use the same URI, no filter and the same newest-first order, so a grid
        // position is meant to address the same image in both cursors.
        return new CursorLoader(this, baseUri,
                cols.toArray(new String[cols.size()]), null, null, "DATE_MODIFIED DESC");
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        // A null cursor is ignored and the previous cursor, if any, is kept.
        if (cursor == null) {
            return;
        }
        switch (loader.getId()) {
        case CURSORLOADER_THUMBS:
            imagecursor = cursor;
            // getColumnIndex returns -1 for a missing column; getView checks for that before
            // reading ids.
            image_column_index = imagecursor.getColumnIndex(Media._ID);
            image_column_orientation = imagecursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            // Redraws the grid, because getCount depends on this cursor.
            myAdapter.notifyDataSetChanged();
            break;
        case CURSORLOADER_REAL:
            actualimagecursor = cursor;
            actualimagecursor.getColumnNames();
            // Unlike the thumbnail branch, a missing column here throws IllegalArgumentException
            // instead of yielding -1.
            actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(Media.DATA);
            orientation_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
            break;
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> arg0) {
        // Dropping the reference makes getCount report 0 for a reset thumbnail cursor and makes
        // taps no-ops for a reset path cursor.
        if (arg0.getId() == CURSORLOADER_THUMBS) {
            imagecursor = null;
        } else if (arg0.getId() == CURSORLOADER_REAL) {
            actualimagecursor = null;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /*
         * get the image filename that was clicked
         */
        if (actualimagecursor == null) {
            return;
        }
        // A failed read yields a null path, and the tap is then ignored without changing state.
        String fileName = getImageName(position);
        int rotationDegree = getImageRotation(position);
        if (fileName == null) {
            return;
        }

        boolean newState = !isChecked(position);
        // maximum allo exceeded, show a dialog
        if (newState && maxImages == 0) {
            newState = false;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("最多 " + maxImageCount + " 张图片");
            builder.setMessage("您一次最多能够选择 " + maxImageCount + " 张图片.");
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        } else {

            if (newState) {
                // add the filename to the result array list
                fileNames.put(fileName, new Integer(rotationDegree));
                // single image selection just creates the array and
                // returns, skip this processing
                if (maxImageCount == 1) {
                } else {
                    maxImages--;
                    ImageView iv_select = (ImageView) view
                            .findViewById(findR("iv_select", "id"));
                    iv_select.setImageResource(findR("multi_check", "drawable"));
                }
            } else {
                // remove the filename and add one image back
                fileNames.remove(fileName);
                maxImages++;
                ImageView iv_select = (ImageView) view
                        .findViewById(findR("iv_select", "id"));
                iv_select.setImageResource(findR("multi_uncheck", "drawable"));
            }

        }
        // Records the final state, which is false when the dialog refused the selection.
        checkStatus.put(position, newState);
    }

    @Override
    public void onClick(View v) {
        // Button ids are compared with ids looked up by name at runtime, so they are not
        // compile-time constants.
        int id = v.getId();

        if (id == findR("btn_cancel", "id")) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == findR("btn_commit", "id")) {
            progress.show();
            Intent data = new Intent();

            // With nothing selected, commit behaves like cancel.
            if (fileNames.isEmpty()) {
                setResult(RESULT_CANCELED);
                progress.dismiss();
                finish();
            } else {
                // The map's live entry set is handed to the task and iterated on the background
                // thread.
                Set<Entry<String, Integer>> tmp = fileNames.entrySet();
                new ResizeImagesTask().execute(tmp);
            }
        }
    }

    /**
     * Picks the largest power of two that keeps both halved sides above the request. Example:
     * 4000x3000 with a request of 1000x750 gives halves 2000x1500; step 1 passes, giving 2; then
     * 2000/2 = 1000 is not above 1000, so it returns 2. An image within the request returns 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Reads bounds first, then decodes with the integer ratio of the longer side to its limit.
     * Example: 3000x2000 with desiredWidth 1080 gives 3000/1080 = 2; BitmapFactory rounds
     * non-power-of-two sample sizes down to a power of two.
     */
    public static Bitmap decodeFile(String path, int desiredWidth, int desiredHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int width = options.outWidth;
        int height = options.outHeight;
        int ratio = 1;

        options.inSampleSize = ratio;
        if (width > height) {
            if (width > desiredWidth) {
                ratio = width / desiredWidth;
                options.inSampleSize = ratio;
            }
        } else {
            if (height > desiredHeight) {
                ratio = height / desiredHeight;
                options.inSampleSize = ratio;
            }
        }
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /**
     * Decodes in one pass at a fixed sample size; it is used as a fallback when the bounded decode
     * runs out of memory.
     */
    public static Bitmap decodeFile(String path, int sampleSize) {
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /*
     * 图片压缩
     */
    private int calculateNextSampleSize(int sampleSize) {
        double logBaseTwo = (int) (Math.log(sampleSize) / Math.log(2));
        return (int) Math.pow(logBaseTwo + 1.0, 2);
    }

    /*
     * 计算图片需要压缩到多少比率
     */
    private float calculateScale(int width, int height) {
        float scaleWidth = 1.0f;
        float scaleHeight = 1.0f;
        if (this.desiredWidth > 0 || this.desiredHeight > 0) {
            if (this.desiredHeight == 0 && (double) width > this.desiredWidth) {
                scaleWidth = (float) this.desiredWidth / width;
                scaleHeight = scaleWidth;
            } else if (this.desiredWidth == 0
                    && (double) height > this.desiredHeight) {
                scaleHeight = (float) this.desiredHeight / height;
                scaleWidth = scaleHeight;
            } else {
                if ((double) width > this.desiredWidth && this.desiredWidth > 0) {
                    scaleWidth = (float) this.desiredWidth / width;
                }
                if ((double) height > this.desiredHeight && this.desiredHeight > 0) {
                    scaleHeight = (float) this.desiredHeight / height;
                }
            }
        }
        /** Put the scale instructions together */
        return scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
    }

    /**
     * 获取图片相关信息
     */
    private String getImageName(int position) {
        String fullPath = null;
        actualimagecursor.moveToPosition(position);
        try {
            fullPath = actualimagecursor.getString(actual_image_column_index);
        } catch (Exception err) {
        }
        return fullPath;
    }

    /**
     * Reads the media store orientation for the position, falling back to 0 degrees when the read
     * fails.
     */
    private int getImageRotation(int position) {
        int orientation = 0;
        actualimagecursor.moveToPosition(position);
        try {
            orientation = actualimagecursor.getInt(orientation_column_index);
        } catch (Exception err) {
            orientation = 0;
        }
        return orientation;
    }

    /*
     * 确认一张图片是否选中
     */
    public boolean isChecked(int position) {
        return checkStatus.get(position);
    }

    /**
     * Runs the image work off the UI thread; a failure is kept in asyncTaskError for
     * onPostExecute, because doInBackground cannot touch the UI.
     */
    private class ResizeImagesTask extends
            AsyncTask<Set<Entry<String, Integer>>, Void, ImageInfo> {
        private Exception asyncTaskError = null;

        @Override
        protected ImageInfo doInBackground(Set<Entry<String, Integer>>... params) {

            // Only the first argument is read; onClick always passes exactly one set.
            Set<Entry<String, Integer>> itemSet = params[0];
            Iterator<Entry<String, Integer>> iterator = itemSet.iterator();

            ArrayList<String> paths = new ArrayList<String>();
            ArrayList<String> paths_leftTop = new ArrayList<String>();
            ArrayList<String> paths_rightBottom = new ArrayList<String>();
            ArrayList<String> codeResult = new ArrayList<String>();
            ImageInfo imageInfo = new ImageInfo();
            // Starts empty and is filled later, one entry per QR scan callback.
            imageInfo.codeResult = codeResult;

            try {
                while (iterator.hasNext()) {
                    Entry<String, Integer> pairs = iterator.next();
                    String fileName = pairs.getKey();
                    File file = new File(fileName);
                    Bitmap bmp = null;

                    int rotate = pairs.getValue();

                    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                    float scale = calculateScale(options.outWidth,
                            options.outHeight);

                    // When the image is over the limits, it is decoded at a power-of-two sample
                    // size near the target and then scaled exactly inside tryToGetBitmap. Example:
                    // a 4000x3000 image at scale 0.25 targets 1000x750, which gives a sample size
                    // of 2.
                    if (scale < 1.0f) {
                        int finalWidth = (int) ((float) options.outWidth * scale);
                        int finalHeight = (int) ((float) options.outHeight * scale);
                        int sampleSize = calculateInSampleSize(options,
                                finalWidth, finalHeight);

                        boolean downsampling = true;
                        BitmapFactory.Options newOptions = new BitmapFactory.Options();
                        newOptions.inSampleSize = sampleSize;

                        try {
                            bmp = tryToGetBitmap(file, newOptions, rotate,
                                    downsampling);
                        } catch (OutOfMemoryError ex) {
                            // On out-of-memory, the load is retried at a larger sample size with
                            // no exact rescale; a second failure becomes an IOException that ends
                            // the whole batch.
                            newOptions.inSampleSize = calculateNextSampleSize(newOptions.inSampleSize);
                            try {
                                bmp = tryToGetBitmap(file, newOptions, rotate,
                                        false);
                            } catch (OutOfMemoryError OoMe) {
                                throw new IOException(
                                        "Unable to load image into memory.");
                            }
                        }
                    } else {
                        // An image within the limits is decoded at full size, then retried at 1/2
                        // and 1/4 scale after out-of-memory errors.
                        boolean downsampling = false;
                        try {
                            bmp = tryToGetBitmap(file, null, rotate,
                                    downsampling);
                        } catch (OutOfMemoryError e) {
                            try {
                                BitmapFactory.Options newOptions = new BitmapFactory.Options();
                                newOptions.inSampleSize = 2;
                                bmp = tryToGetBitmap(file, newOptions, rotate,
                                        downsampling);
                            } catch (OutOfMemoryError ex) {
                                try {
                                    BitmapFactory.Options newOptions = new BitmapFactory.Options();
                                    newOptions.inSampleSize = 4;
                                    bmp = tryToGetBitmap(file, newOptions,
                                            rotate, downsampling);
                                } catch (OutOfMemoryError ex1) {
                                    throw new IOException(
                                            "Unable to load image into memory.");
                                }
                            }
                        }
                    }
                    Bitmap mbitmap = null;
                    try {
                        // Saves the processed bitmap in the app's private "pictures" directory
                        // under the source file name; this file is renamed later.
                        File f = storeImage(bmp, file.getName());

                        try {
                            // The saved file is decoded again, bounded by the screen size, to get
                            // the bitmap that is cropped; on out-of-memory it falls back to sample
                            // sizes 4 and then 8.
                            mbitmap = decodeFile(f.getAbsolutePath(),
                                    screenWidth, screenHeight);
                        } catch (OutOfMemoryError e) {
                            try {
                                mbitmap = decodeFile(f.getAbsolutePath(), 4);
                            } catch (OutOfMemoryError ex) {
                                mbitmap = decodeFile(f.getAbsolutePath(), 8);
                            }
                        }
                        // 左上角图片处理
                        Bitmap leftTop = Bitmap.createBitmap(mbitmap, 0, 0,
                                mbitmap.getWidth() / 3,
                                mbitmap.getHeight() / 2);
                        File msaveDir = getDir("pictures", Context.MODE_PRIVATE);
                        // Crop files are named by the current time in milliseconds inside the
                        // private "pictures" directory, moved forward past any name already taken.
                        long stamp = System.currentTimeMillis();
                        String dirStr = stamp + ".jpg";
                        File fTopLeft = new File(msaveDir, dirStr);
                        while (fTopLeft.exists()) {
                            dirStr = (++stamp) + ".jpg";
                            fTopLeft = new File(msaveDir, dirStr);
                        }

                        // 将要保存图片的路径
                        FileOutputStream topOut = new FileOutputStream(fTopLeft);
                        try {
                            leftTop.compress(CompressFormat.JPEG, 90,
                                    topOut);
                        } finally {
                            topOut.close();
                        }

                        if (leftTop != null && !leftTop.isRecycled()) {
                            leftTop.recycle();
                        }
                        paths_leftTop.add(fTopLeft.getAbsolutePath());

                        // 右下角图片处理
                        Bitmap rightBottom = Bitmap.createBitmap(mbitmap,
                                mbitmap.getWidth() * 2 / 3,
                                mbitmap.getHeight() / 2,
                                mbitmap.getWidth() / 3,
                                mbitmap.getHeight() / 2);
                        File msaveDir1 = getDir("pictures", Context.MODE_PRIVATE);
                        // If this runs in the same millisecond as the top-left crop, the loop
                        // steps past the file just written, so the two names differ.
                        long stamp1 = System.currentTimeMillis();
                        String dirStr1 = stamp1 + ".jpg";
                        File fBottomRight = new File(msaveDir1, dirStr1);
                        while (fBottomRight.exists()) {
                            dirStr1 = (++stamp1) + ".jpg";
                            fBottomRight = new File(msaveDir1, dirStr1);
                        }

                        // 将要保存图片的路径
                        FileOutputStream bottomOut = new FileOutputStream(fBottomRight);
                        try {
                            rightBottom.compress(CompressFormat.JPEG, 90,
                                    bottomOut);
                        } finally {
                            bottomOut.close();
                        }

                        if (rightBottom != null && !rightBottom.isRecycled()) {
                            rightBottom.recycle();
                        }
                        paths_rightBottom.add(fBottomRight.getAbsolutePath());

                        // 原图文件处理
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                        }

                        if (mbitmap != null && !mbitmap.isRecycled()) {
                            mbitmap.recycle();
                        }

                        // The saved image is renamed to its MD5 hash in the same directory, and
                        // that hash path is what gets returned.
                        String md5 = MyCameraActivity.getMD5(f);
                        // 将图片命名改为MD5码

                        String old_picName = f.getAbsolutePath();
                        File mFile = new File(old_picName);
                        String newPathDir = f.getAbsolutePath();
                        String newPath = newPathDir.substring(0,
                                newPathDir.lastIndexOf("/") + 1)
                                + md5 + ".jpg";
                        File lastFile = new File(newPath);
                        // 成功重命名返回true，否则false
                        mFile.renameTo(lastFile);

                        // 要返回的图片列表
                        paths.add(lastFile.getAbsolutePath());
                    } catch (IOException e) {
                        throw e;
                    }
                }

                // The three lists are filled in the same loop order, so index i in each belongs to
                // the same selected image.
                imageInfo.paths = paths;
                imageInfo.paths_leftTop = paths_leftTop;
                imageInfo.paths_rightBottom = paths_rightBottom;

                return imageInfo;

            } catch (IOException e) {
                // On failure, the hash-named files saved so far are deleted and null is returned;
                // onPostExecute then reports the message.
                asyncTaskError = e;
                // on failure, delete the images already produced
                try {
                    for (int i = 0; i < paths.size(); i++) {
                        String path = paths.get(i);
                        File ifile = new File(path);
                        ifile.delete();
                    }
                } catch (Exception ex) {
                }
            }
            return null;
        }

        /**
         * Decodes with or without options, turns a null decode into an IOException, optionally
         * applies the exact scale from the dimensions the decoder reports, then rotates with
         * filtering when the rotation is non-zero.
         */
        private Bitmap tryToGetBitmap(File file,
                BitmapFactory.Options options, int rotate, boolean shouldScale)
                throws IOException, OutOfMemoryError {
            Bitmap bmp = null;

            if (options == null) {
                bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                bmp = BitmapFactory
                        .decodeFile(file.getAbsolutePath(), options);
            }
            if (bmp == null) {
                throw new IOException("The image file could not be opened.");
            }

            if (options != null && shouldScale) {
                float scale = calculateScale(options.outWidth, options.outHeight);
                bmp = getResizedBitmap(bmp, scale);
            }
            if (rotate != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotate);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                        bmp.getHeight(), matrix, true);
            }
            return bmp;
        }

        /**
         * Writes PNG when the name ends in .png (any case) and JPEG at quality 90 otherwise,
         * overwriting any file of the same name.
         */
        private File storeImage(Bitmap bmp, String filename)
                throws IOException {
            int index = filename.lastIndexOf('.');
            String name = filename.substring(0, index);
            String ext = filename.substring(index);

            File msaveDir = getDir("pictures", Context.MODE_PRIVATE);

            File f = new File(msaveDir, filename);
            OutputStream outStream = new FileOutputStream(f);
            if (ext.compareToIgnoreCase(".png") == 0) {
                bmp.compress(Bitmap.CompressFormat.PNG, 90, outStream);
            } else {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            }
            outStream.flush();
            outStream.close();
            return f;
        }

        /**
         * Applies one uniform scale factor to both axes through a matrix, with filtering off.
         */
        private Bitmap getResizedBitmap(Bitmap bm, float scale) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale(scale, scale);

            // "RECREATE" THE NEW BITMAP
            Bitmap resizedBitmap = Bitmap.createBitmap(
                    bm, 0, 0, width, height, matrix, false);
            return resizedBitmap;
        }

        /**
         * There are three outcomes: an error is returned with its message and the activity
         * finishes; no paths finishes as cancelled; otherwise the activity stays open, shows
         * progress, and starts one QR decode per top-left crop.
         */
        @Override
        protected void onPostExecute(ImageInfo imageInfo) {
            Intent data = new Intent();
            if (asyncTaskError != null) {
                Bundle res = new Bundle();
                res.putString("error", asyncTaskError.getMessage());
                data.putExtras(res);
                setResult(RESULT_CANCELED, data);
                progress.dismiss();
                finish();
            } else if (imageInfo != null && imageInfo.paths.size() > 0) {
                returnInfo = imageInfo;
                totalCount = imageInfo.paths.size();
                for (int i = 0; i < imageInfo.paths.size(); i++) {
                    zbarview.decodeQRCode(imageInfo.paths_leftTop.get(i));
                }
            } else {
                setResult(RESULT_CANCELED, data);
                progress.dismiss();
                finish();
            }

        }

    }

    /**
     * Looks up a resource id by name and type in the app's package at runtime; getIdentifier
     * returns 0 when the name is not found.
     */
    private int findR(String name, String golf) {
        return getApplication().getResources().getIdentifier(name, golf,
                getApplication().getPackageName());
    }

    /**
     * 图片适配器
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = 0;
            if (imagecursor != null) {
                count = imagecursor.getCount();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            ViewHolder holder = null;
            // A new cell gets a holder in its tag, and its height is a third of the grid width;
            // recycled cells reuse their holder.
            if (v == null) {
                v = View.inflate(MultiImageActivity.this, findR("item_multiimage", "layout"), null);
                holder = new ViewHolder();
                holder.iv_pic = (ImageView) v.findViewById(findR("iv_pic", "id"));
                holder.iv_select = (ImageView) v
                        .findViewById(findR("iv_select", "id"));

                int mWidth = gv.getWidth();
                v.setLayoutParams(new GridView.LayoutParams(
                        LayoutParams.MATCH_PARENT, mWidth / 3));

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            ImageView iv_pic = holder.iv_pic;
            // Clears the old picture first, so a recycled cell never shows another row's image
            // while a fetch is pending or skipped.
            iv_pic.setImageBitmap(null);

            if (!imagecursor.moveToPosition(position)) {
                return v;
            }

            if (image_column_index == -1) {
                return v; // column not found
            }

            // Get the current value for the requested column
            int imageID = imagecursor.getInt(image_column_index);
            int orientation = imagecursor.getInt(image_column_orientation);
            // Do not reload the image from the cursor; this is done by the
            // ImageFetcher

            if (isChecked(position)) {
                holder.iv_select.setImageResource(findR("multi_check", "drawable"));
            } else {
                holder.iv_select.setImageResource(findR("multi_uncheck", "drawable"));
            }
            // During a fast scroll no fetch starts, and the idle handler redraws the grid later to
            // fill these cells.
            if (shouldRequestThumb) {
                fetcher.fetch(imageID, iv_pic, colWidth,
                        orientation);
            }

            return v;
        }

        private final class ViewHolder {
            ImageView iv_pic;
            ImageView iv_select;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        if (TextUtils.isEmpty(result)) {
            returnInfo.codeResult.add("error");
        } else {
            returnInfo.codeResult.add(result);
        }

        if (returnInfo.paths.size() == returnInfo.codeResult.size()) {
            progress.dismiss();
            Bundle res = new Bundle();
            Intent data = new Intent();
            res.putSerializable("imageInfo", returnInfo);
            data.putExtras(res);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }

        // 其他按键交由系统处理
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

}
