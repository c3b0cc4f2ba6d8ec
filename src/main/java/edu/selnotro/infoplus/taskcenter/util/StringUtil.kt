package edu.selnotro.infoplus.taskcenter.util

import java.text.Collator
import java.util.Locale

object StringUtil {

    /**
     * The first character of each pinyin initial A…Z (no I, U, V) in Chinese collation order,
     * the same order Global's collator sorts names in.
     */
    private val PINYIN_BOUNDARIES = arrayOf(
        "阿", "芭", "擦", "搭", "蛾", "发", "噶", "哈", "击", "喀", "垃", "妈",
        "拿", "哦", "啪", "期", "然", "撒", "塌", "挖", "昔", "压", "匝"
    )
    private const val PINYIN_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ"
    private val collator: Collator = Collator.getInstance(Locale.CHINA)

    /**
     * 138****1234; shorter numbers are returned unchanged.
     */
    @JvmStatic
    fun maskPhone(phone: String?): String? {
        if (phone == null || phone.length < 7) return phone
        return phone.substring(0, 3) + "****" + phone.substring(phone.length - 4)
    }

    /**
     * a***@example.com: only the first character of the name part stays.
     */
    @JvmStatic
    fun maskEmail(email: String?): String? {
        if (email == null) return null
        val at = email.indexOf('@')
        if (at <= 0) return email
        return email.substring(0, 1) + "***" + email.substring(at)
    }

    /**
     * The index letter of a character: the letter itself (upper case) for a–z / A–Z, the pinyin
     * initial for a Chinese character, null for anything else.
     */
    @JvmStatic
    fun getFirstLetter(c: Char): Char? {
        if (c in 'a'..'z' || c in 'A'..'Z') return c.uppercaseChar()
        if (c < '\u4e00' || c > '\u9fa5') return null
        val text = c.toString()
        for (i in PINYIN_BOUNDARIES.indices.reversed()) {
            if (collator.compare(text, PINYIN_BOUNDARIES[i]) >= 0) return PINYIN_LETTERS[i]
        }
        return null
    }
}
