/*
 * Robolectric tests of the forgot-passcode mail. Each test stores a passcode and recovery email
 * with PasscodeTest.store, opens the lock screen, taps forgot and checks the snackbar text. They
 * also check the files that MailServer writes into a temporary outbox. The server is built and set
 * up with useAsHttpsProxy before every test and stopped after it. The forgot helper is static, so
 * other tests can share it.
 */
package com.mimeren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import mailer.MailServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotMailTest {

    private File outbox;
    private MailServer server;

    @Before
    public void startMailServer() throws Exception {
        // A new temporary folder for every test means that mail numbering starts again at
        // mail-1.txt, and an empty listing proves this test sent nothing.
        outbox = Files.createTempDirectory("outbox").toFile();
        server = new MailServer(outbox);
        server.useAsHttpsProxy();
    }

    @After
    public void stopMailServer() {
        server.stop();
    }

    /** Taps "forgot" on the lock screen and waits for the message it shows. */
    static String forgot(Activity lock) throws InterruptedException {
        App.click(lock, R.id.textViewForgetPWD);
        String message = App.snackbar(lock);
        // Polls up to 100 times at 50 ms, about 5 s in all, and stops as soon as a message shows.
        // If none appears it returns null, which fails the caller's assertEquals.
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(50);
            message = App.snackbar(lock);
        }
        return message;
    }

    @Test
    public void thePasscodeIsMailedToTheRecoveryEmail() throws Exception {
        PasscodeTest.store("4321", "me@example.com");
        Activity lock = App.launch(true);

        assertEquals("Mail sended To me@example.com", forgot(lock));
        // The saved mail is the recipient line, a blank line and the stored passcode 4321.
        assertEquals("To: me@example.com\n\n4321\n", new String(Files.readAllBytes(new File(outbox, "mail-1.txt").toPath())));

        // HomeTest.home() stores 1234 over the earlier 4321, so the forgot link on the change
        // screen mails 1234 as the second file.
        shadowOf(HomeTest.home()).clickMenuItem(R.id.action_change_passcode);
        assertEquals("Mail sended To me@example.com", forgot(App.follow()));
        assertEquals("To: me@example.com\n\n1234\n", new String(Files.readAllBytes(new File(outbox, "mail-2.txt").toPath())));
    }

    @Test
    public void withoutAnEmailOrANetworkNothingIsSent() throws Exception {
        PasscodeTest.store("4321", "");
        assertEquals("You have not set email address.", forgot(App.launch(true)));

        PasscodeTest.store("4321", "me@example.com");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app must refuse before sending, which the empty outbox
        // below confirms.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("Please check your internet connection..", forgot(App.launch(true)));
        assertEquals(0, outbox.list().length);
    }

    @Test
    public void aRefusedOrUnreachableSendFails() throws Exception {
        PasscodeTest.store("4321", "not an address");
        assertEquals("Mail sending failed.", forgot(App.launch(true)));

        PasscodeTest.store("4321", "me@example.com");
        // The server is stopped and then set up with useAsHttpsProxy again. The second send must
        // give the same failure text and leave no file.
        server.stop();
        server.useAsHttpsProxy();
        assertEquals("Mail sending failed.", forgot(App.launch(true)));
        assertEquals(0, outbox.list().length);
    }
}
