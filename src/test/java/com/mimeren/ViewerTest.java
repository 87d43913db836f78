/*
 * Robolectric tests of the full-screen viewer. viewer() uses FolderTest's helpers to put files
 * into a "Trip" image or video folder and taps the file at the given position. The tests check
 * paging with next and previous, deleting one file at a time until the viewer goes back to the
 * folder, playing a video in the system viewer, and the timed slideshow.
 */
package com.mimeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.mimeren.helper.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /** Opens the viewer by tapping the file at a position of a folder with the given files. */
    static Activity viewer(boolean videos, int position, String... files) throws Exception {
        FolderTest.onDevice(files);
        Activity folder = FolderTest.addFromDevice(FolderTest.folder("Trip", videos));
        ((ViewGroup) App.row(FolderTest.grid(folder), position)).getChildAt(0).performClick();
        // The row's first child is the tappable file view, and the viewer started by that tap is
        // returned.
        return App.follow();
    }

    static ViewPager pager(Activity viewer) {
        return (ViewPager) viewer.findViewById(R.id.pager);
    }

    /**
     * Each delete asks for confirmation in an alert dialog. App.idle runs after OK so that the
     * pager and the disk reflect the removal.
     */
    static void delete(Activity viewer) {
        App.click(viewer, R.id.new_dlt_img);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
        App.idle();
    }

    @Test
    public void theViewerPagesAndDeletesThenReturnsToTheFolder() throws Exception {
        Activity viewer = viewer(false, 1, "a.jpg", "b.jpg", "c.jpg");
        // Opening at position 1 of three files shows page 1. Next moves to 2 and previous goes
        // back to 1.
        assertEquals(1, pager(viewer).getCurrentItem());
        App.click(viewer, R.id.new_next_image);
        assertEquals(2, pager(viewer).getCurrentItem());
        App.click(viewer, R.id.new_pre_image);
        assertEquals(1, pager(viewer).getCurrentItem());

        delete(viewer);
        // One delete leaves 2 pages and 2 files on disk. After all three are deleted, the viewer
        // returns to PrivateSubDirectory for "Trip".
        assertEquals(2, pager(viewer).getAdapter().getCount());
        assertEquals(2, new File(AppConstant.DIR_PATH + "/Trip").list().length);
        delete(viewer);
        delete(viewer);
        Intent folder = App.nextScreen();
        assertEquals(PrivateSubDirectory.class.getName(), folder.getComponent().getClassName());
        assertEquals("Trip", folder.getStringExtra("subDirName"));
    }

    @Test
    public void aVideoPagePlaysInTheSystemViewer() throws Exception {
        Activity viewer = viewer(true, 0, "clip.mp4");
        App.click(viewer, R.id.btnPlay);
        Intent play = shadowOf(viewer).getNextStartedActivity();
        // Play starts an ACTION_VIEW intent with a video MIME type, pointing at the clip inside
        // the folder.
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getType().startsWith("video/"));
        assertTrue(play.getData().getPath().endsWith("/Trip/clip.mp4"));
    }

    @Test
    public void theSlideshowAdvancesUntilStoppedAndTheToolbarReturns() throws Exception {
        Activity viewer = viewer(false, 0, "a.jpg", "b.jpg", "c.jpg");
        App.click(viewer, R.id.img_gallry_play);
        // Starting the slideshow switches the button to the pause image.
        assertEquals(R.drawable.new_pause_img, shadowOf(((android.widget.ImageView) viewer.findViewById(R.id.img_gallry_play)).getDrawable()).getCreatedFromResId());
        // The first page turn comes about 2.25 s after the start, the next one 2 s later.
        Thread.sleep(3200);
        App.idle();
        // 3.2 s lies between the first turn at about 2.25 s and the second at about 4.25 s, so
        // exactly one turn has happened.
        assertEquals(1, pager(viewer).getCurrentItem());

        App.click(viewer, R.id.img_gallry_play);
        // 2.6 s is longer than the 2 s between turns, so staying on page 1 shows that the
        // slideshow stopped.
        Thread.sleep(2600);
        App.idle();
        assertEquals(1, pager(viewer).getCurrentItem());

        viewer.onBackPressed();
        // Back from an image viewer goes to the folder screen with the "images" tab.
        assertEquals("images", App.nextScreen().getStringExtra("tab"));
    }
}
