/*
 * Single callback method whose then takes no result value.
 */
package cn.jx.zp.data.core.callback;

public interface UnbindCallback {

    void then();

}
