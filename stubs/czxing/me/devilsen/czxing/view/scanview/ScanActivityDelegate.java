// Stand-in for CZXing (me.devilsen.czxing), written for this app: hands the scan screen the
// delegates that Scanner was given.
package me.devilsen.czxing.view.scanview;

import android.app.Activity;

import me.devilsen.czxing.code.BarcodeFormat;

public class ScanActivityDelegate {
    private static final ScanActivityDelegate INSTANCE = new ScanActivityDelegate();

    private OnScanDelegate scanDelegate;
    private OnClickAlbumDelegate clickAlbumDelegate;

    public static ScanActivityDelegate getInstance() {
        return INSTANCE;
    }

    public OnScanDelegate getScanDelegate() {
        return scanDelegate;
    }

    public void setScanResultDelegate(OnScanDelegate delegate) {
        scanDelegate = delegate;
    }

    public OnClickAlbumDelegate getOnClickAlbumDelegate() {
        return clickAlbumDelegate;
    }

    public void setOnClickAlbumDelegate(OnClickAlbumDelegate delegate) {
        clickAlbumDelegate = delegate;
    }

    /** Gets each code the scan screen reads, with the screen itself. */
    public interface OnScanDelegate {
        void onScanResult(Activity activity, String result, BarcodeFormat format);
    }

    /** The album button's handler (this app never sets one). */
    public interface OnClickAlbumDelegate {
    }
}
