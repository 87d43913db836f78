/*
 * Brings up a MailServer as the HTTPS proxy, launches with the full splash wait, and prints the
 * reached activity's simple class name and then each visible text on its own indented line.
 */
package com.mimeren;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import mailer.MailServer;

/**
 * The README's start command: starts the app at SplashActivity under Robolectric, waits out the
 * splash and prints the screen it reaches with its visible texts. The mail service stand-in comes
 * up with it and writes its mails to target/outbox.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the launch, so any mail the app sends while starting goes to it.
        new MailServer(new File("target/outbox")).useAsHttpsProxy();
        // false keeps the splash's normal wait.
        Activity screen = App.launch(false);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : App.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
