/*
 * Supplies a map of request headers.
 */
package cn.jx.core.util.http;

import java.util.Map;

public interface HttpOnParamAssembly {

    /**
     * 返回header参数
     */
    Map<String, String> headers();
}
