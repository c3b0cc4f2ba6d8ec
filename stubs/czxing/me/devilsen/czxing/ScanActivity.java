// Stand-in for CZXing (me.devilsen.czxing), written for this app: the scan screen that
// Scanner.start() opens. The camera is a device that is not rebuilt here; its stand-in is a picture
// the user picks ("从图片识别"), read by the ScanView like a camera frame. Each code found goes to the
// OnScanDelegate given to Scanner (or, without one, to ResultActivity); without continuousScan()
// the screen closes after a code.
package me.devilsen.czxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import me.devilsen.czxing.code.CodeResult;
import me.devilsen.czxing.view.scanview.ScanActivityDelegate;
import me.devilsen.czxing.view.scanview.ScanListener;
import me.devilsen.czxing.view.scanview.ScanView;

/**
 * Runs the ScanView's detection only between onResume and onPause. The first result of each batch
 * goes to the delegate held by ScanActivityDelegate, or to ResultActivity when there is none. A
 * picked picture is decoded at no more than 1600 pixels on its longer side. The picture button is
 * added whatever Scanner's show-album extra says, since that extra is never read here. onDestroy
 * clears the shared delegates unless onSaveInstanceState has run since the last onResume.
 */
public class ScanActivity extends Activity implements ScanListener {
    private static final int REQUEST_PICTURE = 1;
    private static final int MAX_SIDE = 1600;

    private ScanView scanView;
    private boolean continuous;
    private boolean savedState;
    private Bitmap pendingFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        continuous = intent.getBooleanExtra(Scanner.EXTRA_CONTINUOUS, false);

        FrameLayout root = new FrameLayout(this);
        scanView = new ScanView(this);
        scanView.setOnScanListener(this);
        if (intent.hasExtra(Scanner.EXTRA_CORNER_COLOR)) {
            scanView.getScanBox().setCornerColor(intent.getIntExtra(Scanner.EXTRA_CORNER_COLOR, Color.WHITE));
        }
        List<Integer> lineColors = intent.getIntegerArrayListExtra(Scanner.EXTRA_LINE_COLORS);
        if (lineColors != null) {
            scanView.getScanBox().setScanLineColor(lineColors);
        }
        root.addView(scanView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        int pad = dp(16);
        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        bottom.setPadding(pad, pad, pad, pad * 2);
        TextView notice = new TextView(this);
        notice.setTextColor(Color.WHITE);
        notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        notice.setText(intent.getStringExtra(Scanner.EXTRA_NOTICE));
        bottom.addView(notice);
        Button picture = new Button(this);
        picture.setText("从图片识别");
        picture.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE));
        bottom.addView(picture);
        root.addView(bottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        savedState = false;
        scanView.openCamera();
        scanView.startDetect();
        if (pendingFrame != null) {
            Bitmap frame = pendingFrame;
            pendingFrame = null;
            if (!scanView.scanImage(frame)) {
                Toast.makeText(this, "未找到二维码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanView.stopDetect();
        scanView.closeCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // read now, scanned in onResume once the stand-in camera runs again
            pendingFrame = readPicture(data.getData());
            if (pendingFrame == null) {
                Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Bitmap readPicture(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    @Override
    public void onScanSuccess(List<CodeResult> results) {
        if (!results.isEmpty()) {
            onClickResult(results.get(0));
        }
    }

    @Override
    public void onClickResult(CodeResult result) {
        ScanActivityDelegate.OnScanDelegate delegate = ScanActivityDelegate.getInstance().getScanDelegate();
        if (delegate != null) {
            delegate.onScanResult(this, result.getText(), result.getFormat());
        } else {
            startActivity(new Intent(this, ResultActivity.class).putExtra("result", result.getText()));
        }
        if (!continuous) {
            scanView.stopPreview();
            finish();
        }
    }

    @Override
    public void onOpenCameraError() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedState = true;
    }

    @Override
    protected void onDestroy() {
        scanView.onDestroy();
        super.onDestroy();
        // kept when the screen is only being recreated
        if (!savedState) {
            ScanActivityDelegate.getInstance().setScanResultDelegate(null);
            ScanActivityDelegate.getInstance().setOnClickAlbumDelegate(null);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
