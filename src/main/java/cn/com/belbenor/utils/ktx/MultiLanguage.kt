package cn.com.belbenor.utils.ktx

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.annotation.StringRes
import java.util.Locale

/**
 * The language the user picked in the app, kept in the "language" SharedPreferences. An empty
 * value (the default) follows the system language.
 */
private const val SP_LANGUAGE = "language"
private const val KEY_LANGUAGE = "app_language"

private fun savedLanguage(context: Context): String =
    context.getSharedPreferences(SP_LANGUAGE, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "") ?: ""

/**
 * 是否跟随系统语言
 */
val isFollowSystemLanguage: Boolean
    get() = savedLanguage(application).isEmpty()

/**
 * 当前 App 使用的语言：选定的语言，跟随系统时为系统语言
 */
val appLanguage: Locale
    get() {
        val language = savedLanguage(application)
        return if (language.isEmpty()) Resources.getSystem().configuration.locales[0] else Locale(language)
    }

/**
 * 保存所选语言，null 表示跟随系统。已打开的页面需重建才会生效。
 */
fun applyLanguage(locale: Locale?) {
    application.getSharedPreferences(SP_LANGUAGE, Context.MODE_PRIVATE).edit()
        .putString(KEY_LANGUAGE, locale?.language ?: "").apply()
}

fun isChineseLanguage(): Boolean = appLanguage.language == Locale.CHINESE.language

/**
 * 给 Context 套上 App 语言，Activity.attachBaseContext / Fragment.onAttach 中使用
 */
fun attachLanguage(context: Context): Context {
    val config = Configuration(context.resources.configuration)
    val language = savedLanguage(context)
    val locale = if (language.isEmpty()) Resources.getSystem().configuration.locales[0] else Locale(language)
    config.setLocale(locale)
    return context.createConfigurationContext(config)
}

/**
 * 按 App 语言取字符串
 */
fun getLocalizedString(@StringRes resId: Int, vararg formatArgs: Any?): String {
    val resources = attachLanguage(application).resources
    return if (formatArgs.isEmpty()) resources.getString(resId) else resources.getString(resId, *formatArgs)
}
