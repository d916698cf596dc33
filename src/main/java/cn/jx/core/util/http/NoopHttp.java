/*
 * Base class offering an empty protected noop hook for subclasses.
 */
package cn.jx.core.util.http;

public abstract class NoopHttp {
    protected void noop() {}
}
