/*
 * Small working replacement for the lock-pattern library's LockPatternActivity
 * (group.pals.android.lib.ui.lockpattern), which no registry serves. A 3x3 grid of dots, built in
 * code, that the user goes through in order to draw a pattern of at least four dots. Create asks
 * for the pattern twice and, with auto-save on, keeps it; compare checks it against the kept one.
 * Every result carries EXTRA_RETRY_COUNT.
 */
package group.pals.android.lib.ui.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import group.pals.android.lib.ui.lockpattern.util.Settings;

import java.util.ArrayList;
import java.util.List;

public class LockPatternActivity extends Activity implements View.OnClickListener {

    public static final String ACTION_CREATE_PATTERN = LockPatternActivity.class.getName() + ".create_pattern";
    public static final String ACTION_COMPARE_PATTERN = LockPatternActivity.class.getName() + ".compare_pattern";
    public static final String EXTRA_RETRY_COUNT = LockPatternActivity.class.getName() + ".retry_count";
    public static final int RESULT_FAILED = RESULT_FIRST_USER + 1;
    public static final int RESULT_FORGOT_PATTERN = RESULT_FIRST_USER + 2;

    private static final int MIN_DOTS = 4;
    private static final int MAX_RETRIES = 5;

    private final List<Button> dots = new ArrayList<>();
    private final StringBuilder pattern = new StringBuilder();
    private TextView message;
    private String firstPattern;
    private int retryCount;
    private boolean create;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every action other than create, the library's captcha action included, runs as compare
        // in this stub.
        create = ACTION_CREATE_PATTERN.equals(getIntent().getAction());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(this);
        root.addView(message);
        for (int row = 0; row < 3; row++) {
            LinearLayout line = new LinearLayout(this);
            for (int column = 0; column < 3; column++) {
                Button dot = new Button(this);
                dot.setTag(String.valueOf(row * 3 + column + 1));
                dot.setOnClickListener(this);
                dots.add(dot);
                line.addView(dot);
            }
            root.addView(line);
        }
        LinearLayout actions = new LinearLayout(this);
        actions.addView(action("Cancel", RESULT_CANCELED));
        if (!create) {
            actions.addView(action("Forgot?", RESULT_FORGOT_PATTERN));
        }
        Button done = new Button(this);
        done.setText("Continue");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        actions.addView(done);
        root.addView(actions);
        setContentView(root);
        reset(create ? "Draw an unlock pattern" : "Draw your unlock pattern");
    }

    private Button action(String text, final int result) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(result);
            }
        });
        return button;
    }

    /** A dot joins the pattern once, in the order the user goes through the dots. */
    @Override
    public void onClick(View dot) {
        String number = (String) dot.getTag();
        if (pattern.indexOf(number) < 0) {
            pattern.append(number);
            if (!Settings.Display.isStealthMode(this)) {
                ((Button) dot).setText("\u25CF");
            }
        }
    }

    private void done() {
        String drawn = pattern.toString();
        if (create) {
            if (drawn.length() < MIN_DOTS) {
                reset("Connect at least " + MIN_DOTS + " dots");
            } else if (firstPattern == null) {
                firstPattern = drawn;
                reset("Draw the pattern again to confirm");
            } else if (firstPattern.equals(drawn)) {
                if (Settings.Security.isAutoSavePattern(this)) {
                    Settings.Security.setPattern(this, drawn);
                }
                finishWith(RESULT_OK);
            } else {
                firstPattern = null;
                reset("The patterns differ, draw a new one");
            }
        } else if (drawn.equals(Settings.Security.getPattern(this))) {
            finishWith(RESULT_OK);
        } else if (++retryCount >= MAX_RETRIES) {
            finishWith(RESULT_FAILED);
        } else {
            reset("Wrong pattern, try again");
        }
    }

    private void reset(String text) {
        message.setText(text);
        pattern.setLength(0);
        for (Button dot : dots) {
            dot.setText("\u25CB");
        }
    }

    private void finishWith(int result) {
        // Only the retry count is returned; the library's create result also holds the drawn
        // pattern in EXTRA_PATTERN.
        setResult(result, new Intent().putExtra(EXTRA_RETRY_COUNT, retryCount));
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED);
    }
}
