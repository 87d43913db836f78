/*
 * Wraps one private preferences file that holds the passcode under the key "password". getInstance
 * builds a new wrapper on every call, and every wrapper reads the same file.
 */
package com.mimeren;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the four-digit passcode in the app's private preferences. getPassword() gives "" while no
 * passcode has been saved.
 */
public class AppLockerPreference {

    private final SharedPreferences preferences;

    private AppLockerPreference(Context context) {
        preferences = context.getSharedPreferences("AppLockerPreference", Context.MODE_PRIVATE);
    }

    public static AppLockerPreference getInstance(Context context) {
        return new AppLockerPreference(context);
    }

    public String getPassword() {
        return preferences.getString("password", "");
    }

    public void savePassword(String password) {
        // commit writes synchronously, so a read right after the save already sees the new
        // passcode.
        preferences.edit().putString("password", password).commit();
    }
}
