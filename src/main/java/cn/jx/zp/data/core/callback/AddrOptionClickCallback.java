/*
 * Callback that receives one or more selected AddrOption values as varargs.
 */
package cn.jx.zp.data.core.callback;

import cn.jx.zp.data.core.model.AddrOption;

public interface AddrOptionClickCallback {

    void result(AddrOption... options);

}
