/*
 * Route registry entry holding the page class to open plus three login flags, which stay false
 * when the builder does not set them.
 */
package cn.jx.zp.data.core.router;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;

@Data
@ToString
@Builder
public class RouteItem {

    private Class<?> pageClass;

    @Builder.Default
    private Boolean requireLifeLogin = false; // 是否需要登录 生涯

    @Builder.Default
    private Boolean requirePerLogin = false; // 是否需要登录 校招

    @Builder.Default
    private Boolean requireComLogin = false; // 是否需要登录 企业版

}
