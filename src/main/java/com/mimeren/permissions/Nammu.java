/*
 * Keeps static state: a context for permission checks, set by init, and a map of callbacks keyed
 * by request code. askForPermission gives each request a fresh code and stores its callback.
 * onRequestPermissionsResult looks the code up, removes it, and calls granted or refused. init
 * must run before checkPermission, which uses the stored context.
 */
package com.mimeren.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Run-time permissions through the support library: asks for one permission and hands the answer,
 * which the activity passes on to onRequestPermissionsResult, to the callback given with it.
 */
public class Nammu {

    private static Context context;
    private static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();
    private static int nextRequestCode = 100;

    public static void init(Context context) {
        Nammu.context = context;
    }

    public static boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        // Codes count up from 100 (100, 101, …), so a later request never overwrites a pending
        // callback.
        int requestCode = nextRequestCode++;
        callbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        // A code not issued here, or one already answered, is ignored.
        if (callback == null) {
            return;
        }
        callbacks.remove(requestCode);
        // Each request asks for one permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}
