// Stand-in for CZXing (me.devilsen.czxing), written for this app: Scanner.with(...)...start() opens
// the stand-in scan screen (ScanActivity) and its codes reach the given OnScanDelegate.
package me.devilsen.czxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import me.devilsen.czxing.view.scanview.ScanActivityDelegate;

public class Scanner {
    static final String EXTRA_CORNER_COLOR = "czxing.corner_color";
    static final String EXTRA_LINE_COLORS = "czxing.line_colors";
    static final String EXTRA_NOTICE = "czxing.notice";
    static final String EXTRA_SHOW_ALBUM = "czxing.show_album";
    static final String EXTRA_CONTINUOUS = "czxing.continuous";

    private final Context context;
    private final Intent intent;
    private ScanActivityDelegate.OnScanDelegate scanDelegate;

    private Scanner(Context context) {
        this.context = context;
        intent = new Intent(context, ScanActivity.class);
    }

    public static Scanner with(Context context) {
        return new Scanner(context);
    }

    public Scanner setCornerColor(int color) {
        intent.putExtra(EXTRA_CORNER_COLOR, color);
        return this;
    }

    public Scanner setScanLineColors(List<Integer> colors) {
        intent.putIntegerArrayListExtra(EXTRA_LINE_COLORS, new ArrayList<>(colors));
        return this;
    }

    public Scanner setScanNoticeText(String text) {
        intent.putExtra(EXTRA_NOTICE, text);
        return this;
    }

    public Scanner showAlbum(boolean show) {
        intent.putExtra(EXTRA_SHOW_ALBUM, show);
        return this;
    }

    /** The screen stays open after a code and goes on scanning. */
    public Scanner continuousScan() {
        intent.putExtra(EXTRA_CONTINUOUS, true);
        return this;
    }

    /** The real library's OpenCV-assisted detection; the stand-in decodes the same either way. */
    public Scanner enableOpenCVDetect(boolean enable) {
        return this;
    }

    public Scanner setOnScanResultDelegate(ScanActivityDelegate.OnScanDelegate delegate) {
        scanDelegate = delegate;
        return this;
    }

    public void start() {
        ScanActivityDelegate.getInstance().setScanResultDelegate(scanDelegate);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
