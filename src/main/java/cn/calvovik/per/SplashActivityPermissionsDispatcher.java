/*
 * Gates SplashActivity's permission-dependent step behind seven runtime permissions.
 * showPermissionsWithPermissionCheck calls showPermissions directly when all are granted;
 * otherwise it either hands the activity a request object for showing a rationale or asks the
 * system at once. The system's answer, tagged with request code 1, must be passed to
 * onRequestPermissionsResult, which routes it to showPermissions, showNeverAskForPermissions or
 * showDeniedForPermissions.
 */
package cn.calvovik.per;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWPERMISSIONS = 1;

  private static final String[] PERMISSION_SHOWPERMISSIONS = new String[] {"android.permission.CAMERA", "android.permission.GET_ACCOUNTS", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private SplashActivityPermissionsDispatcher() {
  }

  static void showPermissionsWithPermissionCheck(@NonNull SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPERMISSIONS)) {
      target.showPermissions();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPERMISSIONS)) {
        target.showRationaleForPermissions(new SplashActivityShowPermissionsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWPERMISSIONS, REQUEST_SHOWPERMISSIONS);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull SplashActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWPERMISSIONS:
      // On denial, a false rationale check marks a "never ask again" refusal, told apart from a
      // plain one.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showPermissions();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPERMISSIONS)) {
          target.showNeverAskForPermissions();
        } else {
          target.showDeniedForPermissions();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class SplashActivityShowPermissionsPermissionRequest implements PermissionRequest {
    /**
     * Weak reference so the pending request does not keep the activity alive; proceed and cancel
     * do nothing once it has been collected.
     */
    private final WeakReference<SplashActivity> weakTarget;

    private SplashActivityShowPermissionsPermissionRequest(@NonNull SplashActivity target) {
      this.weakTarget = new WeakReference<SplashActivity>(target);
    }

    @Override
    public void proceed() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWPERMISSIONS, REQUEST_SHOWPERMISSIONS);
    }

    @Override
    public void cancel() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForPermissions();
    }
  }
}
