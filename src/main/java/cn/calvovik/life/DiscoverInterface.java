/*
 * Passes a Context to the base web-view interface class and adds nothing of its own.
 */
package cn.calvovik.life;

import android.content.Context;

import cn.jx.core.ui.activity.BaseAndroidInterface;

public class DiscoverInterface extends BaseAndroidInterface {

    public DiscoverInterface(Context context) {
        super(context);
    }
}
