/*
 * Filters, counts and merges offline payment codes; expire is stored in seconds while now is in
 * milliseconds, hence each ×1000.
 */
package edu.selnotro.infoplus.taskcenter.unicode

import edu.selnotro.infoplus.taskcenter.bean.UniPayOffline

object OfflinePayCodePolicy {
    private const val SAFE_REMAINING_MILLIS = 24 * 60 * 60 * 1000L
    private const val SAFE_CODE_COUNT = 15

    fun usableCodes(codes: List<UniPayOffline>, now: Long): List<UniPayOffline> {
        return codes.filter { it.expire * 1000L > now }
    }

    fun needsReplenishment(codes: List<UniPayOffline>, now: Long): Boolean {
        // Only codes with 24 or more hours left count: with 14 of them the result is true, as 14 <
        // 15.
        val validCodes = codes.count { it.expire * 1000L - now >= SAFE_REMAINING_MILLIS }
        return validCodes < SAFE_CODE_COUNT
    }

    fun mergeCodes(
        existing: List<UniPayOffline>,
        newCodes: List<String>,
        expire: Long,
        message: String?,
        now: Long
    ): List<UniPayOffline> {
        val kept = existing
            .filter { it.expire * 1000L - now >= SAFE_REMAINING_MILLIS }
            .toMutableList()
        if (expire * 1000L > now) {
            kept.addAll(newCodes.map { UniPayOffline(it, expire, message) })
        }
        // distinctBy keeps the first entry, so a kept existing code beats a duplicate new one.
        return kept.distinctBy { it.code }
    }
}
