// Stand-in for CZXing (me.devilsen.czxing), written for this app. The camera is a device that is not
// rebuilt here: this view shows a dark preview area with the viewfinder and reads the codes in the
// pictures handed to scanImage(Bitmap), the stand-in for camera frames, while detecting.
package me.devilsen.czxing.view.scanview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

import me.devilsen.czxing.code.BarcodeDecoder;
import me.devilsen.czxing.code.CodeResult;

public class ScanView extends FrameLayout {
    private final ScanBox scanBox;
    private ScanListener listener;
    private boolean cameraOpen;
    private boolean previewing;
    private boolean detecting;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        scanBox = new ScanBox(context);
        addView(scanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnScanListener(ScanListener listener) {
        this.listener = listener;
    }

    public ScanBox getScanBox() {
        return scanBox;
    }

    public void openCamera() {
        cameraOpen = true;
        previewing = true;
    }

    public void closeCamera() {
        cameraOpen = false;
        previewing = false;
    }

    public void startDetect() {
        detecting = true;
        previewing = cameraOpen;
    }

    public void stopDetect() {
        detecting = false;
    }

    public void stopPreview() {
        previewing = false;
    }

    /** The zoom a camera took for a small code; nothing to reset without one. */
    public void resetZoom() {
    }

    /** The model files of the detector the real view loads; ZBar/ZXing-style decoding needs none. */
    public void setDetectModel(String detectProto, String detectModel, String srProto, String srModel) {
    }

    /** The marks the real view puts over several codes found in one frame; this one draws none. */
    public void removeResultViews() {
    }

    public void onDestroy() {
        closeCamera();
        listener = null;
    }

    /**
     * One frame from the stand-in camera: its codes go to the listener while the preview runs and
     * detecting is on. Returns
     * whether a code was found.
     */
    public boolean scanImage(Bitmap frame) {
        if (!previewing || !detecting || listener == null) {
            return false;
        }
        BarcodeDecoder decoder = new BarcodeDecoder();
        List<CodeResult> results = decoder.decodeBitmap(frame);
        decoder.destroy();
        if (results == null) {
            return false;
        }
        listener.onScanSuccess(results);
        return true;
    }
}
