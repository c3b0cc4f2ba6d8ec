package edu.selnotro.infoplus.taskcenter.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The authenticator codes (job H1) against the HMAC-SHA-512 test vectors of RFC 6238, appendix B.
 */
public class TOTPTest {

    /** The RFC's 64-byte SHA-512 seed "1234567890" repeated, as hex. */
    private static final String SEED64 = "3132333435363738393031323334353637383930"
            + "3132333435363738393031323334353637383930"
            + "3132333435363738393031323334353637383930"
            + "31323334";

    @Test
    public void sha512VectorsOfRfc6238() {
        assertEquals("90693936", TOTP.generateTOTP512(SEED64, 59L, 8));
        assertEquals("25091201", TOTP.generateTOTP512(SEED64, 1111111109L, 8));
        assertEquals("99943326", TOTP.generateTOTP512(SEED64, 1111111111L, 8));
        assertEquals("93441116", TOTP.generateTOTP512(SEED64, 1234567890L, 8));
        assertEquals("38618901", TOTP.generateTOTP512(SEED64, 2000000000L, 8));
        assertEquals("47863826", TOTP.generateTOTP512(SEED64, 20000000000L, 8));
        // The app shows six digits: the same code modulo 10^6, and the same code for the whole
        // 30-second step.
        assertEquals("693936", TOTP.generateTOTP512(SEED64, 59L, 6));
        assertEquals("693936", TOTP.generateTOTP512(SEED64, 30L, 6));
    }
}
