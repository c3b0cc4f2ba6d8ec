// Stand-in for CZXing (me.devilsen.czxing), written for this app: finds the codes in a Bitmap with
// com.google.zxing (the real library decodes natively).
package me.devilsen.czxing.code;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import me.devilsen.czxing.util.BarCodeUtil;

/**
 * Copies the Bitmap's ARGB pixels, binarises them with HybridBinarizer and lets ZXing search for
 * several codes (TRY_HARDER, UTF-8), mapping each format by its name. Finding none gives null
 * rather than an empty list, and after destroy every call gives null.
 */
public class BarcodeDecoder {
    private MultiFormatReader reader = new MultiFormatReader();

    /** The codes in the picture, or null when it holds none. */
    public List<CodeResult> decodeBitmap(Bitmap bitmap) {
        if (bitmap == null || reader == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(reader).decodeMultiple(image, hints);
        } catch (NotFoundException e) {
            if (BarCodeUtil.isDebug()) {
                Log.d("BarcodeDecoder", "no code in " + width + "x" + height);
            }
            return null;
        }
        List<CodeResult> list = new ArrayList<>();
        for (Result result : results) {
            list.add(new CodeResult(result.getText(), BarcodeFormat.of(result.getBarcodeFormat())));
        }
        return list.isEmpty() ? null : list;
    }

    public void destroy() {
        reader = null;
    }
}
