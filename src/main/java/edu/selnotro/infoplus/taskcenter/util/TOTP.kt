package edu.selnotro.infoplus.taskcenter.util

import java.math.BigInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Time-based one-time passwords as RFC 6238 defines them: HMAC-SHA-512, time step 30 s from the
 * Unix epoch, the key as a hex string.
 */
object TOTP {
    private const val TIME_STEP_SECONDS = 30L

    /**
     * The code for key at time (seconds since the epoch), digits long with leading zeros.
     */
    @JvmStatic
    fun generateTOTP512(key: String, time: Long, digits: Int): String {
        val counter = time / TIME_STEP_SECONDS
        val message = ByteArray(8) { i -> (counter ushr (8 * (7 - i))).toByte() }
        val mac = Mac.getInstance("HmacSHA512")
        mac.init(SecretKeySpec(hexStr2Bytes(key), "RAW"))
        val hash = mac.doFinal(message)
        // Dynamic truncation (RFC 4226 5.3): 31 bits from the offset the last nibble gives.
        val offset = hash[hash.size - 1].toInt() and 0xf
        val binary = ((hash[offset].toInt() and 0x7f) shl 24) or
                ((hash[offset + 1].toInt() and 0xff) shl 16) or
                ((hash[offset + 2].toInt() and 0xff) shl 8) or
                (hash[offset + 3].toInt() and 0xff)
        var modulus = 1L
        repeat(digits) { modulus *= 10 }
        return (binary % modulus).toString().padStart(digits, '0')
    }

    /**
     * Hex text to bytes; the "10" prefix keeps leading zero bytes, and its own byte is dropped.
     */
    private fun hexStr2Bytes(hex: String): ByteArray {
        val bArray = BigInteger("10$hex", 16).toByteArray()
        return bArray.copyOfRange(1, bArray.size)
    }
}
