/*
 * Turns a numeric id into a short code of letters and digits for sharing.
 */
package com.hjq.zhhd.ui.utils;

/**
 *    desc   : 由数字 id 生成分享口令
 */
public final class ShareCodeUtil {

    /** 32 个不易混淆的字符，口令的每一位取其一 */
    private static final char[] CHARS = "QWERTYUPASDFGHJKLZXCVBNM23456789".toCharArray();
    /** 不在字符表中的补位字符 */
    private static final char PAD = '0';
    /** 口令最短长度 */
    private static final int MIN_LENGTH = 6;

    private ShareCodeUtil() {}

    /**
     * 按 32 进制逐位取字符（低位在前），不足 6 位时补 0
     */
    public static String toSerialCode(long id) {
        StringBuilder code = new StringBuilder();
        // For id 33, 33 % 32 = 1 gives W, and 33 / 32 = 1 gives another W, so the code is WW0000.
        // Id 0 still yields one Q, giving Q00000.
        long value = Math.abs(id);
        do {
            code.append(CHARS[(int) (value % CHARS.length)]);
            value /= CHARS.length;
        } while (value > 0);
        while (code.length() < MIN_LENGTH) {
            code.append(PAD);
        }
        return code.toString();
    }
}
