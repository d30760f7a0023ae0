/*
 * Checks an 18-character ID number in three steps and returns the first failure: format, then
 * birth date, then check character.
 */
package com.hjq.zhhd.ui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *    desc   : 身份证号校验（18 位：格式、出生日期、ISO 7064 MOD 11-2 校验码）
 */
public final class IdCardUtil {

    /** 正确 */
    public static final int CORRECT = 0;
    /** 长度或格式不对 */
    public static final int ERROR_FORMAT = 1;
    /** 出生日期不对 */
    public static final int ERROR_BIRTHDAY = 2;
    /** 校验码不对 */
    public static final int ERROR_CHECK_CODE = 3;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private final String mIdCard;

    public IdCardUtil(String idCard) {
        mIdCard = idCard;
    }

    /**
     * 返回 0 表示号码正确，否则为 ERROR_* 之一
     */
    public int isCorrect() {
        // Passing the pattern guarantees that the substring and charAt calls below see 18
        // characters, all digits except possibly the last.
        if (mIdCard == null || !mIdCard.matches("\\d{17}[0-9Xx]")) {
            return ERROR_FORMAT;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates, such as month 13 or February 30, instead of
        // rolling them over. A birth date after now also fails.
        format.setLenient(false);
        try {
            Date birthday = format.parse(mIdCard.substring(6, 14));
            if (birthday.after(new Date())) {
                return ERROR_BIRTHDAY;
            }
        } catch (ParseException e) {
            return ERROR_BIRTHDAY;
        }
        int sum = 0;
        for (int i = 0; i < WEIGHTS.length; i++) {
            sum += (mIdCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder, 0 to 10, indexes the check table, so a remainder of 2 requires X. A
        // lowercase x is accepted through toUpperCase.
        if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(mIdCard.charAt(17))) {
            return ERROR_CHECK_CODE;
        }
        return CORRECT;
    }
}
