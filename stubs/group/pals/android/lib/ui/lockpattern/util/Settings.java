/*
 * Small working replacement for the lock-pattern library's settings
 * (group.pals.android.lib.ui.lockpattern.util.Settings), which no registry serves.
 */
package group.pals.android.lib.ui.lockpattern.util;

import android.content.Context;

public class Settings {

    public static class Display {

        public static void setCaptchaWiredDots(Context context, int dots) {
        }

        public static void setStealthMode(Context context, boolean stealthMode) {
        }
    }

    public static class Security {

        public static void setAutoSavePattern(Context context, boolean autoSave) {
        }
    }
}
