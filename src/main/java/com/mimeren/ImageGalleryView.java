/*
 * Shows the files whose paths arrive in the "filePath" extra as full-screen pages, starting at
 * "positionplay", with buttons for next, previous, slideshow and delete. The slideshow runs on a
 * java.util.Timer whose tasks sleep and then turn the page through next() on the UI thread, and
 * both stopping and reaching the last page cancel that timer. Deleting asks for confirmation,
 * removes the file from storage and then its page from the pager, and going back to the folder
 * view follows when the last page is gone. A banner ad loads only when the network is connected,
 * and an interstitial is requested after 1.5 seconds but shown only while the activity is resumed.
 * Back and the toolbar's navigation button both reopen PrivateSubDirectory with the same
 * "subDirName" and "tab".
 */
package com.mimeren;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mimeren.adapter.FullScreenImageAdapter;
import com.mimeren.helper.AppConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ImageGalleryView extends AppCompatActivity {

    private FullScreenImageAdapter adapter;
    private ViewPager viewPager;
    private String subDirName, tab;
    private ArrayList<String> list;
    /**
     * Holds the running slideshow timer, or null when none runs. play replaces it, stop clears it,
     * and posted page turns compare against it to tell whether their slideshow is still current.
     */
    private Timer mTimer;
    private ImageView imgPlay;
    /**
     * Tracks whether the play button is in its running state, with the pause icon showing. next
     * and pre reset it when they end the slideshow at the last page.
     */
    boolean playPush;
    /**
     * True between onResume and onPause. An interstitial that finishes loading while the screen is
     * paused or closed is not shown.
     */
    private boolean isOpen = false;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_gallery_view_activity);


        AdView mAdView = (AdView) findViewById(R.id.adView);

        if (AppConstant.isNetworkConnected(getApplicationContext())) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertial_ad_id));

        // Loading is asynchronous, so the ad is shown from this callback, and only if the user is
        // still on this screen.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded() && isOpen) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {

            }
        });
        final Handler handler = new Handler(); // Change time here if you want some delay
        // The interstitial request is delayed by 1500 ms instead of being sent during onCreate.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                requestNewInterstitial();
            }
        }, 1500);

        TextView tabname = (TextView) findViewById(R.id.tabname);
        viewPager = (ViewPager) findViewById(R.id.pager);
        imgPlay = (ImageView) findViewById(R.id.img_gallry_play);
        ImageView new_next_image = (ImageView) findViewById(R.id.new_next_image);
        ImageView new_pre_image = (ImageView) findViewById(R.id.new_pre_image);
        ImageView new_dlt_img = (ImageView) findViewById(R.id.new_dlt_img);
        Intent intent = getIntent();

        // The delete handler reads paths from this list by the pager's current index.
        list = intent.getStringArrayListExtra("filePath");
        subDirName = intent.getStringExtra("subDirName");
        tab = intent.getStringExtra("tab");

        adapter = new FullScreenImageAdapter(ImageGalleryView.this, list, tab);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(intent.getIntExtra("positionplay", 0));

        // Only the title differs between the two branches, and all three buttons are visible
        // either way.
        if (tab.equals("videos")) {
            tabname.setText("Video");
            new_next_image.setVisibility(View.VISIBLE);
            new_pre_image.setVisibility(View.VISIBLE);
            new_dlt_img.setVisibility(View.VISIBLE);
        } else {
            tabname.setText("Image");
            new_next_image.setVisibility(View.VISIBLE);
            new_pre_image.setVisibility(View.VISIBLE);
            new_dlt_img.setVisibility(View.VISIBLE);
        }

        playPush = false;
        // A tap starts the slideshow; a tap while it runs (playPush) stops it.
        imgPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playPush = !playPush;
                if (playPush) {
                    imgPlay.setImageResource(R.drawable.new_pause_img);
                    play();
                } else {
                    imgPlay.setImageResource(R.drawable.new_ply_img);
                    stop();
                }
            }
        });

        new_dlt_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ImageGalleryView.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.customdialog, null);
                dialogBuilder.setView(dialogView);

                TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
                TextView ok = (TextView) dialogView.findViewById(R.id.ok);
                final AlertDialog alertDialog = dialogBuilder.create();

                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Only the page on screen is deleted. Its page is removed only when
                        // File.delete returns true, so a failed deletion leaves the pager
                        // unchanged.
                        int current = viewPager.getCurrentItem();
                        System.out.println(list.get(current) + "Pos : " + current);
                        File file = new File(list.get(current));
                        if (file.delete()) {
                            removeView(current);
                        }
                    }
                });
                alertDialog.show();
            }
        });

        new_next_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                next();
            }
        });

        new_pre_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pre();
            }
        });

        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matches onBackPressed: the slideshow is stopped before the folder view for this
                // subDirName and tab is reopened.
                stop();
                Intent back_intent = new Intent(ImageGalleryView.this, PrivateSubDirectory.class);
                back_intent.putExtra("subDirName", subDirName);
                back_intent.putExtra("tab", tab);
                startActivity(back_intent);
                overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
                finish();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing unless position is still the page on screen. Examples after adapter.removeView:
     * deleting index 4 of 5 leaves a count of 4 and takes the first branch with index 4; deleting
     * index 0 of 3 leaves a count of 2 and stays at 0; deleting the only page leaves a count of 0
     * and goes back to the folder.
     */
    public void removeView(int position) {

        if (position == viewPager.getCurrentItem()) {

            adapter.removeView(viewPager, position);

            if (position == adapter.getCount() && adapter.getCount() > 0) {
                viewPager.setCurrentItem(position);
            } else if (position == 0 && adapter.getCount() >= 1) {
                viewPager.setCurrentItem(position);
            } else if (adapter.getCount() == 0){
                onBackPressed();
            } else {
                viewPager.setCurrentItem(position);

            }
        }

    }

    @Override
    public void onBackPressed() {
        // The timer is cancelled first, so no slideshow task turns a page once the screen is
        // leaving.
        stop();
        Intent back_intent = new Intent(ImageGalleryView.this, PrivateSubDirectory.class);
        back_intent.putExtra("subDirName", subDirName);
        back_intent.putExtra("tab", tab);
        startActivity(back_intent);
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        finish();
    }

    /**
     * The MIME type comes from the extension of SHARE_IMAGE_PATH and falls back to "video/mp4"
     * when unknown. The extension lookup gives "" rather than null when it finds none (also for a
     * name with spaces), so such a file is still launched as "video/mp4".
     */
    public void playVideo() {
        String url = AppConstant.SHARE_IMAGE_PATH;
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        if (ext != null) {
            String type = mime.getMimeTypeFromExtension(ext);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (type == null) {
                type = "video/mp4";
            }
            System.out.println(type + " of video file");
            intent.setDataAndType(Uri.parse(AppConstant.SHARE_IMAGE_PATH), type);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /**
     * Calling stop first ensures that only one slideshow timer exists. The timer is a daemon, so
     * it does not keep the process alive.
     */
    public void play() {
        this.stop();
        mTimer = new Timer("autoplay", true);
        final Timer timer = mTimer;
        TimerTask mPagerChanger = new TimerTask() {

            @Override
            public void run() {
                // Each pass sleeps 100 ms and adds 50, so 20 passes are needed to reach 1000,
                // which keeps each run busy for about 2 seconds.
                long count = 0;

                while (count < 1000) {
                    try {
                        Thread.sleep(100);
                        count += 50;
                    } catch (Exception ex) {
                    }

                }

                ImageGalleryView.this.viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        // A run still under way when the slideshow was stopped turns no page.
                        if (mTimer != timer) {
                            return;
                        }
                        ImageGalleryView.this.setProgress(0);
                        ImageGalleryView.this.next();
                    }
                });
            }
        };
        // The first run starts after 250 ms with a 500 ms period. Since each run takes about 2
        // seconds on the timer's single thread, fixed-rate scheduling starts the next run as soon
        // as the previous one ends, and a page turns roughly every 2 seconds.
        mTimer.scheduleAtFixedRate(mPagerChanger, 250, 500);

    }

    @Override
    protected void onResume() {
        super.onResume();
        isOpen = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        isOpen = false;
    }

    /**
     * Does nothing when no slideshow runs, so the back handlers call it unconditionally.
     * Timer.cancel does not stop a task already running, which is why posted page turns also check
     * mTimer.
     */
    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * At the last page, both a manual tap and a slideshow tick end the slideshow and restore the
     * play icon instead of moving on. This is how autoplay stops at the end.
     */
    public void next() {
        if (adapter != null) {
            int current = viewPager.getCurrentItem();
            if (current == adapter.getCount() - 1) {
                playPush = false;
                imgPlay.setImageResource(R.drawable.new_ply_img);
                stop();
            } else {
                viewPager.setCurrentItem(current + 1, true);
            }
        }
    }

    /**
     * On the last page, any slideshow is stopped as well, and the step back is made without
     * animation. Elsewhere it moves back one page with animation.
     */
    public void pre() {
        if (adapter != null) {
            int current = viewPager.getCurrentItem();
            if (current == adapter.getCount() - 1) {
                playPush = false;
                imgPlay.setImageResource(R.drawable.new_ply_img);
                stop();
                viewPager.setCurrentItem(current - 1);
            } else {
                viewPager.setCurrentItem(current - 1, true);
            }
        }
    }
}
