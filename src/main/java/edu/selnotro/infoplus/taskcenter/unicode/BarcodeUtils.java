/*
 * Turns text or raw bytes into Android bitmaps of QR codes, and a fixed-size text into a CODE_128
 * barcode, using ZXing. The public generateCodeByStr overloads call the matching public
 * generateQRCode and return null when it throws a WriterException. generateQRCode itself passes
 * that exception on to its caller. Every path renders the encoder's BitMatrix the same way. Pixels
 * are written row by row into an int array, dark modules get a colour and all other entries stay
 * zero, which is transparent. The array is then copied into an ARGB_8888 bitmap sized to the
 * matrix rather than to the requested size.
 */
package edu.selnotro.infoplus.taskcenter.unicode;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

public class BarcodeUtils {
    /**
     * Wraps the public QR generator and returns null instead of throwing when encoding fails.
     * codeColor is passed through as the ARGB colour for dark modules.
     */
    public static Bitmap generateCodeByStr(String str, int barcodeWidth, int barcodeHeight, int barMargin, int codeColor, String errorLevel) {
        Log.i("生成码数据",  "generateCodeByStr: " + str);
        try {
            return generateQRCode(str, barcodeWidth, barcodeHeight, barMargin, codeColor, errorLevel);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Encodes contents as CODE_128 at a requested 500 by 240, draws the bars opaque black on a
     * transparent background, and returns null if encoding throws a WriterException.
     */
    public static Bitmap CreateOneDCode(String contents) {
        Bitmap bitmap = null;
        int width = 500;
        int height = 240;

        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(contents, BarcodeFormat.CODE_128,width,height);
            // The matrix size replaces the requested size so that the pixel array and setPixels
            // stride match what the writer actually produced.
            width = matrix.getWidth();
            height = matrix.getHeight();
            // Pixels are stored row-major at y * width + x; with a width of 500, the pixel at x 3
            // and y 2 sits at index 1003.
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

    /**
     * Encodes with ZXing's default hints, with no margin, character set or error level given, and
     * paints dark modules opaque black.
     */
    private static Bitmap generateQRCode(String text, int width, int height) throws WriterException {
        int BLACK = 0xFF000000;
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE,width,height);
        width = matrix.getWidth();
        height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
         for(int x= 0; x<width; x++){
         boolean color = matrix.get(x,y);
         if(color){
         pixels[y*width+x] = BLACK;
         }
         }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels,0,width,0,0,width,height);
        return bitmap;
    }

    // errorLevel is the error correction level ("L", "M", "Q" or "H"); anything else means L.
    public static Bitmap generateQRCode(String contents, int width, int height, int marginSize, int codeColor, String errorLevel) throws WriterException {
        // Hints set the error level, character set and quiet-zone margin; the encoder reads them
        // in place of its defaults.
        Hashtable<EncodeHintType,Object> hints = new Hashtable<>();

        // A null level falls back to L, the same result as an unrecognised string in the switch
        // below.
        if(null == errorLevel){
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        } else {
            ErrorCorrectionLevel level;
            switch (errorLevel) {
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
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
        }
        // UTF-8 is used so that characters outside single-byte ranges are encoded as multi-byte
        // sequences.
        hints.put(EncodeHintType. CHARACTER_SET, "UTF-8");
        // The margin is the quiet zone in modules, so a larger value shrinks the code inside the
        // same requested size.
        hints.put(EncodeHintType.MARGIN, marginSize);
        // This call throws a WriterException for content the QR format cannot hold;
        // generateCodeByStr turns that into null.
        BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE,width,height,hints);
        width = matrix.getWidth();
        height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for(int x= 0; x<width; x++){
                boolean color = matrix.get(x,y);
                if(color){
                    // Only dark modules are set, so light areas and the margin stay transparent
                    // rather than white.
                    pixels[y*width+x] = codeColor;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels,0,width,0,0,width,height);
        return bitmap;
    }

    /**
     * Byte-array twin of the String overload; it logs nothing and returns null when the encoder
     * throws.
     */
    public static Bitmap generateCodeByStr(byte[] str, int barcodeWidth, int barcodeHeight, int barMargin, int codeColor, String errorLevel) {
        try {
            return generateQRCode(str, barcodeWidth, barcodeHeight, barMargin, codeColor, errorLevel);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Encodes raw bytes as a QR code; errorLevel is the error correction level, defaulting to L.
    public static Bitmap generateQRCode(byte[]str, int barcodeWidth, int barcodeHeight, int barMargin, int codeColor, String errorLevel)throws WriterException {

        Hashtable hashtable = new Hashtable();
        // The character set is added before the switch. It and the margin are the same whatever
        // level is chosen.
        // ISO-8859-1 maps each byte to one char and back, so the bytes below are encoded unchanged.
        hashtable.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        // The error level is chosen by the same mapping as the String overload: null or an unknown
        // value means L.
        if(null == errorLevel){
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        } else {
            ErrorCorrectionLevel level;
            switch (errorLevel) {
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
        // The margin is counted in modules and is applied around the code inside the requested
        // size.
        hashtable.put(EncodeHintType.MARGIN, barMargin);
        // The byte array is encoded as it is, so the caller decides the byte content.
        BitMatrix matrix = new QRCodeWriter().encode(new String(str, StandardCharsets.ISO_8859_1), BarcodeFormat.QR_CODE, barcodeWidth, barcodeHeight, hashtable);

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int[] pixels = new int[width * height];

        // The outer loop walks rows (hang) and the inner loop walks columns (lie), so matrix.get
        // takes the column first.
        for (int hang = 0; hang < height; hang++) {
            for (int lie = 0; lie < width; lie++) {
                if (matrix.get(lie, hang)) {
                    // codeColor is the ARGB colour for dark modules. Other pixels stay transparent.
                    pixels[hang * width + lie] = codeColor;
                }
            }
        }

        // The bitmap takes the matrix size, which ZXing may enlarge beyond barcodeWidth and
        // barcodeHeight when the code needs more room.
        Bitmap bitmapImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmapImage.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmapImage;
    }
}
