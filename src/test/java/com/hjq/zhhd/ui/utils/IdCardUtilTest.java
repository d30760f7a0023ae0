/*
 * Checks which result code IdCardUtil.isCorrect returns for each kind of 18-character number.
 * Valid numbers, a lowercase x check character and a leap-day birth date give CORRECT. A wrong
 * length or a letter gives ERROR_FORMAT, an impossible or future birth date gives ERROR_BIRTHDAY,
 * and a wrong last character gives ERROR_CHECK_CODE.
 */
package com.hjq.zhhd.ui.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Made-up numbers; check digits computed with ISO 7064 MOD 11-2. */
public class IdCardUtilTest {

    @Test
    public void acceptsValidNumbers() {
        assertEquals(IdCardUtil.CORRECT, new IdCardUtil("460100199003071237").isCorrect());
        assertEquals(IdCardUtil.CORRECT, new IdCardUtil("46020019851120456X").isCorrect());
        // A lowercase x is accepted as the check character, just like X.
        assertEquals(IdCardUtil.CORRECT, new IdCardUtil("46020019851120456x").isCorrect());
        // 29 February of a leap year
        assertEquals(IdCardUtil.CORRECT, new IdCardUtil("440100200002290018").isCorrect());
    }

    @Test
    public void rejectsWrongLengthOrFormat() {
        assertEquals(IdCardUtil.ERROR_FORMAT, new IdCardUtil("46010019900307123").isCorrect());
        assertEquals(IdCardUtil.ERROR_FORMAT, new IdCardUtil("4601001990030712377").isCorrect());
        assertEquals(IdCardUtil.ERROR_FORMAT, new IdCardUtil("46010019900307A237").isCorrect());
        assertEquals(IdCardUtil.ERROR_FORMAT, new IdCardUtil("").isCorrect());
    }

    @Test
    public void rejectsBadBirthDate() {
        // 13th month, 30 February, 29 February of a common year, a date in the future
        assertEquals(IdCardUtil.ERROR_BIRTHDAY, new IdCardUtil("460100199013071234").isCorrect());
        assertEquals(IdCardUtil.ERROR_BIRTHDAY, new IdCardUtil("460100199002301234").isCorrect());
        assertEquals(IdCardUtil.ERROR_BIRTHDAY, new IdCardUtil("460100199902291234").isCorrect());
        assertEquals(IdCardUtil.ERROR_BIRTHDAY, new IdCardUtil("460100299901011234").isCorrect());
    }

    @Test
    public void rejectsWrongCheckDigit() {
        // This number differs from the valid 460100199003071237 only in its last digit. The first
        // 17 digits give a weighted sum of 236, and 236 mod 11 = 5, which maps to 7, so 8 fails.
        assertEquals(IdCardUtil.ERROR_CHECK_CODE, new IdCardUtil("460100199003071238").isCorrect());
        assertEquals(IdCardUtil.ERROR_CHECK_CODE, new IdCardUtil("46010019900307123X").isCorrect());
        // The first 17 digits here give a weighted sum of 266, and 266 mod 11 = 2, which maps to
        // X, so 0 is rejected.
        assertEquals(IdCardUtil.ERROR_CHECK_CODE, new IdCardUtil("460200198511204560").isCorrect());
    }
}
