/*
 * Reuses PrivateMainDirectory with the video root and the "videos" tab set in the constructor.
 * Every screen it starts is marked by first raising the static videoclick flag.
 */
package com.mimeren;

import android.content.Intent;

import com.mimeren.helper.AppConstant;

/**
 * The video tab: lists, creates, selects and deletes the folders of AppConstant.DIR_PATH_VIDEO as
 * PrivateMainDirectory does for images, and opens a folder on the "videos" tab.
 */
public class PrivateVideoMainDirectory extends PrivateMainDirectory {

    /** Set when a video folder is opened; PrivateSubDirectory reads and clears it. */
    public static boolean videoclick = false;

    public PrivateVideoMainDirectory() {
        dirPath = AppConstant.DIR_PATH_VIDEO;
        tab = "videos";
    }

    /** The only screen this tab starts is a folder's. */
    @Override
    public void startActivity(Intent intent) {
        // The flag is raised before the start, so it is already set when the started screen reads
        // it.
        videoclick = true;
        super.startActivity(intent);
    }
}
