/*
 * Converts a hex string into bytes, two digits per byte, after removing spaces.
 */
package util;

public class HexUtils {
    public static byte[] hexStringToBytes(String hexString) {
        hexString = hexString.replace(" ", "");
        char[] hexChars = hexString.toCharArray();
        // With an odd digit count the last digit is dropped.
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // 计算每一个byte的值
            int imp = "0123456789ABCDEF".indexOf(hexChars[2 * i]) * 0x10;
            imp += "0123456789ABCDEF".indexOf(hexChars[2 * i + 1]);
            // 赋值 强转
            bytes[i] = (byte) (imp & 0xff);
        }
        return bytes;
    }
}
