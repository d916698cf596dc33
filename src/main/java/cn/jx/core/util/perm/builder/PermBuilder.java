/*
 * Holds a title, content, permission codes and a callback; Lombok generates accessors and a
 * builder.
 */
package cn.jx.core.util.perm.builder;

import cn.jx.core.util.perm.callback.PermCallback;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class PermBuilder {
    private String title;
    private String content;
    private String[] permissions;
    private PermCallback callback;
}
