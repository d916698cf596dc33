/*
 * Single callback method taking no arguments and returning nothing.
 */
package cn.jx.zp.data.core.callback;

public interface ClickCallback {

    void click();

}
