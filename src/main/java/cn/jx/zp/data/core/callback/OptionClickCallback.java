/*
 * Callback that receives the chosen Option values as varargs; zero is allowed.
 */
package cn.jx.zp.data.core.callback;

import cn.jx.zp.data.core.model.Option;

public interface OptionClickCallback {

    void result(Option... options);

}
