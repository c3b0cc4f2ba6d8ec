/*
 * Encrypts strings to Base64 and back with AES, with the key built by generateKey. Both methods
 * use an IV of zero bytes, one block long, so they only work as a pair, and a given key and text
 * always encrypt to the same output. Any failure is printed and returned as null.
 */
package cn.com.belbenor.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具
 */

public class AESUtil {

    /**
     * CFB runs AES as a stream mode, which is why NoPadding accepts input of any length and the
     * ciphertext is exactly as long as the input bytes.
     */
    private static final String CipherMode = "AES/CFB/NoPadding";
    private static final String dictionary = "";
    private static final String placeholder = "YOUR_AES_KEY_PADDING_PLACEHOLDER";

    // Encode
    public static String encrypt(String encryptKey, String cleartext) {
        try {
            Cipher cipher = Cipher.getInstance(CipherMode);
            String key = encryptKey + dictionary;
            // 产生密钥材料
            byte[] sKey = generateKey(key);
            SecretKeySpec keySpec = new SecretKeySpec(sKey, "AES");
            IvParameterSpec spec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, spec);
            byte[] result = cipher.doFinal(cleartext.getBytes());
            // Base64.DEFAULT wraps the output with newlines, which Base64.decode in decrypt
            // accepts.
            return Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            // Errors such as a key length AES rejects end here, so callers must check for null.
            return null;
        }
    }

    // Decode
    public static String decrypt(String encryptKey, String encryptedData) {
        try {
            byte[] encrypted1 = Base64.decode(encryptedData.getBytes(), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(CipherMode);
            String key = encryptKey + dictionary;
            byte[] sKey = generateKey(key);
            SecretKeySpec keySpec = new SecretKeySpec(sKey, "AES");
            IvParameterSpec spec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, spec);
            byte[] original = cipher.doFinal(encrypted1);
            // A wrong key does not always throw in this mode, so it can return unreadable text
            // instead of null.
            return new String(original, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Key generate: pads the seed with bytes of the padding string up to 16, 24 or 32 bytes
    private static byte[] generateKey(String seed) throws Exception {
        byte[] digestOfPassword = placeholder.getBytes(StandardCharsets.UTF_8);
        byte[] bSeed = seed.getBytes(StandardCharsets.UTF_8);
        byte[] result = bSeed;
        int Len = bSeed.length;
        // For example, a 10-byte seed gives a 16-byte key whose bytes 10 to 15 come from the same
        // positions of the padding string. Seeds of exactly 16, 24 or 32 bytes skip every branch
        // and are used as they are.
        if (Len > 0 && Len < 16) {
            result = new byte[16];
            System.arraycopy(bSeed, 0, result, 0, Len);

            for (int i = Len; i < 16; ++i) {
                result[i] = digestOfPassword[i];
            }
        }

        if (Len > 16 && Len < 24) {
            result = new byte[24];
            System.arraycopy(bSeed, 0, result, 0, Len);

            for (int i = Len; i < 24; ++i) {
                result[i] = digestOfPassword[i];
            }
        }

        if (Len > 24 && Len < 32) {
            result = new byte[32];
            System.arraycopy(bSeed, 0, result, 0, Len);

            for (int i = Len; i < 32; ++i) {
                result[i] = digestOfPassword[i];
            }
        }

        // Seeds over 32 bytes keep only their first 32 bytes, the largest AES key size.
        if (Len > 32) {
            result = new byte[32];
            System.arraycopy(bSeed, 0, result, 0, 32);
        }

        return result;
    }
}
