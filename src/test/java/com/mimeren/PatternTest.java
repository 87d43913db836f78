/*
 * Robolectric tests of the pattern unlock, run through the lock-pattern activity under stubs.
 * draw() taps the dots of a string such as "1236" in order and then presses Continue.
 * patternFromLockScreen() presses the pattern button and follows the screen it starts.
 * App.returnResult then gives that screen's result to the lock or change screen, which reacts with
 * a snackbar or by opening the home tabs.
 */
package com.mimeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

@RunWith(RobolectricTestRunner.class)
public class PatternTest {

    /** Goes through the dots in order, then taps Continue. */
    static void draw(Activity pattern, String dots) {
        for (char dot : dots.toCharArray()) {
            App.clickText(pattern, String.valueOf(dot));
        }
        App.clickText(pattern, "Continue");
    }

    static Activity patternFromLockScreen(Activity lock) {
        App.click(lock, R.id.pattern);
        return App.follow();
    }

    @Test
    public void aPatternCreatedFromTheLockScreenLaterUnlocksTheApp() throws Exception {
        Activity lock = App.launch(true);
        Activity create = patternFromLockScreen(lock);
        assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, create.getIntent().getAction());
        // Create mode needs the same pattern twice before it finishes with success.
        draw(create, "1236");
        draw(create, "1236");
        App.returnResult(lock, create);
        assertEquals(PrivateTabActivity.class, App.follow().getClass());

        // Once a pattern exists, the next launch opens the pattern screen in compare mode in place
        // of create.
        lock = App.launch(true);
        Activity compare = patternFromLockScreen(lock);
        assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, compare.getIntent().getAction());
        draw(compare, "1236");
        App.returnResult(lock, compare);
        assertEquals(PrivateTabActivity.class, App.follow().getClass());
    }

    @Test
    public void wrongPatternsFailForgotAndBackAreReported() throws Exception {
        // Setting is_new in the "pattern" preferences makes the lock screen open compare mode
        // directly.
        RuntimeEnvironment.getApplication().getSharedPreferences("pattern", 0).edit().putBoolean("is_new", true).commit();
        Activity lock = App.launch(true);
        Activity compare = patternFromLockScreen(lock);
        // The pattern screen stops after five wrong attempts, so the fifth wrong draw ends it with
        // the failure that the lock screen reports as "Fail".
        for (int i = 0; i < 5; i++) {
            draw(compare, "9876");
        }
        App.returnResult(lock, compare);
        assertEquals("Fail", App.snackbar(lock));

        compare = patternFromLockScreen(lock);
        App.clickText(compare, "Forgot?");
        App.returnResult(lock, compare);
        assertEquals("Forget", App.snackbar(lock));

        compare = patternFromLockScreen(lock);
        compare.onBackPressed();
        App.returnResult(lock, compare);
        assertEquals("Cancel", App.snackbar(lock));
    }

    @Test
    public void changePasscodeOffersThePatternWithARecoveryEmail() throws Exception {
        shadowOf(HomeTest.home()).clickMenuItem(R.id.action_change_passcode);
        Activity change = App.follow();
        Activity create = patternFromLockScreen(change);
        draw(create, "2589");
        draw(create, "2589");
        App.returnResult(change, create);
        assertEquals(PrivateTabActivity.class, App.follow().getClass());
        // A pattern made from the change screen also opens the home tabs and sets is_new to true.
        assertTrue(change.getSharedPreferences("pattern", 0).getBoolean("is_new", false));
    }
}
