// Stand-in for CZXing (me.devilsen.czxing), written for this app: what a ScanView reports.
package me.devilsen.czxing.view.scanview;

import java.util.List;

import me.devilsen.czxing.code.CodeResult;

public interface ScanListener {

    /** The codes found in one frame. */
    void onScanSuccess(List<CodeResult> results);

    /** One of several codes shown on the frame was tapped. */
    void onClickResult(CodeResult result);

    void onOpenCameraError();
}
