// Stand-in for CZXing (me.devilsen.czxing), written for this app: permission check.
package me.devilsen.czxing.compat;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
