/*
 * Holds a mutable static base address that the dao classes prepend to relative request paths.
 */
package cn.jx.zp.data.com.constant;

public class DataConstant {
    public static String ZP2_APP = "";
}
