/*
 * Base application that sets up shared helpers once, in a fixed order, when the process starts.
 * Subclasses must supply their own parameters, database setup, and low-memory and terminate hooks.
 * Preferences are opened under a fixed file name.
 */
package cn.com.belbenor.app;

import android.app.Application;

import cn.com.belbenor.log.LogHelper;
import cn.com.belbenor.share.SharedPreferenceHelper;

public abstract class BaseApplication extends Application {



    @Override
    public void onCreate() {
        super.onCreate();
        // App parameters come first, and the database helper comes last, after logging and
        // preferences are ready.
        initAppParam();
        initLogHelper();
        initSharedPerference();
        initDBHelper();
    }

    public void initLogHelper() {
        LogHelper.getInstance();
    }

    private void initSharedPerference() {
        SharedPreferenceHelper.getInstance().initWithName(getApplicationContext(), "harry_share");
    }

    public abstract void  initAppParam();
    public abstract void  initDBHelper();
    /**
     * 内存低的时候触发
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        onAppLowMemory();
    }
    public abstract void onAppLowMemory();
    public abstract void onAppTerminate();

    /**
     * 终止的时候触发
     */
    @Override
    public void onTerminate() {
        // The framework does not call onTerminate on production devices, so onAppTerminate cannot
        // be relied on for cleanup.
        super.onTerminate();
        onAppTerminate();
    }


}
