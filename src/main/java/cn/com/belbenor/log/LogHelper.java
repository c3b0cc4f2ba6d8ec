/*
 * Forwards log calls to android.util.Log through one lazily created shared instance. Each public
 * method picks a level, and print dispatches to the matching Log call.
 */
package cn.com.belbenor.log;

import android.util.Log;

public class LogHelper {

    private static LogHelper instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized LogHelper getInstance() {
        if (instance == null) {
            instance = new LogHelper();
        }
        return instance;
    }

    private enum ManageLogType {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR,
        PRINT
    }

    /**
     * Each case maps to one Log method; tag and msg pass through unchanged.
     */
    private void print(ManageLogType type, String tag, String msg) {
        switch (type) {
            case VERBOSE:
                Log.v(tag, msg);
                break;
            case DEBUG:
                Log.d(tag, msg);
                break;
            case INFO:
                Log.i(tag, msg);
                break;
            case WARN:
                Log.w(tag, msg);
                break;
            case ERROR:
                Log.e(tag, msg);
                break;
            case PRINT:
                // Log.println with Log.INFO logs at the same priority as Log.i.
                Log.println(Log.INFO, tag, msg);
                break;
        }
    }

    public void v(String tag, String msg) {
        print(ManageLogType.VERBOSE, tag, msg);
    }

    public void d(String tag, String msg) {
        print(ManageLogType.DEBUG, tag, msg);
    }

    public void i(String tag, String msg) {
        print(ManageLogType.INFO, tag, msg);
    }

    public void w(String tag, String msg) {
        print(ManageLogType.WARN, tag, msg);
    }

    public void e(String tag, String msg) {
        print(ManageLogType.ERROR, tag, msg);
    }

    /**
     * Logs at INFO priority through Log.println.
     */
    public void p(String tag, String msg) {
        print(ManageLogType.PRINT, tag, msg);
    }
}
