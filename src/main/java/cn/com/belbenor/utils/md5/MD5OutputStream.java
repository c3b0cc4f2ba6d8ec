/*
 * Writes each byte through to the wrapped stream and also feeds it to an MD5 object via Update;
 * hash() returns that object's Final() result.
 */
package cn.com.belbenor.utils.md5;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * MD5输出流过滤器
 */
public class MD5OutputStream extends FilterOutputStream {

    private MD5 md5 = new MD5();

    public MD5OutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        md5.Update((byte) b);
    }

    @Override
    public void write(byte[] b, int index, int size) throws IOException {
        // The bytes reach the digest only after the write succeeds, so a failing write leaves them
        // out of the hash.
        out.write(b, index, size);
        md5.Update(b, index, size);
    }

    public byte[] hash() {
        return md5.Final();
    }

    public MD5 getMD5() {
        return md5;
    }

}
