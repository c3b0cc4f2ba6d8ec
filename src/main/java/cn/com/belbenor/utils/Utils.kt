package cn.com.belbenor.utils

import android.widget.Toast
import androidx.annotation.StringRes
import cn.com.belbenor.utils.ktx.application
import cn.com.belbenor.utils.ktx.getLocalizedString

/**
 * 按 App 语言取字符串，用于拿不到 Context 的地方
 */
fun getString(@StringRes resId: Int): String = getLocalizedString(resId)

/**
 * 短 Toast，用 Application 显示
 */
fun toast(msg: String) {
    Toast.makeText(application, msg, Toast.LENGTH_SHORT).show()
}
