/*
 * Robolectric tests of the recovery email page that follows the first passcode or the settings
 * menu. recoveryPage() reaches the page by setting 1234 twice. answerPermission() answers the
 * accounts permission request that the page makes. The tests cover the Google account suggestion,
 * refusal of an empty email, closing the page when permission is denied, and the settings entry,
 * which only closes.
 */
package com.mimeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecoveryEmailTest {

    /** Sets the first passcode from the app's start, which leads to the recovery email page. */
    static Activity recoveryPage() throws Exception {
        Activity lock = App.launch(true);
        App.type(lock, "12341234");
        return App.follow();
    }

    static void answerPermission(Activity page, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // Checks that the page asked for GET_ACCOUNTS before it answers.
        assertEquals(Manifest.permission.GET_ACCOUNTS, request.requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The shadow application is granted the permission only on a granted answer, so the
            // page's own permission checks match the result it is given.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        }
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void theGoogleAccountIsSuggestedAndDoneStoresTheEmail() throws Exception {
        // The account has to exist before the page opens so that the granted permission can
        // suggest it.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("me@gmail.com", "com.google"));
        Activity page = recoveryPage();
        answerPermission(page, PackageManager.PERMISSION_GRANTED);
        assertEquals("me@gmail.com", App.text(page, R.id.email));

        // Tapping the suggestion copies it into the entry field. Done then stores it and opens the
        // home tabs.
        App.click(page, R.id.email);
        assertEquals("me@gmail.com", App.text(page, R.id.enteremail));
        App.click(page, R.id.done);

        assertEquals("me@gmail.com", page.getSharedPreferences("forgetPref", 0).getString("FEmail", ""));
        assertEquals(PrivateTabActivity.class, App.follow().getClass());
    }

    @Test
    public void anEmptyEmailIsRefused() throws Exception {
        Activity page = recoveryPage();
        App.click(page, R.id.done);

        assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());
        assertEquals("", page.getSharedPreferences("forgetPref", 0).getString("FEmail", ""));
        // An empty email starts no next screen, so the user stays on the page.
        assertNull(App.nextScreen());
    }

    @Test
    public void refusingTheAccountsPermissionClosesThePage() throws Exception {
        Activity page = recoveryPage();
        answerPermission(page, PackageManager.PERMISSION_DENIED);
        assertTrue(page.isFinishing());
    }

    @Test
    public void fromSettingsTheEmailIsPrefilledAndDoneJustCloses() throws Exception {
        shadowOf(HomeTest.home()).clickMenuItem(R.id.action_recovery_email);
        Activity page = App.follow();
        // From settings, the field already holds the email that home() stored, and Done closes
        // without opening the home tabs again.
        assertEquals("me@example.com", App.text(page, R.id.enteremail));

        App.click(page, R.id.done);
        assertTrue(page.isFinishing());
        assertNull(App.nextScreen());
    }
}
