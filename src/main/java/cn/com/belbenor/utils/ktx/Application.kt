/*
 * Gives app-wide access to the Application from BaseApp.instance and to the installed package's
 * version code and name. The version code comes from longVersionCode on Android P and later, and
 * from the older int field before that.
 */
package cn.com.belbenor.utils.ktx

import android.app.Application
import android.os.Build
import cn.com.belbenor.base.BaseApp

val application: Application
    get() = BaseApp.instance

val appVersionCode: Long
    get() {
        val info = application.packageManager.getPackageInfo(application.packageName, 0)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
    }

val appVersionName: String
    get() = application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
