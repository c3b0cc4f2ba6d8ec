package cn.com.belbenor.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */

public class SharedPreferenceHelper {
    private static SharedPreferenceHelper instance;
    private SharedPreferences preferences;

    public static SharedPreferenceHelper getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceHelper();
        }
        return instance;
    }

    public void initWithName(Context mContext, String name) {
        preferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 设置字符串
     *
     * @param key
     * @param content
     */
    public void putString(String key, String content) {
        preferences.edit().putString(key, content).commit();
    }

    /**
     * 设置int类型
     *
     * @param key
     * @param content
     */
    public void putInt(String key, int content) {
        preferences.edit().putInt(key, content).commit();
    }

    /**
     * 设置boolean值
     *
     * @param key
     * @param content
     */
    public void putBoolean(String key, boolean content) {
        preferences.edit().putBoolean(key, content).commit();
    }

    /**
     * 设置Long值
     *
     * @param key
     * @param content
     */
    public void putLong(String key, long content) {
        preferences.edit().putLong(key, content).commit();
    }

    /**
     * 得到字符串
     *
     * @param key
     * @param content
     */
    public String getString(String key, String content) {
        return preferences.getString(key, content);
    }

    /**
     * 得到int类型的值
     *
     * @param key
     * @param content
     */
    public int getInt(String key, int content) {
        return preferences.getInt(key, content);
    }

    /**
     * 得到boolean类型的值
     *
     * @param key
     * @param content
     */
    public Boolean getBoolean(String key, boolean content) {
        return preferences.getBoolean(key, content);
    }

    /**
     * 得到long类型的值
     *
     * @param key
     * @param content
     */
    public long getLong(String key, long content) {
        return preferences.getLong(key, content);
    }
}
