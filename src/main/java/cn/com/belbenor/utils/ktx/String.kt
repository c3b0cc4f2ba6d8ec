/*
 * String checks and hashing: email and phone patterns are tested against the trimmed text, and
 * encryptMD5 hashes the UTF-8 bytes through the MD5 class.
 */
package cn.com.belbenor.utils.ktx

import cn.com.belbenor.utils.md5.MD5

private val EMAIL_REGEX = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

/**
 * 手机号：1 开头的 11 位数字，可带 +86 / 86 前缀
 */
private val PHONE_REGEX = Regex("^(\\+?86)?1\\d{10}$")

fun String.isEmail(): Boolean = EMAIL_REGEX.matches(trim())

/**
 * Spaces and hyphens are removed first, so "+86 100-0000-0000" becomes "+8610000000000" and
 * matches.
 */
fun String.isPhone(): Boolean = PHONE_REGEX.matches(trim().replace(" ", "").replace("-", ""))

/**
 * UTF-8 字节的 MD5，32 位小写十六进制
 */
fun String.encryptMD5(): String {
    val bytes = toByteArray(Charsets.UTF_8)
    val md5 = MD5()
    md5.Update(bytes, 0, bytes.size)
    // %02x gives each byte two hex digits, and a negative Byte is formatted from its unsigned
    // value.
    return md5.Final().joinToString("") { "%02x".format(it) }
}
