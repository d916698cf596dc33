package cn.jx.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON相关工具
 */
public class JSONUtil {

    /**
     * 将JSONObject转成对象，也可直接传入json字符串
     * @param o 兼容JSONObject类型和json字符串
     * @param cls 转换后的class类型
     * @return 转换后的实例
     */
    public static <T> T toObject(Object o, Class<T> cls) {
        if (o instanceof JSONObject) {
            return ((JSONObject) o).toJavaObject(cls);
        }
        // Anything that is not a JSONObject is turned into text with String.valueOf first,
        // including beans and null.
        return JSON.parseObject(String.valueOf(o), cls);
    }

    /**
     * 将JSONArray转成List集合，也可直接传入json字符串
     * @param o 兼容JSONArray类型和json字符串
     * @param cls 转换后的class类型
     * @return 转换后的list集合
     */
    public static <T> List<T> toList(Object o, Class<T> cls) {
        if (o instanceof JSONArray) {
            return ((JSONArray) o).toJavaList(cls);
        }
        // Same rule as toObject: a JSONArray converts directly, and any other value is parsed from
        // its String.valueOf text.
        return JSON.parseArray(String.valueOf(o), cls);
    }

    /**
     * 将json字符串转成JSONObject对象
     * @param str json字符串
     * @return JSONObject对象
     */
    public static JSONObject toJSONObject(String str) {
        return JSON.parseObject(str);
    }

    /**
     * 将json字符串转成JSONArray对象
     * @param str json字符串
     * @return JSONArray对象
     */
    public static JSONArray toJSONArray(String str) {
        return JSON.parseArray(str);
    }

    /**
     * 将对象转成json字符串
     * @param o 对象
     * @return json字符串
     */
    public static String toJSONString(Object o) {
        // JSONObject and JSONArray serialize themselves; every other value goes through JSON's
        // default serializer.
        if (o instanceof JSONObject) {
            return ((JSONObject) o).toJSONString();
        } else if (o instanceof JSONArray) {
            return ((JSONArray) o).toJSONString();
        } else {
            return JSON.toJSONString(o);
        }
    }
}
