/*
 * Checks ToolNative's static helpers directly: HMAC-SHA1 as lowercase hex, byte-to-hex conversion,
 * and the account and nickname validators.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ToolNative's HMAC, hex and validation rules. */
@RunWith(RobolectricTestRunner.class)
public class ToolNativeRulesTest {

    @Test
    public void hmacIsFortyLowercaseHexOfTheUtf8Text() throws Exception {
        // RFC 2202 test case 2.
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79",
                ToolNative.HmacSHA1Encrypt("what do ya want for nothing?", "Jefe"));
        // The byte 0x0F keeps its leading zero as "0f", and -1 is read unsigned as "ff".
        assertEquals("0fff", ToolNative.bytesToHexString(new byte[] {0x0F, -1}));
        // An empty array gives null, not an empty string.
        assertNull(ToolNative.bytesToHexString(new byte[0]));
    }

    @Test
    public void accountsTakeLettersAndDigitsAndNicknamesAlsoCjkIdeographs() {
        assertTrue(ToolNative.validAccount("abc123"));
        assertFalse(ToolNative.validAccount(""));
        // An underscore makes an account invalid.
        assertFalse(ToolNative.validAccount("ab_c"));
        // Nicknames also accept CJK ideographs mixed with digits, but a space is rejected.
        assertTrue(ToolNative.validNickName("玩家01"));
        assertFalse(ToolNative.validNickName("a b"));
    }
}
