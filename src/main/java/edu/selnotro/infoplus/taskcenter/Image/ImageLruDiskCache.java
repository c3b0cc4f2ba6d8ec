/*
 * Caches downloaded images and Gson-serialized OkHttp responses in one disk LRU cache under the
 * app cache directory. Entries are keyed by the hex MD5 of the request URL. Every public method
 * gets the shared cache through getDiskCache, which opens it on first use, and then reads or
 * writes value slot 0 of the entry. Bitmaps are stored as PNG bytes and decoded with
 * BitmapFactory, and responses are stored as JSON text. IOExceptions are printed and swallowed, so
 * reads then return null or false.
 */
package edu.selnotro.infoplus.taskcenter.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.gson.Gson;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Request;
import okhttp3.Response;

public class ImageLruDiskCache {

    /**
     * Shared by every caller in the process; created on first use and never closed here.
     */
    private static DiskLruCache diskLruCache;

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; past this total, least recently used entries are
     * evicted.
     */
    private static long MAX_SIZE = 50 * 1024 * 1024;

    /**
     * Synchronized so two threads on first access cannot open the same directory twice; the
     * arguments declare app version 1 and one value per entry, which is why every read and write
     * uses index 0.
     */
    private synchronized static DiskLruCache getDiskCache(Context context) throws IOException {
        if (diskLruCache == null) {
            diskLruCache = DiskLruCache.open(new File(context.getCacheDir(), "image_disk_cache"), 1, 1, MAX_SIZE);
        }
        return diskLruCache;
    }

    public static void saveCache(Context context, String url, Bitmap bm) {
        try {
            DiskLruCache diskLruCache = getDiskCache(context);
            // edit returns null while the entry is already being edited, and the save is then
            // skipped.
            DiskLruCache.Editor editor = diskLruCache.edit(hashKeyFormUrl(url));
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                boolean success = bitmap2Stream(bm, outputStream);
                outputStream.close();
                // Committing only after a successful compress keeps a half-written file from
                // becoming a readable entry; abort discards it.
                if(success){
                    editor.commit();
                }else{
                    editor.abort();
                }
                // Writes the journal now so the new entry survives a process kill.
                diskLruCache.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveCache(Context context, Response response) {
        try {
            DiskLruCache diskLruCache = getDiskCache(context);
            DiskLruCache.Editor editor = diskLruCache.edit(hashKeyFormUrl(response.request().url().toString()));
            if (editor != null) {
                try {
                    OutputStream outputStream = editor.newOutputStream(0);
                    Gson gson = new Gson();
                    outputStream.write(gson.toJson(response).getBytes());
                    outputStream.close();
                    editor.commit();
                } finally {
                    // Does nothing after a successful commit, but releases the entry if the write
                    // or commit threw, so later edits of this key are not blocked.
                    editor.abortUnlessCommitted();
                }
                diskLruCache.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getCache(Context context,String url){
        try {
            String key = hashKeyFormUrl(url);
            DiskLruCache diskLruCache = getDiskCache(context);
            // A null snapshot is a miss, and the method falls through to return null.
            DiskLruCache.Snapshot snapShot = diskLruCache.get(key);
            if(snapShot != null){
                FileInputStream fileInputStream = (FileInputStream) snapShot.getInputStream(0);
                Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                fileInputStream.close();
                return bitmap;
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    public static Response getCache(Context context,Request request){
        try {
            String key = hashKeyFormUrl(request.url().toString());
            DiskLruCache diskLruCache = getDiskCache(context);
            DiskLruCache.Snapshot snapShot = diskLruCache.get(key);
            if(snapShot != null){
                InputStream in = snapShot.getInputStream(0);
                // 一次读取一行
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                StringBuilder builder = new StringBuilder();

                String line;
                // Line breaks are dropped while joining, which does no harm to the compact JSON
                // that Gson writes.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                in.close();

                Gson gson = new Gson();
                Response response = gson.fromJson(builder.toString(), Response.class);
                return response;
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    public static boolean checkCache(Context context,String url){
        boolean flag = false;
        try {
            String key = hashKeyFormUrl(url);
            DiskLruCache diskLruCache = getDiskCache(context);
            DiskLruCache.Snapshot snapShot = diskLruCache.get(key);
            // Only presence matters here, so the snapshot is closed at once to release its open
            // file stream.
            flag = snapShot != null;
            if (snapShot != null) {
                snapShot.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return flag;
    }

    private static boolean bitmap2Stream(Bitmap bitmap,OutputStream outputStream){
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(outputStream);
            // PNG is lossless, so the quality of 100 has no effect and transparency is kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Paints the bitmap over a solid colour on a new ARGB_8888 bitmap of the same size, so
     * transparent pixels take that colour.
     */
    private static Bitmap getBitmapByBg(Bitmap bm, int backGroundColor) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(backGroundColor);
        Paint paint = new Paint();
        canvas.drawBitmap(bm, 0, 0, paint);
        return bmp;
    }

    /**
     * Turns the 16-byte digest into a 32-character lowercase hex key, which fits the characters
     * DiskLruCache allows in keys where a raw URL does not. Returns null if MD5 is unavailable.
     */
    private static String hashKeyFormUrl(String url) {
        String key;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] m = url.getBytes();
            byte[] dm = md.digest(m);
            key = byteToHexString(dm);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        return key;
    }

    /**
     * 二进制转换成16进制字符串
     * @param bytes 存储二进制的数组
     * @return 返回对应的字符串
     */
    private static String byteToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking maps a negative byte into 0..255, e.g. -1 becomes 255 and prints as ff.
            String temp = Integer.toHexString(aByte & 0xFF);
            // Pads single digits so each byte takes two characters, e.g. 0x0A gives "0a", not "a".
            if (temp.length() == 1) {
                // 补0
                sb.append(0);
            }
            sb.append(temp);
        }
        return sb.toString();
    }

}
