/*
 * Holds app-wide storage paths, grid layout constants and mutable static state shared between
 * screens. It also has small helpers for showing a Snackbar, checking the API level and checking
 * connectivity. The external storage paths are built once, when the class is first loaded.
 */
package com.mimeren.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppConstant {

    public static String PHOTO_ALBUM = "/.private_my_gallary/images";
    public static final int NUM_OF_COLUMNS = 3;
    public static final int GRID_PADDING = 8;
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");

    public static String SHARE_IMAGE_PATH = "";
    public static final String TOKEN = "access_token";
    public static final String EXPIRES = "expires_in";
    public static boolean pendingRequest=false;

    public static ArrayList<String> ARRAY_LIST_PATH = new ArrayList<>();
    public static String COMMAND = "";

    public static String MAIN_DIR = Environment.getExternalStorageDirectory() + "/.private_my_gallary";
    /**
     * DIR_PATH and DIR_PATH_VIDEO both sit under MAIN_DIR, and SplashActivity deletes both on a
     * first launch.
     */
    public static String DIR_PATH = Environment.getExternalStorageDirectory() + "/.private_my_gallary/images";
    public static String DIR_PATH_VIDEO = Environment.getExternalStorageDirectory() + "/.private_my_gallary/videos";
    public static String SHOW_PATH = Environment.getExternalStorageDirectory() + "/Sky Photo Locker/images";
    public static String SHOW_PATH_VIDEO = Environment.getExternalStorageDirectory() + "/Sky Photo Locker/videos";

    public static void showMessage(Context context, String message){
        // The context must be an Activity, because any other Context makes the cast throw
        // ClassCastException.
        Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }
    public static boolean isMarshmallow(){
        // Returns true from API 23 on, the level where runtime permission requests apply.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
    /**
     * Check network connectivity
     * @param context
     * @return boolean
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports only that an active network exists, not that it can reach the internet.
        return cm.getActiveNetworkInfo() != null;
    }
}
