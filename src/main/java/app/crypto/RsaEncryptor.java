/*
 * Encrypts a string with an RSA public key given as Base64 text and returns the ciphertext as
 * Base64 text. The key text goes through the class's own decoder to get X.509 key bytes. The
 * plaintext is cut into chunks of at most 117 bytes, and each chunk is encrypted separately with
 * PKCS#1 v1.5 padding. The concatenated ciphertext blocks are then encoded with the class's own
 * encoder into a single unbroken line. Both coders read their alphabet from Base64Tables.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {
    /**
     * 消息编码的字节长度
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * 用公钥对字符串进行分段加密
     */
    public static String encryptWithPublicKey(String data, String publicKey) throws IOException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, IllegalBlockSizeException,
            BadPaddingException, NoSuchPaddingException {
        //base64格式的公钥转换为公钥对象
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // decodeBase64 first drops bytes outside the alphabet, so CR and LF inside the key text
        // are ignored. The remaining bytes must form a DER SubjectPublicKeyInfo, or generatePublic
        // throws InvalidKeySpecException.
        byte[] publicKeyBytes = decodeBase64(publicKey.getBytes(Charset.forName("UTF-8")));
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        PublicKey publicK = keyFactory.generatePublic(x509KeySpec);

        //RSA加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // ECB with PKCS1Padding handles one block per doFinal. After each doFinal the cipher
        // returns to its initialized state, so the loop reuses it for every chunk.
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        // Chunking counts the bytes of data.getBytes() in the platform default charset, while the
        // key text is read as UTF-8.
        int inputLen = data.getBytes().length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            // Full 117-byte chunks are taken until fewer bytes remain. 117 is the 128-byte modulus
            // of a 1024-bit key minus the 11 bytes PKCS#1 v1.5 padding needs. For example, 300
            // bytes give chunks at offsets 0, 117 and 234 of 117, 117 and 66 bytes.
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data.getBytes(), offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data.getBytes(), offSet, inputLen - offSet);
            }
            // Each ciphertext block is as long as the key modulus whatever the chunk size, so with
            // a 1024-bit key the 300-byte example yields 3 × 128 = 384 bytes. Blocks are joined
            // with no length prefix.
            out.write(cache, 0, cache.length);
            i++;
            // Recomputing offSet from the chunk count equals adding 117 each pass, and the last
            // chunk ends exactly at inputLen. Empty data skips the loop and ends as an empty
            // string.
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();

        //加密后的字节数组，base64编码
        byte[] resultBytes = encodeBase64(encryptedData);
        // Base64 output is plain ASCII, so reading it as UTF-8 loses nothing.
        String result = new String(resultBytes, Charset.forName("UTF-8"));
        return result;
    }

    /**
     * base64编码
     */
    private static byte[] encodeBase64(byte[] initData){
        byte[] lineSeparator = Base64Tables.LINE_SEPARATOR;
        // Output length is 4 × ceil(n / 3). For example, 128 bytes are 42 full groups (168
        // characters) plus a 2-byte tail padded to 4 characters, giving 172.
        int doubledNumberOfCleanTextBytes = (initData.length / 3) * 4;
        int isRemainderPresent = initData.length % 3 == 0 ? 0 : 1;
        int expectedEncodedBytes = doubledNumberOfCleanTextBytes + (isRemainderPresent != 0 ? 4 : 0);
        byte[] encodedBuffer = new byte[expectedEncodedBytes];
        int inCursor = 0,outCursor = 0;
        int i = 0;
        // Each pass turns 3 input bytes (24 bits) into four 6-bit alphabet indices.
        for (;i < initData.length / 3;i++,inCursor += 3,outCursor += 4){
            byte b0 = initData[inCursor];
            byte b1 = initData[inCursor + 1];
            byte b2 = initData[inCursor + 2];
            byte l0 = (byte) (b1 & 0x0f);
            byte l1 = (byte) (b0 & 0x03);
            byte b0a = (byte) (b0 >> 2);
            // Java's >> copies the sign bit into a negative byte, and XOR with 192 clears those
            // two copied bits, matching an unsigned shift. For example, 0xFF >> 2 is -1, and
            // (byte) (-1 ^ 192) is 63.
            b0a = (byte) ((b0 & -128) != 0 ? b0a ^ 192: b0a);
            byte b1a = (byte) (b1 >> 4);
            // In the same way, 240 clears the four copied bits after b1 >> 4, and 252 clears six
            // after b2 >> 6.
            b1a = (byte) ((b1 & -128) != 0 ? b1a ^ 240: b1a);
            byte b2a = (byte) (b2 >> 6);
            b2a = (byte) ((b2 & -128) != 0 ? b2a ^ 252: b2a);
            // Trace for "Man" (77, 97, 110): 77 >> 2 = 19 gives 'T'; 6 | (1 << 4) = 22 gives 'W';
            // 1 | (1 << 2) = 5 gives 'F'; and 110 & 63 = 46 gives 'u', so the result is "TWFu".
            encodedBuffer[outCursor] = Base64Tables.ENCODE_TABLE[b0a];
            encodedBuffer[outCursor+1] = Base64Tables.ENCODE_TABLE[b1a | (l1 << 4)];
            encodedBuffer[outCursor+2] = Base64Tables.ENCODE_TABLE[b2a | (l0 << 2)];
            encodedBuffer[outCursor+3] = Base64Tables.ENCODE_TABLE[b2 & 0x3f];
        }
        // Points inCursor at the 1 or 2 leftover bytes, while outCursor already sits just past the
        // last full group.
        inCursor = i * 3;
        if (isRemainderPresent == 1){
            // One leftover byte becomes two characters plus "==": its top 6 bits, then its low 2
            // bits as the high bits of an index. For example, "M" (77) gives 19 'T' and 16 'Q', so
            // "TQ==".
            if (initData.length % 3 == 1){
                byte b0 = initData[inCursor++];
                byte l0 = (byte) (b0 & 0x03);
                byte b0a = (byte) (b0 >> 2);
                b0a = (byte) ((b0 & -128) != 0 ? b0a ^ 192 : b0a);
                encodedBuffer[outCursor++] = Base64Tables.ENCODE_TABLE[b0a];
                encodedBuffer[outCursor++] = Base64Tables.ENCODE_TABLE[l0 << 4];
                encodedBuffer[outCursor++] = '=';
                encodedBuffer[outCursor] = '=';
            }else if (initData.length % 3 == 2){
                byte b0 = initData[inCursor++];
                byte b1 = initData[inCursor];
                byte l1 = (byte) (b1 & 0x0f);
                byte l0 = (byte) (b0 & 0x03);
                byte b0a = (byte) (b0 >> 2);
                b0a = (byte) ((b0 & -128) != 0 ? b0a ^ 192 : b0a);
                byte b1a = (byte) (b1 >> 4);
                b1a = (byte) ((b1 & -128) != 0 ? b1a ^ 240 : b1a);
                encodedBuffer[outCursor++] = Base64Tables.ENCODE_TABLE[b0a];
                encodedBuffer[outCursor++] = Base64Tables.ENCODE_TABLE[b1a | (l0 << 4)];
                encodedBuffer[outCursor++] = Base64Tables.ENCODE_TABLE[l1 << 2];
                encodedBuffer[outCursor] = '=';
            }
        }
        return encodedBuffer;
    }

    /**
     * base64解码
     */
    private static byte[] decodeBase64(byte[] cleanEncodedBytes){
        // 非base64字符置0，随后被过滤掉
        for (int i = 0; i < cleanEncodedBytes.length; i++) {
            // Rewrites the caller's array in place: '=' and alphabet characters are kept, and
            // every other byte becomes 0 so the compaction below skips it.
            cleanEncodedBytes[i] = (cleanEncodedBytes[i] == '=' ||
                    Base64Tables.DECODE_TABLE[cleanEncodedBytes[i]] != -1) ? cleanEncodedBytes[i] : 0;
        }

        byte[] cleanEncodedBuffer = new byte[cleanEncodedBytes.length];
        int lengthOfCleanBytes = 0;
        for (int i = 0; i < cleanEncodedBytes.length; i++) {
            if(cleanEncodedBytes[i] != 0) {
                cleanEncodedBuffer[lengthOfCleanBytes++] = cleanEncodedBytes[i];
            }
        }
        // Trims the compacted bytes to their count, so from here cleanEncodedBytes holds only
        // alphabet characters and '='.
        byte[] buffer = new byte[lengthOfCleanBytes];
        System.arraycopy(cleanEncodedBuffer, 0, buffer, 0, lengthOfCleanBytes);
        cleanEncodedBytes = buffer;

        if (cleanEncodedBytes.length == 0){
            return new byte[0];
        }

        int cursorOfCleanEncodedArray = 0;
        // The group count is taken before padding is stripped, so a padded last group still counts
        // as four characters.
        int numberOfFourByteGroups = cleanEncodedBytes.length / 4;
        // 去掉末尾的填充符
        while (cleanEncodedBytes[lengthOfCleanBytes-1] == '='){
            if (--lengthOfCleanBytes == 0){
                return new byte[0];
            }
        }

        // Each group yields three bytes minus one per stripped '=', so the size is 4g − pads − g.
        // For example, "QUI=" gives 3 − 1 = 2 bytes.
        byte[] decodedBuffer = new byte[lengthOfCleanBytes - numberOfFourByteGroups];
        // cursor − group maps character position 4g to output position 3g, where that group's
        // bytes start.
        for (int group = 0; group < numberOfFourByteGroups; group++,cursorOfCleanEncodedArray+=4) {
            byte b2,b3;
            byte b0 = Base64Tables.DECODE_TABLE[cleanEncodedBytes[cursorOfCleanEncodedArray]];
            byte b1 = Base64Tables.DECODE_TABLE[cleanEncodedBytes[cursorOfCleanEncodedArray+1]];

            // A '=' in position 2 leaves one output byte built from b0 and b1, while a '=' only in
            // position 3 leaves two.
            if (cleanEncodedBytes[cursorOfCleanEncodedArray+2] == '=' || cleanEncodedBytes[cursorOfCleanEncodedArray+3] == '=') {
                if(cleanEncodedBytes[cursorOfCleanEncodedArray+2] == '='){
                    decodedBuffer[cursorOfCleanEncodedArray - group] = (byte) ((b0 << 2) | (b1 >> 4));
                }else if(cleanEncodedBytes[cursorOfCleanEncodedArray+3] == '='){
                    b2 = Base64Tables.DECODE_TABLE[cleanEncodedBytes[cursorOfCleanEncodedArray+2]];
                    // Trace for "QUI=", with Q=16, U=20 and I=8: (16 << 2) | (20 >> 4) = 65 'A',
                    // and (4 << 4) | (8 >> 2) = 66 'B'.
                    decodedBuffer[cursorOfCleanEncodedArray - group] = (byte) ((b0 << 2) | (b1 >> 4));
                    decodedBuffer[cursorOfCleanEncodedArray - group + 1] = (byte) (((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));
                }
            } else {
                b2 = Base64Tables.DECODE_TABLE[cleanEncodedBytes[cursorOfCleanEncodedArray+2]];
                b3 = Base64Tables.DECODE_TABLE[cleanEncodedBytes[cursorOfCleanEncodedArray+3]];
                decodedBuffer[cursorOfCleanEncodedArray - group] = (byte) ((b0 << 2) | (b1 >> 4));
                decodedBuffer[cursorOfCleanEncodedArray - group + 1] = (byte) (((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));
                // The byte cast keeps the low 8 bits. For example, in "TWFu" F=5 and u=46, so (5
                // << 6) | 46 = 366, whose low byte is 110 'n'.
                decodedBuffer[cursorOfCleanEncodedArray - group + 2] = (byte) ((b2 << 6) | b3);
            }
        }
        return decodedBuffer;
    }
}
