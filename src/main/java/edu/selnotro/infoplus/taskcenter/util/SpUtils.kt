/*
 * Typed get and put wrappers over one shared SharedPreferenceHelper, so callers pass only a
 * Context and a key. Every call goes through helper, which binds the instance to the application
 * context and the file name before the read or write.
 */
package edu.selnotro.infoplus.taskcenter.util

import android.content.Context
import cn.com.belbenor.share.SharedPreferenceHelper

/**
 * App-wide key/value settings, kept through SharedPreferenceHelper in the "harry_share" file.
 */
object SpUtils {
    private const val NAME = "harry_share"

    /**
     * initWithName runs on every access, so no separate setup call is needed, and each call uses
     * the application context of whatever Context is passed.
     */
    private fun helper(context: Context): SharedPreferenceHelper =
        SharedPreferenceHelper.getInstance().apply { initWithName(context.applicationContext, NAME) }

    @JvmStatic
    @JvmOverloads
    fun getString(context: Context, key: String, default: String? = null): String? = helper(context).getString(key, default)

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) = helper(context).putString(key, value)

    @JvmStatic
    @JvmOverloads
    fun getBoolean(context: Context, key: String, default: Boolean = false): Boolean =
        helper(context).getBoolean(key, default)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = helper(context).putBoolean(key, value)

    @JvmStatic
    @JvmOverloads
    fun getInt(context: Context, key: String, default: Int = 0): Int = helper(context).getInt(key, default)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) = helper(context).putInt(key, value)

    @JvmStatic
    @JvmOverloads
    fun getLong(context: Context, key: String, default: Long = 0L): Long = helper(context).getLong(key, default)

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) = helper(context).putLong(key, value)
}
