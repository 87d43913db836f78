/*
 * Hands the capture to the camera app through a FileProvider URI for a file named up front, then
 * reopens the folder's screen whatever the result. onCreate picks image or video, makes the folder
 * and names the file. onActivityResult checks the file and passes subDirName and tab on from this
 * screen's own intent.
 */
package com.mimeren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.mimeren.helper.AppConstant;

import java.io.File;

/**
 * Takes a photo or a video ("type_capture" image or video) with the device camera, which writes it
 * straight into a new file of the hidden folder "subDirName"; then the folder's screen opens again.
 */
public class CameraPhotoVideoCapture extends Activity {

    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean video = "video".equals(getIntent().getStringExtra("type_capture"));
        File folder = new File((video ? AppConstant.DIR_PATH_VIDEO : AppConstant.DIR_PATH) + "/" + getIntent().getStringExtra("subDirName"));
        folder.mkdirs();
        // The time in milliseconds in the name keeps successive captures in the same folder from
        // sharing a name.
        file = new File(folder, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));

        Intent capture = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority has to match a declared FileProvider, namely the package name plus
        // ".fileprovider"; otherwise getUriForFile throws IllegalArgumentException.
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        // This is the only request this screen makes, so onActivityResult does not look at the
        // request code.
        startActivityForResult(capture, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture leaves no empty file behind.
        if (resultCode != RESULT_OK || file.length() == 0) {
            file.delete();
        }
        Intent intent = new Intent(this, PrivateSubDirectory.class);
        intent.putExtra("subDirName", getIntent().getStringExtra("subDirName"));
        intent.putExtra("tab", getIntent().getStringExtra("tab"));
        startActivity(intent);
        finish();
    }
}
