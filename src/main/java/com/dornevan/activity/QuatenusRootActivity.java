/*
 * Base activity that hands runtime permission checks to a QuatenusPermissionManager and tracks
 * whether it has been destroyed. Subclasses return permissions from getPermissions and call
 * checkPermissions; success reaches permissionsGranted, failure finishes the activity.
 */
package com.dornevan.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.jaredrummler.cyanea.app.CyaneaAppCompatActivity;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.managers.QuatenusPermissionManager;

import java.util.LinkedHashSet;
import java.util.List;

public class QuatenusRootActivity extends CyaneaAppCompatActivity
  implements QuatenusPermissionManager.QuatenusPermissionManagerInterface {

  /**
   * Permission request codes cycle through a fixed window starting at this minimum.
   */
  private static final int PERMISSION_REQUEST_CODE_RESULT_MIN = 0xffe1;
  private static final int PERMISSION_REQUEST_CODE_RESULT_MAX = 0xffff;
  private static int PERMISSION_REQUEST_CODE_RESULT = PERMISSION_REQUEST_CODE_RESULT_MIN;
  /**
   * Each instance takes the next code from the shared static counter in its field initializer.
   */
  protected QuatenusPermissionManager permissionManager = new QuatenusPermissionManager(this, PERMISSION_REQUEST_CODE_RESULT = nextPermissionRequestCode(), this);

  /**
   * volatile so threads other than the main thread see the latest value.
   */
  private volatile boolean isActivityDestroyed;

  private int nextPermissionRequestCode() {
    // The modulus is MAX - MIN, so codes run MIN to MIN + 29 and wrap; after MIN + 29, (29 + 1) %
    // 30 = 0 gives MIN again.
    return PERMISSION_REQUEST_CODE_RESULT_MIN +
      ((PERMISSION_REQUEST_CODE_RESULT - PERMISSION_REQUEST_CODE_RESULT_MIN + 1) %
        (PERMISSION_REQUEST_CODE_RESULT_MAX - PERMISSION_REQUEST_CODE_RESULT_MIN));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isActivityDestroyed = false;
  }

  @Override
  protected void onDestroy() {
    isActivityDestroyed = true;
    super.onDestroy();
  }

  public boolean isActivityDestroyed() {
    return isActivityDestroyed;
  }

  public LinkedHashSet<QuatenusPermission> getPermissions() {
    return new LinkedHashSet<>();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Results the manager does not claim fall through to the default handling.
    if (!permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults))
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onQuatenusPermissionManagerSuccess(Bundle instance) {
    permissionsGranted(instance);
  }

  protected void permissionsGranted(Bundle instance) {
    return;
  }

  @SuppressWarnings("unused")
  @Override
  public void onQuatenusPermissionManagerFail(Bundle instance,
                                              List<String> deniedPermissions) {
    finish();
  }

  protected boolean checkPermissions(Bundle instance){
    permissionManager.setPermissions(getPermissions());
    // Returns true when a check was started, so the caller waits for the manager's callback.
    if (permissionManager.needToCheckPermissions()){
      permissionManager.checkPermissions(instance);
      return true;
    }
    return false;
  }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
    if (QuatenusBaseApplication.get() != null)
      QuatenusBaseApplication.get().onUserInteraction();
  }
}
