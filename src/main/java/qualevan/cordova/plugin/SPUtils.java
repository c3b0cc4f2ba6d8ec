/*
 * Stores and reads single values in one private SharedPreferences file, picking the typed setter
 * or getter from the runtime class of the value or of the default.
 */
package qualevan.cordova.plugin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plugin's settings (the options list the page sends, the favourite type), kept in one
 * SharedPreferences file. get returns a value of the default's type.
 */
public class SPUtils {
    private static final String FILE_NAME = "qualevan_plugin";

    /**
     * Integer, Boolean, Float and Long keep their own types. Anything else is stored as its
     * String.valueOf text, so a Double 2.5 becomes "2.5" and a null value becomes "null".
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply changes the in-memory values at once and writes the file in the background, so a
        // get made right after sees the new value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any default that is not one of the four types must be a String or null, because it is
        // cast here. A key must be read back with the type it was put with.
        return sp.getString(key, (String) defaultObject);
    }
}
