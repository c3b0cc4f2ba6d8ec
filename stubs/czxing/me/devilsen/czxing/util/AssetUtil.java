// Stand-in for CZXing (me.devilsen.czxing), written for this app: copies asset folders (the detection
// model files) to a folder on disk and finds the copies.
package me.devilsen.czxing.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtil {

    /** The folder that holds the copied asset folders. */
    public static File cacheAssets(Context context) {
        File dir = new File(context.getFilesDir(), "czxing");
        dir.mkdirs();
        return dir;
    }

    /** The copy of assets/dir/file below {@link #cacheAssets}, or null while it isn't there. */
    public static String getAbsolutePath(Context context, String dir, String file) {
        File f = new File(new File(cacheAssets(context), dir), file);
        return f.isFile() ? f.getAbsolutePath() : null;
    }

    /** Copies assets/dir (with its sub-folders) to destPath/dir. */
    public static void copyAssets(Context context, String dir, String destPath) throws IOException {
        AssetManager assets = context.getAssets();
        String[] names = assets.list(dir);
        File target = new File(destPath, dir);
        if (names == null || names.length == 0) {
            // a file, not a folder
            target.getParentFile().mkdirs();
            File tmp = new File(target.getPath() + ".tmp");
            try (InputStream in = assets.open(dir); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            return;
        }
        target.mkdirs();
        for (String name : names) {
            copyAssets(context, dir + "/" + name, destPath);
        }
    }
}
