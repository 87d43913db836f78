/*
 * Small working replacement for the lock-pattern library's LockPatternActivity
 * (group.pals.android.lib.ui.lockpattern), which no registry serves.
 */
package group.pals.android.lib.ui.lockpattern;

import android.app.Activity;

public class LockPatternActivity extends Activity {

    public static final String ACTION_CREATE_PATTERN = LockPatternActivity.class.getName() + ".create_pattern";
    public static final String ACTION_COMPARE_PATTERN = LockPatternActivity.class.getName() + ".compare_pattern";
    public static final String EXTRA_RETRY_COUNT = LockPatternActivity.class.getName() + ".retry_count";
    public static final int RESULT_FAILED = RESULT_FIRST_USER + 1;
    public static final int RESULT_FORGOT_PATTERN = RESULT_FIRST_USER + 2;
}
