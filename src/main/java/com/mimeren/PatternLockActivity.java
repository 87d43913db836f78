package com.mimeren;

/**
 * The lock screen SplashActivity opens when the lock type is pattern (SettingPref is_lock_type 0):
 * LockScreenActivity opens the pattern screen itself for that lock type.
 */
public class PatternLockActivity extends LockScreenActivity {
}
