// Stand-in for XXPermissions' OnPermissionCallback (com.hjq:xxpermissions).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** permissions: those granted; allGranted: every asked permission was granted. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** permissions: those denied; doNotAskAgain: the system no longer asks for one of them. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
