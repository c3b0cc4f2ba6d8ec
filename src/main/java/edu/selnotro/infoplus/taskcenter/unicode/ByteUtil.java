package edu.selnotro.infoplus.taskcenter.unicode;

/**
 * Stateless static conversions between hex text, byte arrays and strings of binary digits; no
 * method depends on another.
 */
public class ByteUtil {

    // Only upper-case hex digits are recognised; spaces are ignored.
    public static byte[] hex2byte(String hexStr) {
        String replaceStr = hexStr.replace(" ", "");
        char[] chars = replaceStr.toCharArray();
        // Each byte takes two hex characters, the high one first; "0A FF" becomes "0AFF" and then
        // the bytes 10 and -1. An odd trailing character is left out.
        byte[] bytes = new byte[replaceStr.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((byte) (("0123456789ABCDEF").indexOf(chars[i * 2]) * 16)
                    + ("0123456789ABCDEF").indexOf(chars[i * 2 + 1]));
            bytes[i] = (byte)(bytes[i] & 0xff);
        }
        return bytes;
    }


    /**
     * Each hex digit becomes exactly four binary digits, zero-padded on the left; "A3" gives
     * "10100011". Null or empty input gives null.
     */
    public static String hexStrToBinaryStr(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        StringBuffer bytebinarray = new StringBuffer();

        for (int index = 0; index < hexString.length(); index++) {
            String binaryStrTmp = Integer.toBinaryString(Integer
                    .parseInt(hexString.substring(index, index + 1), 16));
            while (binaryStrTmp.length() < 4) {
                binaryStrTmp = "0" + binaryStrTmp;
            }
            bytebinarray.append(binaryStrTmp);
        }
        return bytebinarray.toString();

    }

    /**
     * Reads the input four bits at a time, and the hex digits come out in lower case; "10100011"
     * gives "a3". Null, empty input or a length that is not a multiple of 4 gives null.
     */
    public static String binaryStrToHexStr(String binaryStr) {
        if (binaryStr == null || binaryStr.equals("")
                || binaryStr.length() % 4 != 0) {
            return null;
        }
        StringBuffer tmp = new StringBuffer();
        for (int i = 0; i < binaryStr.length() / 4; i++) {
            int iTmp = Integer.parseInt(binaryStr.substring(i * 4, i * 4 + 4), 2);
            tmp.append(Integer.toHexString(iTmp));
        }
        return tmp.toString();
    }

}
