package edu.selnotro.infoplus.taskcenter.unicode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

public class BarcodeUtils2 {

    /**
     * Returns null instead of propagating a WriterException.
     */
    public static Bitmap generateCodeByStr(byte[] str, int QR_WIDTH, int QR_HEIGHT, int PHOTO_WIDTH, int PHOTO_HEIGHT, String errorLevel) {
        try {
            Bitmap qRcodeMap= generateQRCode(str, QR_WIDTH, QR_HEIGHT, PHOTO_WIDTH, PHOTO_HEIGHT, errorLevel);
            return qRcodeMap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap CreateOneDCode(String content) {
        Bitmap bitmap = null;
        int width = 500;
        int height = 240;

        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // The final size comes from the matrix, and the background stays transparent because
            // unset pixels are 0.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.CODE_128,width,height);
            width = matrix.getWidth();
            height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for(int x= 0; x<width; x++){
                    boolean color = matrix.get(x,y);
                    if(color){
                        pixels[y*width+x] = 0xff000000;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels,0,width,0,0,width,height);

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // Encodes raw bytes as a QR code; encodingType is the error correction level, defaulting to L.
    public static Bitmap generateQRCode(byte[]str, int barcodeWidth, int barcodeHeight, int barMargin, int contents, String encodingType)throws WriterException {

        Hashtable hashtable = new Hashtable();
        // The character set is added before the switch. It and the margin are the same whatever
        // level is chosen.
        // ISO-8859-1 maps each byte to one char and back, so the bytes below are encoded unchanged.
        hashtable.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        // A null check is needed because a switch on a null String throws.
        if(null == encodingType){
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        } else {
            ErrorCorrectionLevel level;
            switch (encodingType) {
                case "L":
                    level = ErrorCorrectionLevel.L;
                    break;
                case "M":
                    level = ErrorCorrectionLevel.M;
                    break;
                case "Q":
                    level = ErrorCorrectionLevel.Q;
                    break;
                case "H":
                    level = ErrorCorrectionLevel.H;
                    break;
                default:
                    level = ErrorCorrectionLevel.L;
            }
            hashtable.put(EncodeHintType.ERROR_CORRECTION, level);
        }
        hashtable.put(EncodeHintType.MARGIN, barMargin);
        // The byte array is encoded as it is, so the caller decides the byte content.
        BitMatrix matrix = new QRCodeWriter().encode(new String(str, StandardCharsets.ISO_8859_1), BarcodeFormat.QR_CODE, barcodeWidth, barcodeHeight, hashtable);

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int[] pixels = new int[width * height];

        // The outer loop walks rows and the inner loop walks columns. The buffer is row-major:
        // with a width of 200, row 3 and column 5 land at index 605.
        for (int hang = 0; hang < height; hang++) {
            for (int lie = 0; lie < width; lie++) {
                if (matrix.get(lie, hang)) {
                    // contents is the ARGB colour for dark modules. Other pixels stay transparent.
                    pixels[hang * width + lie] = contents;
                }
            }
        }

        Bitmap bitmapImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmapImage.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmapImage;
    }
}
