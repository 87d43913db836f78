/*
 * Shows a splash layout for about two seconds on a background thread, then reads or creates the
 * "protection" shared preferences to decide which screen opens next. When the preferences file is
 * not yet on disk, it is created with id 1 and the image and video directories from AppConstant
 * are emptied and removed. An id of 1 leads to PatternLockActivity or LockScreenActivity,
 * depending on the "is_lock_type" setting, and any other id opens PrivateTabActivity. In every
 * case the splash finishes itself after starting the next activity.
 */
package com.mimeren;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.mimeren.helper.AppConstant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class SplashActivity extends Activity {

    /**
     * Set in onCreate from the application context, so it holds the package name only once this
     * activity has been created.
     */
    public static String PACKAGE_NAME;

    /**
     * Elapsed splash time in milliseconds, which the worker thread counts up in steps of 100 until
     * it reaches splashTime.
     */
    public double ms=0;

    /**
     * Wait length in milliseconds; with 100 ms steps, the value 2000 gives 20 sleeps.
     */
    public double splashTime = 2000;
    SharedPreferences.Editor prefEditor;
    /**
     * A value of 1 means a lock screen is shown next; any other stored value goes straight to
     * PrivateTabActivity.
     */
    int protectionId;
    SharedPreferences protectionPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        // Initialises the ImageLoader singleton with default settings so that later screens can
        // load images through it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        // setStatusBarColor exists only from API 21, and the colour takes effect only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.redColor));
        }

        // This is the on-disk file behind getSharedPreferences("protection"); a missing file,
        // rather than a missing key, marks a first launch.
        final String path = getApplicationInfo().dataDir + "/shared_prefs/protection.xml";

        Thread t = new Thread() {
            @Override
            public void run() {
                        try {
                            // With ms starting at 0 and splashTime at 2000, the loop runs 20
                            // times, about two seconds.
                            while(ms<splashTime) {
                                ms+=100;
                                sleep(100);
                            }

                        }
                        catch(Exception e){
                            // An interrupted sleep is only logged, and the finally block below
                            // still runs the navigation.
                            Log.d("Error..........",e.toString());
                        }
                        finally {
                            // This runs on the worker thread, so the preference reads and the
                            // synchronous commit calls stay off the main thread.
                            protectionPrefs =getSharedPreferences("protection",MODE_PRIVATE);
                            prefEditor =protectionPrefs.edit();
                            File file = new File(path);
                            if(file.exists())
                            {
                                // If the file exists but lacks the key, id 1 is written and used
                                // as on a first launch, but no media is deleted.
                                if(protectionPrefs.contains("id"))
                                {
                                    protectionId = protectionPrefs.getInt("id",1);
                                    System.out.println("Available id="+protectionId);
                                }
                                else
                                {
                                    prefEditor.putInt("id", 1);
                                    prefEditor.commit();
                                    protectionId = 1;
                                    System.out.println("defaul id="+protectionId);
                                }
                            }
                            else
                            {
                                // No protection prefs yet: create them and wipe any leftover hidden media
                                prefEditor = protectionPrefs.edit();
                                prefEditor.commit();
                                // commit writes synchronously, so on the next launch the file at
                                // path exists and this branch is skipped.
                                prefEditor.putInt("id", 1);
                                prefEditor.commit();
                                protectionId = 1;
                                System.out.println("Pref Not Available");
                                System.out.println("created id="+protectionId);
                                // File.delete removes only files and empty directories, so this
                                // walk clears the files inside each child directory, then each
                                // child, then DIR_PATH itself.
                                File directory1 = new File(AppConstant.DIR_PATH);
                                if (directory1.isDirectory())
                                {
                                    String[] children = directory1.list();
                                    if(children!=null) {
                                        for (int i = 0; i < children.length; i++)
                                        {
                                            File f = new File(directory1, children[i]);
                                            if(f.isDirectory()){
                                                String[] temp = f.list();
                                                for(int j=0;j<temp.length;j++){
                                                    new File(f, temp[j]).delete();
                                                }
                                            }
                                            new File(directory1, children[i]).delete();
                                        }
                                    }
                                    directory1.delete();

                                }
                                // The same two-level cleanup is applied to the video directory.
                                File directory2 = new File(AppConstant.DIR_PATH_VIDEO);
                                if (directory2.isDirectory())
                                {
                                    String[] children = directory2.list();
                                    if(children!=null) {
                                        for (int i = 0; i < children.length; i++)
                                        {
                                            File f = new File(directory2, children[i]);
                                            if(f.isDirectory()){
                                                String[] temp = f.list();
                                                for(int j=0;j<temp.length;j++){
                                                    new File(f, temp[j]).delete();
                                                }
                                            }
                                            new File(directory2, children[i]).delete();
                                        }
                                    }
                                    directory2.delete();
                                }
                            }
                            if(protectionId == 1)
                            {
                                // "is_lock_type" defaults to 1, so with no saved setting
                                // LockScreenActivity is chosen; only a stored 0 selects
                                // PatternLockActivity.
                                SharedPreferences sett_pref=getSharedPreferences("SettingPref",MODE_PRIVATE);
                                int val=sett_pref.getInt("is_lock_type",1);
                                if(val==0)
                                {
                                    Intent in=new Intent(SplashActivity.this,PatternLockActivity.class);
                                    startActivity(in);
                                }
                                else
                                {
                                    Intent in=new Intent(SplashActivity.this,LockScreenActivity.class);
                                    startActivity(in);
                                }
                                // finish removes the splash from the back stack, so pressing Back
                                // on the lock screen does not return here.
                                finish();
                            }
                            else
                            {
                                Intent pri_main_intent =new Intent(SplashActivity.this, PrivateTabActivity.class);
                                startActivity(pri_main_intent);
                                finish();

                            }

                        }


            }
        };
        t.start();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }
}
