/*
 * Builds random strings from lowercase letters and digits.
 */
package cn.jx.core.util;

import java.util.Random;

public class RandomUtil {

    public static final String BASE_CHAR = "abcdefghijklmnopqrstuvwxyz";
    public static final String BASE_CHAR_NUMBER = BASE_CHAR + "0123456789";
    public static final String BASE_NUMBER = "0123456789";

    public static String randomString(int length) {
        return randomString(BASE_CHAR_NUMBER, length);
    }

    private static String randomString(String base, int length) {
        int len = base.length();
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; ++i) {
            // Each character is drawn uniformly from the 36-character base. A length of 0 or less
            // yields an empty string.
            sb.append(base.charAt(random.nextInt(len)));
        }
        return sb.toString();
    }
}
