package edu.selnotro.infoplus.taskcenter.util;

/**
 * The app's settings in the default SharedPreferences: each with its key and, for the switches,
 * the value used while the user has not changed it.
 */
public enum Preferences {
    FINGERPRINT("fingerprint", false),
    SHOW_BADGER("show_badger", true),
    PUSH("push", true),
    PUSH_DETAIL("push_detail", true),
    CONNECT_BETA("connect_beta", false),
    COLLECT_LOG("collect_log", false),
    SHOW_TODO_ERROR("show_todo_error", false),
    ORDER("order", false),
    FONT_SIZE("font_size", false);

    private final String key;
    private final boolean defaultValue;

    Preferences(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public boolean getDefaultValue() {
        return defaultValue;
    }
}
