/*
 * Runs the app's screens under Robolectric without a device. launch starts the splash, and follow
 * and open build each activity the app asked for from the intents Robolectric records. click, type
 * and clickText press views and then drain the main looper with idle, so posted work has run
 * before a check. row, text, texts and snackbar read what is shown. Every helper is static and
 * keeps no state beyond Robolectric's.
 */
package com.mimeren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimeren.helper.AppConstant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as the system would under Robolectric: starts it at its launcher, opens each
 * activity the app starts, and reads what a screen shows.
 */
public class App {

    /** Starts SplashActivity and opens the screen it leads to; a quick start skips the wait. */
    public static Activity launch(boolean quick) throws InterruptedException {
        // The device's storage is the one the app's folders were placed on.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstant.MAIN_DIR).getParentFile().toPath());
        // setup() takes the activity through create, start, resume and visible, so the splash
        // begins its wait at once.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (quick) {
            splash.splashTime = 0;
        }
        awaitFinish(splash);
        return follow();
    }

    /** Waits up to 5 s for an activity that finishes itself from another thread. */
    public static void awaitFinish(Activity activity) throws InterruptedException {
        // 100 polls of 50 ms give the 5 s bound. The loop returns early once the activity is
        // finishing, and returns quietly when time runs out.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
        }
    }

    /** The next screen of the app that was started, past system requests; null if none. */
    public static Intent nextScreen() {
        Intent intent;
        // Intents with no component, such as implicit system requests, are skipped until an
        // explicit screen or null remains.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Opens the next screen the app started. */
    public static Activity follow() {
        return open(nextScreen());
    }

    public static Activity open(Intent intent) {
        try {
            // The class comes from the intent's component, and the same intent is passed on, so
            // the screen sees its extras.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        // Runs every task queued on the main looper, so posted UI work and dialogs are in place
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Types digits on a passcode pad. */
    public static void type(Activity activity, String digits) {
        int[] keys = {R.id.number_button_0, R.id.number_button_1, R.id.number_button_2, R.id.number_button_3,
                R.id.number_button_4, R.id.number_button_5, R.id.number_button_6, R.id.number_button_7,
                R.id.number_button_8, R.id.number_button_9};
        for (char digit : digits.toCharArray()) {
            // A digit minus '0' indexes keys, so '7' presses R.id.number_button_7. Any other
            // character falls outside the array and throws.
            click(activity, keys[digit - '0']);
        }
    }

    /** Clicks the first shown view whose text or tag is the given one. */
    public static void clickText(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        idle();
    }

    private static View find(View view, String text) {
        // The search is depth-first, with a parent before its children, and a tag match counts as
        // well as TextView text. Hidden views never match, since their children are not shown
        // either. When nothing matches, clickText gets null and throws.
        if (view.isShown() && (text.equals(view.getTag()) || view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Hands the result a screen finished with back to the screen that started it. */
    public static void returnResult(Activity from, Activity child) {
        // Feeds the child's result code and data into the parent's onActivityResult, matched by
        // the child's intent.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The cell at a position of a grid, laid out. */
    public static View row(RecyclerView grid, int position) {
        // Measures and lays the grid out at 480 by 800 px, so the layout manager has created the
        // cells before one is looked up. A position outside that area gives null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.getLayoutManager().findViewByPosition(position);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar a screen shows, or null. */
    public static String snackbar(Activity activity) {
        idle();
        // Searches the whole window's view tree. null means no snackbar is attached.
        TextView view = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }

    /** Every text a screen shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden views and empty texts are left out. A parent's text comes before its children's.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
