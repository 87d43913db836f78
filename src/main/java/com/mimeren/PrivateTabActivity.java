/*
 * Hosts the image folders at page 0 and the video folders at page 1 in a ViewPager. Both pages are
 * PrivateMainDirectory fragments, and the toolbar menu and the delete bar go to whichever one is
 * shown. The fragments are looked up by tag instead of being held in fields, so a recreated
 * activity reaches the restored instances. Selection state lives in the fragments; this activity
 * only shows or hides the bar to match.
 */
package com.mimeren;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * The home screen: the image and video folder tabs ("ind_tab" 1 or 2 picks the one it opens on),
 * their folder actions, and the settings.
 */
public class PrivateTabActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private View deleteBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_tab);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only when no fragment exists under the position's
        // tag, so each position's fragment is created once.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // PrivateVideoMainDirectory extends PrivateMainDirectory, so tab() can cast both
                // pages alike.
                return position == 0 ? PrivateMainDirectory.newInstance() : new PrivateVideoMainDirectory();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Images" : "Videos";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // ind_tab counts from 1, and a missing extra means 1, the images page. For example,
        // ind_tab 2 gives item 1, the videos page.
        viewPager.setCurrentItem(getIntent().getIntExtra("ind_tab", 1) - 1);

        // The bar shown while folders are being selected for deletion.
        deleteBar = findViewById(R.id.delete_bar);
        findViewById(R.id.delete_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen folders of the tab shown are handled there. The bar is hidden
                // afterwards in either case, done or cancel.
                shownTab().doneselection_Main();
                deleteBar.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.delete_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shownTab().cancelSelection();
                deleteBar.setVisibility(View.GONE);
            }
        });
        // Leaving a tab ends its selection as the bar's cancel does.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With two pages, the page left behind is 1 - position. Selecting page 1, for
                // example, cancels page 0's selection.
                tab(1 - position).cancelSelection();
                deleteBar.setVisibility(View.GONE);
            }
        });
    }

    /** The shown tab's fragment. */
    private PrivateMainDirectory shownTab() {
        return tab(viewPager.getCurrentItem());
    }

    /** A tab's fragment, under the tag FragmentPagerAdapter gives it, also after a restore. */
    private PrivateMainDirectory tab(int position) {
        return (PrivateMainDirectory) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.private_tab_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_create:
                // Folder actions go to the fragment shown, so they act on the tab the user is
                // looking at.
                shownTab().showCustDialog();
                return true;
            case R.id.action_remove:
                shownTab().RemoveDir();
                // The bar follows the fragment's lytvisible flag as RemoveDir leaves it, so it
                // only appears when the fragment is in selection.
                deleteBar.setVisibility(shownTab().lytvisible ? View.VISIBLE : View.GONE);
                return true;
            case R.id.action_change_passcode:
                startActivity(new Intent(this, ChangePasswordScreenActivity.class));
                return true;
            case R.id.action_recovery_email:
                startActivity(new Intent(this, ForgetPasswordPage.class).putExtra("Setting", 1));
                return true;
            case R.id.action_lock_type:
                // SettingPref is_lock_type: 0 pattern, 1 passcode; it is read at the next launch.
                new AlertDialog.Builder(this)
                        .setTitle("Lock type")
                        .setItems(new String[]{"Pattern", "Passcode"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row index is stored as it is, so the items array has to keep
                                // Pattern first and Passcode second.
                                getSharedPreferences("SettingPref", MODE_PRIVATE).edit().putInt("is_lock_type", which).commit();
                            }
                        })
                        .show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
