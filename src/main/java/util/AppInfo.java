/*
 * Gives static access to the package name and version code of the Application stored in the public
 * field, which callers must assign before use; until then the getters return an empty string and
 * zero.
 */
package util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfo {

    public static Application application;

    /**
     * @return 应用包名，未初始化返回空字符串
     */
    public static String getPackageName() {
        if (application == null) return "";
        return application.getPackageName();
    }

    /**
     * @return 应用版本号，未初始化返回0
     */
    public static int getVersionCode() {
        if (application == null) return 0;
        int versionCode = 0;
        try {
            // A failed lookup is printed and the method falls back to zero.
            PackageInfo pi = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
