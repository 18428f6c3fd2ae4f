/*
 * Supplies PermissionHelper with the permissions to request, their request code and the success
 * and failure handlers.
 */
package org.cocos2dx.cpp;

public interface PermissionInterface {

    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();

}
