/*
 * Small working replacement for the lock-pattern library's settings
 * (group.pals.android.lib.ui.lockpattern.util.Settings), which no registry serves. The settings
 * and the saved pattern are kept in preferences of their own, where LockPatternActivity reads them.
 */
package group.pals.android.lib.ui.lockpattern.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Settings.class.getName(), Context.MODE_PRIVATE);
    }

    public static class Display {

        public static void setCaptchaWiredDots(Context context, int dots) {
            prefs(context).edit().putInt("captcha_wired_dots", dots).commit();
        }

        public static void setStealthMode(Context context, boolean stealthMode) {
            prefs(context).edit().putBoolean("stealth_mode", stealthMode).commit();
        }

        /** In stealth mode the pattern screen does not show the drawn path. */
        public static boolean isStealthMode(Context context) {
            return prefs(context).getBoolean("stealth_mode", false);
        }
    }

    public static class Security {

        public static void setAutoSavePattern(Context context, boolean autoSave) {
            prefs(context).edit().putBoolean("auto_save_pattern", autoSave).commit();
        }

        /** With auto-save on, a created pattern is kept for later comparisons. */
        public static boolean isAutoSavePattern(Context context) {
            return prefs(context).getBoolean("auto_save_pattern", false);
        }

        public static void setPattern(Context context, String pattern) {
            prefs(context).edit().putString("pattern", pattern).commit();
        }

        public static String getPattern(Context context) {
            return prefs(context).getString("pattern", null);
        }
    }
}
