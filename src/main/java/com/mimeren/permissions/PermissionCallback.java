/*
 * For each Nammu request, exactly one of the two methods is called, and only once.
 */
package com.mimeren.permissions;

/**
 * Told the outcome of a permission asked for through Nammu.askForPermission.
 */
public interface PermissionCallback {

    void permissionGranted();

    void permissionRefused();
}
