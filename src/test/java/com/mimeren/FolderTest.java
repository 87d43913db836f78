/*
 * Exercises a private folder end to end: creating it on the home screen, filling it from the
 * device gallery or the camera, and deleting or unlocking its files. folder builds on HomeTest to
 * reach the home screen and open a new folder, and onDevice seeds files in a DCIM folder beside
 * MAIN_DIR. addFromDevice and select drive the gallery and the selection menu. Each test checks
 * both the screen and the files on disk.
 */
package com.mimeren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeren.helper.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    /** Creates a folder on the home screen's image or video tab and opens it. */
    static Activity folder(String name, boolean videos) throws Exception {
        Activity home = HomeTest.home();
        if (videos) {
            // ind_tab 2 opens the video page, since PrivateTabActivity subtracts one.
            home = App.open(new Intent(home, PrivateTabActivity.class).putExtra("ind_tab", 2));
        }
        HomeTest.createFolder(home, name);
        // The newly created folder is expected as the grid's first cell.
        App.row(HomeTest.grid(home), 0).performClick();
        return App.follow();
    }

    static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerview);
    }

    /** Puts files on the device's storage, outside the app's folders. */
    static void onDevice(String... names) throws Exception {
        // DCIM sits beside MAIN_DIR on the storage App.launch points at, so the gallery scan finds
        // it while the app's own folder is skipped.
        File camera = new File(new File(AppConstant.MAIN_DIR).getParentFile(), "DCIM");
        camera.mkdirs();
        for (String name : names) {
            new File(camera, name).createNewFile();
        }
    }

    /** Adds every file the device's gallery lists to the folder, and returns the reopened folder. */
    static Activity addFromDevice(Activity folder) {
        App.click(folder, R.id.img_Gallery);
        Activity gallery = App.follow();
        for (int i = 0; i < grid(gallery).getAdapter().getItemCount(); i++) {
            App.row(grid(gallery), i).performClick();
        }
        App.click(gallery, R.id.btn_hide);
        // Hide finishes the gallery and starts the folder's screen again; follow builds that new
        // instance.
        return App.follow();
    }

    static void select(Activity folder, int menuItem, int position) {
        shadowOf(folder).clickMenuItem(menuItem);
        // The menu item starts selection. The cell's invislyt overlay takes the tap, and the
        // confirm dialog's ok button carries out the action.
        App.row(grid(folder), position).findViewById(R.id.invislyt).performClick();
        App.click(folder, R.id.doneselection);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
        App.idle();
    }

    @Test
    public void anEmptyFolderShowsItsHintAndTheViewerSaysSo() throws Exception {
        Activity folder = folder("Trip", false);
        assertEquals("Tap to add Images.", App.text(folder, R.id.ifnotselected));
        assertEquals(View.VISIBLE, folder.findViewById(R.id.ifnotselected).getVisibility());
        assertEquals(View.VISIBLE, folder.findViewById(R.id.adView).getVisibility());

        App.click(folder, R.id.img_gallry);
        assertEquals("Folder is Empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tickedPicturesOfTheDeviceAreMovedIntoTheFolder() throws Exception {
        onDevice("a.jpg", "b.PNG", "notes.txt", "clip.mp4");
        Activity folder = folder("Trip", false);
        App.click(folder, R.id.img_Gallery);
        Activity gallery = App.follow();
        // Of a.jpg, b.PNG, notes.txt and clip.mp4, only the two pictures are listed. Case is
        // ignored, and the text and video files are filtered out.
        assertEquals(2, grid(gallery).getAdapter().getItemCount());

        App.click(gallery, R.id.btn_hide);
        // With nothing ticked, hide stays on the gallery and shows this message instead.
        assertEquals("Please select files to hide", App.snackbar(gallery));
        App.row(grid(gallery), 0).performClick();
        App.click(gallery, R.id.btn_hide);

        folder = App.follow();
        assertEquals("images", folder.getIntent().getStringExtra("tab"));
        assertEquals(1, grid(folder).getAdapter().getItemCount());
        // One ticked file was moved, so the folder holds one file on disk and shows one cell.
        assertEquals(1, new File(AppConstant.DIR_PATH + "/Trip").list().length);
    }

    @Test
    public void tickedVideosOfTheDeviceAreMovedIntoAVideoFolder() throws Exception {
        onDevice("a.jpg", "clip.mp4");
        Activity folder = addFromDevice(folder("Clips", true));
        assertEquals("Video", App.text(folder, R.id.btnTxtSubDirName1));
        // Only the mp4 passes the video gallery's filter, so a.jpg stays on the device.
        assertEquals(Arrays.asList("clip.mp4"), Arrays.asList(new File(AppConstant.DIR_PATH_VIDEO + "/Clips").list()));
    }

    @Test
    public void selectedFilesAreDeletedOrUnlockedAndBackReturnsToTheirTab() throws Exception {
        onDevice("a.jpg", "b.jpg");
        Activity folder = addFromDevice(folder("Trip", false));
        select(folder, R.id.action_delete, 0);
        assertEquals(1, new File(AppConstant.DIR_PATH + "/Trip").list().length);

        select(folder, R.id.action_unlock, 0);
        assertEquals(0, new File(AppConstant.DIR_PATH + "/Trip").list().length);
        // Unlock moves the file into the folder of the same name under SHOW_PATH.
        assertEquals(1, new File(AppConstant.SHOW_PATH + "/Trip").list().length);

        folder.onBackPressed();
        // Back from an image folder asks for the images page, ind_tab 1.
        assertEquals(1, App.nextScreen().getIntExtra("ind_tab", 0));
    }

    @Test
    public void theCameraWritesIntoTheFolderAndACancelLeavesNoFile() throws Exception {
        Activity folder = folder("Trip", false);
        // One saved capture and then one cancelled one. The cancelled file is deleted, so the
        // count is still 1 after both rounds.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            App.click(folder, R.id.img_Camera);
            Activity capture = App.follow();
            ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            if (result == Activity.RESULT_OK) {
                Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                // Writes through the FileProvider URI as a camera app would, so the file is not
                // empty.
                OutputStream photo = capture.getContentResolver().openOutputStream(output);
                photo.write(new byte[]{1, 2, 3});
                photo.close();
            }
            // Robolectric runs no camera, so the result is fed straight back to the capture
            // screen.
            shadowOf(capture).receiveResult(camera.intent, result, null);
            folder = App.follow();
            assertEquals(1, new File(AppConstant.DIR_PATH + "/Trip").list().length);
        }
        assertEquals(1, grid(folder).getAdapter().getItemCount());
    }
}
