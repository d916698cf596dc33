/*
 * Maps a null string to the empty string and returns any other string unchanged.
 */
package cn.calvovik.per.utils;

/**
 * 描述 : 字符串实用工具
 */
public class MyStringTool {

    public static String null2Empty(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }
}
