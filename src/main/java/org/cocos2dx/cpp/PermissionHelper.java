/*
 * Runs a runtime permission request for one activity. requestPermissions asks only for the
 * interface's permissions that are not yet granted. requestPermissionsResult turns the system
 * answer into a success or fail callback on the same interface. The activity must pass its
 * permission results to requestPermissionsResult for those callbacks to fire.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

public class PermissionHelper {

    private Activity mActivity;

    private PermissionInterface mPermissionInterface;

    public PermissionHelper(@NonNull Activity activity, @NonNull PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        String[] permissions = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        // getDeniedPermissions returns null both when everything is already granted and below API
        // 23, so either way success is reported at once with no system dialog.
        if (permissions == null || permissions.length <= 0) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            PermissionUtil.requestPermissions(mActivity, permissions, mPermissionInterface.getPermissionsRequestCode());
        }
    }

    public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                            @NonNull int[] grantResults) {
        // A result with any other request code is left alone and false is returned, so the caller
        // can hand it to other handlers.
        if (requestCode == mPermissionInterface.getPermissionsRequestCode()) {
            boolean allGranted = true;
            // One denial fails the whole request; an empty grantResults array leaves allGranted
            // true and reports success.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                mPermissionInterface.requestPermissionsSuccess();
            } else {
                mPermissionInterface.requestPermissionsFail();
            }
            return true;
        } else {
            return false;
        }
    }
}
