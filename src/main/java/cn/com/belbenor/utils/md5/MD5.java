/*
 * Wraps an MD5 MessageDigest behind Update and Final. Bytes passed to either Update overload
 * accumulate until Final returns the 16-byte digest and resets it, ready for the next input.
 */
package cn.com.belbenor.utils.md5;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，按字节累加（Update），最后取 16 字节结果（Final）
 */
public class MD5 {

    private final MessageDigest digest;

    public MD5() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path should not occur; the checked
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public void Update(byte b) {
        digest.update(b);
    }

    public void Update(byte[] b, int offset, int length) {
        digest.update(b, offset, length);
    }

    /**
     * 返回摘要并重置，可继续计算下一段数据
     */
    public byte[] Final() {
        return digest.digest();
    }
}
