/*
 * Reuses the image gallery whole. The constructor sets the video extensions, the video root and
 * the "videos" tab before onCreate scans.
 */
package com.mimeren;

import com.mimeren.helper.AppConstant;

import java.util.Arrays;

/**
 * The device's videos on external storage, to be moved into a hidden video folder.
 */
public class AndroidCustomVideoGalleryActivity extends AndroidCustomImageGalleryActivity {

    public AndroidCustomVideoGalleryActivity() {
        extensions = Arrays.asList("mp4", "3gp", "mkv", "webm");
        dirPath = AppConstant.DIR_PATH_VIDEO;
        tab = "videos";
    }
}
