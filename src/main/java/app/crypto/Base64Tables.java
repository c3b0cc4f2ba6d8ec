/*
 * Builds, once when the class loads, the lookup tables for the standard Base64 alphabet (A–Z, a–z,
 * 0–9, '+', '/') that RsaEncryptor's encoder and decoder use, plus the CRLF separator bytes.
 */
package app.crypto;

public class Base64Tables {
    public static final byte[] LINE_SEPARATOR;
    public static byte[] DECODE_TABLE;
    public static byte[] ENCODE_TABLE;
    static{
        LINE_SEPARATOR = "\r\n".getBytes();
        DECODE_TABLE = new byte[255];
        ENCODE_TABLE = new byte[64];

        for (int i = 0;i < 255;i++){
            // -1 marks every byte outside the alphabet, '=' included, and the decoder tests for
            // it.
            DECODE_TABLE[i] = -1;
        }

        for (int i = 90;i >= 65;i--){
            // Each range maps to consecutive values. For example, 'C' (67) gives 2, 'c' (99) gives
            // 28 and '2' (50) gives 54.
            DECODE_TABLE[i] = (byte) (i - 65);
        }

        for (int i =122;i >= 97;i--){
            DECODE_TABLE[i] = (byte) (i - 97 + 26);
        }

        for (int i = 57;i >= 48;i--){
            DECODE_TABLE[i] = (byte) ( i -48 + 52);
        }

        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        for (int i = 0;i <= 25;i++){
            ENCODE_TABLE[i] = (byte) ('A' + i);
        }

        for (int i = 26,j = 0;i <= 51;i++,j++){
            ENCODE_TABLE[i] = (byte) ('a' + j);
        }
        for (int i = 52,j = 0;i <= 61;i++,j++){
            ENCODE_TABLE[i] = (byte) ('0' + j);
        }
        ENCODE_TABLE[62] = (byte) '+';
        ENCODE_TABLE[63] = (byte) '/';
    }

}
