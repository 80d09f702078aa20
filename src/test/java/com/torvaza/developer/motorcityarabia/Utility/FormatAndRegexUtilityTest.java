/*
 * Checks the English FormatAndRegexUtility: which phone numbers verifyPhoneNumber accepts or
 * refuses, and how formatViewsCount groups thousands and treats decimals.
 */
package com.torvaza.developer.motorcityarabia.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone rule that sign-up and the profile rest on, and the counts the lists show. */
public class FormatAndRegexUtilityTest {
    private final FormatAndRegexUtility util = FormatAndRegexUtility.getInstance("en");

    @Test
    public void phoneNumbersAreNineDigitsFromFiveOrTenFromZeroFive() {
        assertTrue(util.verifyPhoneNumber("512345678"));
        assertTrue(util.verifyPhoneNumber("0551234567"));
        // This number has the right length and the 05 prefix, so the refusal rests only on the 2
        // after the 5.
        assertFalse("a 2 after the 5 is refused", util.verifyPhoneNumber("0521234567"));
        assertFalse("too short", util.verifyPhoneNumber("05512345"));
        assertFalse("must start with 5 or 05", util.verifyPhoneNumber("6551234567"));
    }

    @Test
    public void viewCountsAreGroupedAndDecimalsRounded() {
        assertEquals("1,234,567", util.formatViewsCount("1234567"));
        // 12.6 gives 13, so the count is rounded, not truncated.
        assertEquals("13", util.formatViewsCount("12.6"));
    }
}
