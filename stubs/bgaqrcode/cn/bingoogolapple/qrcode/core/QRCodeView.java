// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode), written for this app: a code-reading view. The
// camera is a device that is not rebuilt here; decoding a picture file is real work, done
// with com.google.zxing (QRCodeDecoder) off the main thread, one answer to the Delegate per call, in call order.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class QRCodeView extends RelativeLayout {
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    protected Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Reads the code in the picture file; the Delegate gets its text, or null when there is none. */
    public void decodeQRCode(final String picturePath) {
        DECODER.execute(() -> {
            deliver(QRCodeDecoder.syncDecodeQRCode(picturePath));
        });
    }

    private void deliver(final String result) {
        main.post(() -> {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeSuccess(result);
            }
        });
    }

    public interface Delegate {
        /** A read code's text, or null when the picture held none. */
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onCameraAmbientBrightnessChanged(boolean isDark);
    }
}
