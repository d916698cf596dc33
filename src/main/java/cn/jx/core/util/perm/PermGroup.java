/*
 * Factories for the permission groups the app requests. Each returns a new Perm pairing a display
 * name with an immutable list of XXPermissions permission codes. PermUtil puts the display name
 * into the title of its request dialog.
 */
package cn.jx.core.util.perm;

import cn.jx.core.util.perm.model.Perm;

import com.hjq.permissions.Permission;

import java.util.List;

public class PermGroup {
    public static Perm location() {
        return new Perm(
                "位置",
                List.of(
                        Permission.ACCESS_FINE_LOCATION,
                        Permission.ACCESS_COARSE_LOCATION
                )
        );
    }

    public static Perm storage() {
        return new Perm(
                "存储",
                List.of(
                        Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE
                )
        );
    }

    /**
     * Camera access is bundled with both storage permissions, so all three must be granted for a
     * full grant.
     */
    public static Perm camera() {
        return new Perm(
                "相机和存储",
                List.of(
                        Permission.CAMERA,
                        Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE
                )
        );
    }

    /**
     * Audio recording likewise bundles both storage permissions with it.
     */
    public static Perm voice() {
        return new Perm(
                "语音",
                List.of(
                        Permission.RECORD_AUDIO,
                        Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE
                )
        );
    }

    public static Perm notification() {
        return new Perm(
                "通知",
                List.of(
                        Permission.POST_NOTIFICATIONS
                )
        );
    }
}
