// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode), written for this app: reads the code in a
// picture with com.google.zxing, on the caller's thread.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeDecoder {

    /** The code's text in the picture file, or null when it can't be read or holds none. */
    public static String syncDecodeQRCode(String picturePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        return bitmap == null ? null : syncDecodeQRCode(bitmap);
    }

    /** The code's text in the picture, or null when it holds none. */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
