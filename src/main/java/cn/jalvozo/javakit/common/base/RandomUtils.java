/*
 * Builds random strings by drawing each character independently and uniformly from an alphabet of
 * either the 62 alphanumerics or the ten digits.
 */
package cn.jalvozo.javakit.common.base;

import java.util.Random;

/**
 * 随机工具类
 */
public class RandomUtils {

    public static String random(int length) {
        return random("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", length);
    }

    public static String randomNumber(int length) {
        return random("0123456789", length);
    }

    private static String random(String str, int length) {
        int len = str.length();
        Random random = new Random();
        StringBuilder buf = new StringBuilder();
        // A zero or negative length returns an empty string; a new Random is created on each call.
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(random.nextInt(len));
            buf.append(ch);
        }
        return buf.toString();
    }

}
