package cn.obsatro.zp.common.constant;

/**
 * @description 地址常量类
 */
public class PathConstants {

    /** 网站地址 **/
    @Deprecated
    public static final String ROOT_URL = "http://app.recruit.example" ;

    /** 求职接口地址 **/
    public static final String API_URL = ("https://app.recruit.example/cmo") ;

    /** 文件服务器图片地址 **/
    public static final String ZP_URL_IMAGE = "http://sys.recruit.example/upload/image/";

    /** 个人文件地址 **/
    public static final String ZP_URL_FACE = "http://www.recruit.example/UpLoadFiles/PersonFile/";
}
