/*
 * Robolectric tests of app start-up. They check that the splash screen waits before it opens the
 * lock screen, and that old hidden media is wiped on the first launch only.
 */
package com.mimeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.mimeren.helper.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashWaitsThenOpensTheLockScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second in, no screen has started yet, so the splash delay is longer than that.
        Thread.sleep(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        App.awaitFinish(splash);
        assertTrue(splash.isFinishing());
        Activity lock = App.follow();
        assertEquals(LockScreenActivity.class, lock.getClass());
        // With no passcode stored, the lock screen asks for a new one.
        assertEquals("Enter New Passcode", App.text(lock, R.id.txt_msg));
    }

    @Test
    public void leftoverHiddenMediaIsWipedOnlyOnTheFirstLaunch() throws Exception {
        File leftover = new File(AppConstant.DIR_PATH + "/old/a.jpg");
        leftover.getParentFile().mkdirs();
        leftover.createNewFile();

        App.launch(true);
        assertFalse(leftover.exists());
        // The first launch records id 1 in the "protection" preferences. The second launch finds
        // that record and leaves the recreated file alone.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("protection", Context.MODE_PRIVATE).getInt("id", 0));

        leftover.getParentFile().mkdirs();
        leftover.createNewFile();
        App.launch(true);
        assertTrue(leftover.exists());
    }
}
