// Stand-in for MobSDK (Mob's SDK core, under ShareSDK): nothing to set up, there is no share service.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
