/*
 * Plain JUnit cases for ValidateUtils.isPhoneNumber: eleven-digit numbers starting 13 to 19 are
 * accepted, and anything else is rejected.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The account screens accept mainland mobile numbers only.
 */
public class ValidateUtilsTest {

    @Test
    public void acceptsElevenDigitMobileNumbers() {
        assertTrue(ValidateUtils.isPhoneNumber("13812345678"));
        // Spaces and hyphens between the groups of digits are tolerated.
        assertTrue(ValidateUtils.isPhoneNumber("199 1234 5678"));
        assertTrue(ValidateUtils.isPhoneNumber("150-1234-5678"));
    }

    @Test
    public void rejectsOtherNumbers() {
        assertFalse(ValidateUtils.isPhoneNumber(null));
        assertFalse(ValidateUtils.isPhoneNumber(""));
        // The second digit 2 is rejected, although the length is right.
        assertFalse(ValidateUtils.isPhoneNumber("12812345678"));
        // Ten digits here and twelve on the next line are both rejected.
        assertFalse(ValidateUtils.isPhoneNumber("1381234567"));
        assertFalse(ValidateUtils.isPhoneNumber("138123456789"));
        assertFalse(ValidateUtils.isPhoneNumber("23812345678"));
        // A letter in the last place is rejected.
        assertFalse(ValidateUtils.isPhoneNumber("1381234567a"));
    }
}
