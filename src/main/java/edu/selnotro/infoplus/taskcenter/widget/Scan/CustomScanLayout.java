package edu.selnotro.infoplus.taskcenter.widget.Scan;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import me.devilsen.czxing.view.scanview.ScanView;

/**
 * The scan view of the scan screen: the CZXing scan view with the app's viewfinder colour, the
 * same cyan the other scanners of the app use.
 */
public class CustomScanLayout extends ScanView {

    public CustomScanLayout(Context context) {
        this(context, null);
    }

    public CustomScanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getScanBox().setCornerColor(Color.parseColor("#32f6ff"));
    }
}
