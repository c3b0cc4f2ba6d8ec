// Stand-in for BGAQRCode-ZBar (cn.bingoogolapple.qrcode.zbar), written for this app: the view the
// Cordova camera plugins' layouts hold; decoding is QRCodeView's (ZXing).
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
