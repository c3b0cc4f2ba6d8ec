// Stand-in for CZXing (me.devilsen.czxing), written for this app: the library's debug logging switch.
package me.devilsen.czxing.util;

public class BarCodeUtil {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
