/*
 * Runs the location permission flow for NearJobsView. It calls location() at once if both location
 * permissions are held; otherwise it requests them and calls location() from the result callback
 * only when the grant check passes.
 */
package cn.calvovik.per.view.front.jobs;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class NearJobsViewPermissionsDispatcher {

  /**
   * Request code that ties the permission result back to this request. Results with any other code
   * are ignored.
   */
  private static final int REQUEST_LOCATION = 0;

  private static final String[] PERMISSION_LOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private NearJobsViewPermissionsDispatcher() {
  }

  static void locationWithPermissionCheck(@NonNull NearJobsView target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
      target.location();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
    }
  }

  static void onRequestPermissionsResult(@NonNull NearJobsView target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_LOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.location();
        }
        break;
      default:
        break;
    }
  }
}
