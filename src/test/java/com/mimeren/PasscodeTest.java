/*
 * Robolectric tests of passcode entry on the lock screen and on the change-passcode screen. The
 * static store() helper writes a passcode through AppLockerPreference and a recovery email under
 * "forgetPref"/"FEmail". Every other test class uses it to set the starting state. Each test types
 * digits through App.type and reads the prompt text, the stored passcode and the next screen.
 */
package com.mimeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {

    static void store(String passcode, String email) {
        AppLockerPreference.getInstance(RuntimeEnvironment.getApplication()).savePassword(passcode);
        // commit() writes the preference at once, so the next launch already reads the new email.
        RuntimeEnvironment.getApplication().getSharedPreferences("forgetPref", 0).edit().putString("FEmail", email).commit();
    }

    @Test
    public void firstPasscodeIsEnteredTwiceThenTheRecoveryEmailIsAsked() throws Exception {
        Activity lock = App.launch(true);
        // A first passcode is four digits long and has to be typed twice; the first four digits
        // only bring up the re-enter prompt.
        App.type(lock, "1234");
        assertEquals("Re-Enter the Passcode", App.text(lock, R.id.txt_msg));
        App.type(lock, "1234");

        assertEquals("1234", AppLockerPreference.getInstance(lock).getPassword());
        assertEquals(ForgetPasswordPage.class, App.follow().getClass());
    }

    @Test
    public void aMismatchStartsTheFirstPasscodeOver() throws Exception {
        Activity lock = App.launch(true);
        // The eight digits are read as 1234 and then 5678. They differ, so nothing is stored and
        // the first entry starts again. 43214321 is then read as 4321 twice and is kept.
        App.type(lock, "12345678");
        assertEquals("Passcode Is Not Matched", App.text(lock, R.id.txt_msg));
        assertEquals("", AppLockerPreference.getInstance(lock).getPassword());

        App.type(lock, "43214321");
        assertEquals("4321", AppLockerPreference.getInstance(lock).getPassword());
    }

    @Test
    public void theStoredPasscodeUnlocksToTheHomeScreen() throws Exception {
        store("1234", "me@example.com");
        Activity lock = App.launch(true);
        assertEquals("Please Enter Passcode", App.text(lock, R.id.txt_msg));

        // 1239 is rejected. 129 followed by clear drops only the last digit, which leaves "12",
        // and typing "34" completes 1234 and unlocks.
        App.type(lock, "1239");
        assertEquals("Passcode Is Wrong!!", App.text(lock, R.id.txt_msg));
        App.type(lock, "129");
        App.click(lock, R.id.btn_clear);
        assertEquals("12", App.text(lock, R.id.password_field));
        App.type(lock, "34");

        assertEquals(PrivateTabActivity.class, App.follow().getClass());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void closeFinishesTheLockScreen() throws Exception {
        Activity lock = App.launch(true);
        App.click(lock, R.id.btn_close);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void changingThePasscodeAsksForTheOldOneFirst() throws Exception {
        Activity home = HomeTest.home();
        // Clearing the stored passcode makes the change screen skip the old-passcode step. A
        // single entry of 2468 is then saved without confirmation.
        store("", "");
        shadowOf(home).clickMenuItem(R.id.action_change_passcode);
        Activity change = App.follow();
        assertEquals("Enter New Password", App.text(change, R.id.txt_msg));
        App.type(change, "2468");
        assertEquals("2468", AppLockerPreference.getInstance(change).getPassword());
        assertTrue(change.isFinishing());

        store("1234", "");
        shadowOf(home).clickMenuItem(R.id.action_change_passcode);
        change = App.follow();
        assertEquals("Enter Old Passcode", App.text(change, R.id.txt_msg));
        // While an old passcode is asked for, the pattern button is hidden.
        assertEquals(android.view.View.GONE, change.findViewById(R.id.pattern).getVisibility());

        App.type(change, "9999");
        assertEquals("Passcode Is Not Matched", App.text(change, R.id.txt_msg));
        App.type(change, "1234");
        assertEquals("Enter New Passcode", App.text(change, R.id.txt_msg));
        // Standard output is captured while the new passcode is typed. The finally block puts the
        // console back even if typing throws, so later tests still print normally.
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            App.type(change, "5678");
        } finally {
            System.setOut(console);
        }

        // (?m)^[5-8]$ matches any output line that is exactly one digit from 5 to 8, that is, a
        // typed digit written alone.
        assertFalse("a digit was logged", Pattern.compile("(?m)^[5-8]$").matcher(log.toString()).find());
        assertEquals("5678", AppLockerPreference.getInstance(change).getPassword());
        assertTrue(change.isFinishing());
    }
}
