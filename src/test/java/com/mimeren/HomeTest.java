package com.mimeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mimeren.helper.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Unlocks the app from its start with a stored passcode and recovery email. */
    static Activity home() throws Exception {
        PasscodeTest.store("1234", "me@example.com");
        Activity lock = App.launch(true);
        App.type(lock, "1234");
        return App.follow();
    }

    /** The folder grid of the tab the home screen shows. */
    static RecyclerView grid(Activity home) {
        // The fragment of the shown page is found by the tag form that FragmentPagerAdapter gives
        // its pages, "android:switcher:<pager id>:<position>". This lookup depends on the pager's
        // adapter naming its fragments that way.
        int shown = ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem();
        View page = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + shown).getView();
        return (RecyclerView) page.findViewById(R.id.recyclerview);
    }

    /**
     * Opens the create dialog from the menu, types the name and presses create. App.idle then runs
     * so that the checks after it see the click's result.
     */
    static void createFolder(Activity home, String name) {
        shadowOf(home).clickMenuItem(R.id.action_create);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_dir_name)).setText(name);
        dialog.findViewById(R.id.btn_dir_create).performClick();
        App.idle();
    }

    @Test
    public void imageFoldersAreCreatedListedDeletedAndOpened() throws Exception {
        Activity home = home();
        createFolder(home, "Trip");
        // A new folder exists on disk under DIR_PATH, and its row reports an image count of "(0)".
        assertTrue(new File(AppConstant.DIR_PATH + "/Trip").isDirectory());
        assertEquals("(0)", ((android.widget.TextView) App.row(grid(home), 0).findViewById(R.id.txtImgCount)).getText().toString());

        createFolder(home, "Gone");
        // Enters delete mode, marks the first row through its invislyt view and confirms, which
        // brings two folders down to one.
        shadowOf(home).clickMenuItem(R.id.action_remove);
        App.row(grid(home), 0).findViewById(R.id.invislyt).performClick();
        App.click(home, R.id.delete_done);
        assertEquals(1, grid(home).getAdapter().getItemCount());

        // Tapping a row starts PrivateSubDirectory for image folders, marked by the "images" tab
        // extra.
        App.row(grid(home), 0).performClick();
        Intent folder = App.nextScreen();
        assertEquals(PrivateSubDirectory.class.getName(), folder.getComponent().getClassName());
        assertEquals("images", folder.getStringExtra("tab"));
    }

    @Test
    public void aBlankOrExistingFolderNameIsNotCreated() throws Exception {
        Activity home = home();
        // A name made only of spaces counts as blank and is refused with a snackbar.
        createFolder(home, "  ");
        assertEquals("Enter Directory name", App.snackbar(home));
        createFolder(home, "Trip");
        createFolder(home, "Trip");
        assertEquals("Directory Already Available", App.snackbar(home));
        // Only the single "Trip" folder remains, so neither the blank nor the duplicate name made
        // a folder.
        assertEquals(1, new File(AppConstant.DIR_PATH).list().length);
    }

    @Test
    public void theVideoTabKeepsItsOwnFoldersAndOpensThemAsVideos() throws Exception {
        // The extra ind_tab 2 opens pager page 1, the video tab.
        Activity tabs = App.open(new Intent(home(), PrivateTabActivity.class).putExtra("ind_tab", 2));
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.viewpager)).getCurrentItem());
        createFolder(tabs, "Clips");
        // Video folders go under DIR_PATH_VIDEO and never into the image folder DIR_PATH.
        assertTrue(new File(AppConstant.DIR_PATH_VIDEO + "/Clips").isDirectory());
        assertFalse(new File(AppConstant.DIR_PATH + "/Clips").exists());

        App.row(grid(tabs), 0).performClick();
        Intent folder = App.nextScreen();
        assertEquals("videos", folder.getStringExtra("tab"));
        // Opening a video folder sets the static PrivateVideoMainDirectory.videoclick flag.
        assertTrue(PrivateVideoMainDirectory.videoclick);
        // The folder screen reads and clears the flag, so no later test sees it.
        App.open(folder);
    }

    @Test
    public void deleteModeShowsItsBarOnlyWithFoldersAndEndsWhenItsTabIsLeft() throws Exception {
        Activity home = home();
        // With no folders, the remove item only shows a snackbar, and the delete bar stays hidden.
        View bar = home.findViewById(R.id.delete_bar);
        shadowOf(home).clickMenuItem(R.id.action_remove);
        assertEquals("No Directory Available", App.snackbar(home));
        assertEquals(View.GONE, bar.getVisibility());

        createFolder(home, "Trip");
        shadowOf(home).clickMenuItem(R.id.action_remove);
        // A folder is marked, and then the user moves to the other tab and back. Leaving the tab
        // must hide the bar and end delete mode, which clears the row's mark view.
        App.row(grid(home), 0).findViewById(R.id.invislyt).performClick();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        assertEquals(View.GONE, bar.getVisibility());
        tabs.getTabAt(0).select();
        assertEquals(View.GONE, App.row(grid(home), 0).findViewById(R.id.invislyt).getVisibility());

        shadowOf(home).clickMenuItem(R.id.action_remove);
        // Confirming a delete with nothing marked leaves the folder on disk.
        App.click(home, R.id.delete_done);
        assertTrue(new File(AppConstant.DIR_PATH + "/Trip").isDirectory());
    }

    @Test
    public void theSettingsReachTheirScreensAndTheLockTypeTakesEffectAtTheNextLaunch() throws Exception {
        Activity home = home();
        shadowOf(home).clickMenuItem(R.id.action_change_passcode);
        assertEquals(ChangePasswordScreenActivity.class, App.follow().getClass());
        shadowOf(home).clickMenuItem(R.id.action_recovery_email);
        // The recovery email item starts a screen with the int extra "Setting" set to 1.
        assertEquals(1, App.nextScreen().getIntExtra("Setting", 0));

        shadowOf(home).clickMenuItem(R.id.action_lock_type);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing the first lock type makes the next launch open PatternLockActivity in place of
        // the passcode screen.
        shadowOf(dialog).clickOnItem(0);
        assertEquals(PatternLockActivity.class, App.launch(true).getClass());
    }
}
