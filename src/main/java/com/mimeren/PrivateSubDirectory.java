/*
 * Shows the files of one private subfolder (DIRPATH + "/" + subDirName) in a grid and lets the
 * user delete them or move them out to a shown folder. It also opens the pick, camera and
 * full-view screens. onCreate fills the static filePath list through getFromSdcard, sizes
 * thumbnailsselection to match and builds the GridGallery adapter over that same list; the order
 * matters because the adapter indexes the array by list position. The menu sets selectionMode and
 * is_unlock_press, the adapter reads them to show per-cell overlays, and the confirm dialog acts
 * on the flagged positions before reloading the list. A banner loads only when the network is up,
 * and an interstitial is requested after one second and shown only while isOpen is true.
 */
package com.mimeren;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mimeren.helper.AppConstant;
import com.mimeren.utils.GetOption;
import com.mimeren.utils.SpacesItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
@SuppressLint("InflateParams")
public class PrivateSubDirectory extends AppCompatActivity {

    /**
     * Shared list of absolute paths in the open subfolder. getFromSdcard clears and refills it in
     * place, and the adapter keeps this same reference, so notifyDataSetChanged shows each reload.
     * Being static, it outlives the activity instance, and it is passed whole to the full-view
     * screen as an extra.
     */
    public static ArrayList<String> filePath = new ArrayList<>();
    /**
     * Read from saved state or the launch intent. tab decides the base folder: "images" selects
     * the image path and any other value the video path. onBackPressed compares it with "videos".
     */
    String subDirName, tab;
    private GridGallery adptGrid;
    protected boolean is_unlock_press = false;
    /**
     * Read by the adapter on every bind to show or hide the selection overlay. Menu actions set it
     * to true; cancel and confirm set it back to false.
     */
    private boolean selectionMode = false;
    private AlertDialogManager alertDialog;
    /**
     * One flag per entry of filePath, indexed by the same position. It is replaced by a fresh
     * all-false array after every reload and on cancel, so its length tracks filePath.size() when
     * the adapter rebinds.
     */
    private boolean[] thumbnailsselection;
    /**
     * frmop is the operation bar holding cancel and done, and frmsi is the normal bar. Only one of
     * them is shown at a time.
     */
    private LinearLayout frmop;
    private RelativeLayout frmsi;
    private RecyclerView recyclerView;
    private InterstitialAd mInterstitialAd;
    /**
     * Base folder for the subfolder. It is set in onCreate from tab and compared with
     * AppConstant.DIR_PATH to choose between the image and video screens.
     */
    private String DIRPATH = "";

    /**
     * True between onResume and onPause. It keeps an interstitial that finishes loading while the
     * screen is in the background from being shown.
     */
    private boolean isOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_sub_directory);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final AdView mAdView = (AdView) findViewById(R.id.adView);
        // The banner is requested only when a network is connected; otherwise GONE removes it from
        // the layout entirely.
        if(AppConstant.isNetworkConnected(getApplicationContext())){
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertial_ad_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, but only if the activity is still in the
                // foreground.
                if(mInterstitialAd.isLoaded() && isOpen){
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {

            }
        });

        // The interstitial load starts 1000 ms after onCreate. Its completion arrives in
        // onAdLoaded above.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestNewInterstitial();
            }
        }, 1000);


        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The gap comes from a dimension resource in pixels, and SpacesItemDecoration applies it
        // around the cells.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.two);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        setLayoutManager();

        final ImageView cancelselecting = (ImageView) findViewById(R.id.cancelselection);
        final ImageView doneselection = (ImageView) findViewById(R.id.doneselection);
        final ImageView gallery = (ImageView) findViewById(R.id.img_Gallery);
        final ImageView camera = (ImageView) findViewById(R.id.img_Camera);
        final TextView ifnotselected = (TextView) findViewById(R.id.ifnotselected);

        this.alertDialog = new AlertDialogManager();

        this.frmsi = (RelativeLayout) findViewById(R.id.frmSimple);
        this.frmop = (LinearLayout) findViewById(R.id.frmOper);

        // The screen starts in browse mode: the normal bar is visible and the operation bar stays
        // hidden until a menu action.
        frmsi.setVisibility(View.VISIBLE);
        frmop.setVisibility(View.INVISIBLE);

        // Asks the media scanner to scan the external storage root. From KITKAT onward
        // ACTION_MEDIA_SCANNER_SCAN_FILE is used; older releases get ACTION_MEDIA_MOUNTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory()));
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory())));
        }

        // On recreation the saved bundle wins over the launch intent. Both keys are written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            System.out.println("call from on resume");
            subDirName = savedInstanceState.getString("subDirName");
            tab = savedInstanceState.getString("tab");
        } else {
            System.out.println("call from new instance");

            Intent ii = getIntent();
            subDirName = ii.getStringExtra("subDirName");
            tab = ii.getStringExtra("tab");
        }

        // tab must be non-null here, or equals throws a NullPointerException. For example,
        // "videos" falls to the else branch and selects DIR_PATH_VIDEO.
        if (tab.equals("images")) {
            DIRPATH = AppConstant.DIR_PATH;
        } else {
            DIRPATH = AppConstant.DIR_PATH_VIDEO;
        }

        TextView btnTxtSubDirName = (TextView) findViewById(R.id.btnTxtSubDirName1);
        ImageView imgGalleryView = (ImageView) findViewById(R.id.img_gallry);

        // videoclick is a static flag owned by another screen. It is cleared once read, so only
        // one launch sees it as true.
        if (PrivateVideoMainDirectory.videoclick) {
            btnTxtSubDirName.setText("Video");
            PrivateVideoMainDirectory.videoclick = false;
            ifnotselected.setText("Tap to add Videos.");
        } else {
            ifnotselected.setText("Tap to add Images.");
            btnTxtSubDirName.setText("Image");
        }

        // This runs after the flag check, so a "videos" tab sets the title to Video whatever the
        // flag said.
        if (tab.equals("videos")) {
            btnTxtSubDirName.setText("Video");
        }

        // Must run before thumbnailsselection is sized and the adapter is built, since both depend
        // on filePath.
        getFromSdcard();

        // The hint shows only while the folder is empty; a tap on it adds from the device.
        ifnotselected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gallery.performClick();
            }
        });
        if (filePath.size() > 0) {
            ifnotselected.setVisibility(View.GONE);
        } else {
            ifnotselected.setVisibility(View.VISIBLE);
        }
        // Length equals the current file count and every entry starts false, so nothing is
        // selected.
        thumbnailsselection = new boolean[filePath.size()];


        // Gridview adapter
        adptGrid = new GridGallery(PrivateSubDirectory.this, filePath);
        // The adapter wraps filePath itself, not a copy, so later reloads only need a notify.
        recyclerView.setAdapter(adptGrid);

        cancelselecting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Leaves selection mode: the operation bar slides away and the normal bar returns.
                // A new array drops every check, and the notify hides the overlays.
                SlideToDown();
                frmsi.setVisibility(View.VISIBLE);
                selectionMode = false;
                thumbnailsselection = new boolean[filePath.size()];
                adptGrid.notifyDataSetChanged();

            }
        });

        doneselection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // custom dialog
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PrivateSubDirectory.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.customdialog, null);
                dialogBuilder.setView(dialogView);

                TextView picktext = (TextView) dialogView.findViewById(R.id.picktext);

                // When is_unlock_press is true the dialog confirms an unlock (move out). When it
                // is false it confirms a permanent delete. action_unlock and action_delete set it
                // that way.
                if (is_unlock_press) {
                    picktext.setText("Are you sure to unlock?");
                } else {
                    picktext.setText("Are you sure to delete?");
                }

                TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
                TextView ok = (TextView) dialogView.findViewById(R.id.ok);

                // This local alertDialog shadows the AlertDialogManager field of the same name
                // inside this listener.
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
                        // The dialog is dismissed before the file work starts; the actual work
                        // depends on is_unlock_press.
                        alertDialog.dismiss();
                        if (is_unlock_press) {
                            if (tab.equals("images")) {
                                // Index i in the flag array and in filePath refer to the same
                                // file, because both were built from the same reload.
                                for (int i = 0; i < thumbnailsselection.length; i++) {
                                    if (thumbnailsselection[i] == true) {
                                        try {

                                            // Destination is SHOW_PATH/subDirName/ plus the last
                                            // path segment. For example,
                                            // "/base/sub/a.jpg".split("/") ends in "a.jpg", giving
                                            // SHOW_PATH + "/" + subDirName + "/a.jpg".
                                            String showedfilePath = AppConstant.SHOW_PATH + "/"
                                                    + subDirName + "/";

                                            String fileName = filePath.get(i).split("/")[filePath.get(i).split("/").length - 1];

                                            File newfile = new File(showedfilePath, fileName);
                                            // If the move fails, for example because the
                                            // destination already exists, an IOException is
                                            // thrown. It is caught per file and reported, so the
                                            // remaining selected files are still processed.
                                            FileUtils.moveFile(new File(filePath.get(i)), newfile);

                                            // Tells the media index about the file at its new
                                            // path. The completion callback does nothing.
                                            MediaScannerConnection.scanFile(getApplicationContext(), new String[] { newfile.getAbsolutePath() }, null,
                                                    new MediaScannerConnection.OnScanCompletedListener() {
                                                        public void onScanCompleted(String path, Uri uri) {

                                                        }
                                                    });


                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            AppConstant.showMessage(PrivateSubDirectory.this, "Unlock failed: " + new File(filePath.get(i)).getName());
                                        }
                                    }
                                }

                            } else {
                                // Same move as the image branch, but into
                                // SHOW_PATH_VIDEO/subDirName/. Here the file name is taken before
                                // the try so the failure message can use it.
                                for (int k = 0; k < thumbnailsselection.length; k++) {
                                    if (thumbnailsselection[k] == true) {

                                        String fileName = filePath.get(k).split("/")[filePath.get(k).split("/").length - 1];
                                        String showedvideoPath = AppConstant.SHOW_PATH_VIDEO + "/"
                                                + subDirName + "/";

                                        File file = new File(filePath.get(k));
                                        File newfile = new File(showedvideoPath, fileName);

                                        try {
                                            FileUtils.moveFile(file, newfile);

                                            MediaScannerConnection.scanFile(getApplicationContext(), new String[] { newfile.getAbsolutePath() }, null,
                                                    new MediaScannerConnection.OnScanCompletedListener() {
                                                        public void onScanCompleted(String path, Uri uri) {

                                                        }
                                                    });


                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            AppConstant.showMessage(PrivateSubDirectory.this, "Unlock failed: " + fileName);
                                        }
                                    }
                                }
                            }
                            selectionMode = false;

                        } else {
                            // Each flagged file is removed through the deleteFile override below,
                            // which takes an absolute path rather than a name in the app's private
                            // files.
                            for (int i = 0; i < thumbnailsselection.length; i++) {
                                if (thumbnailsselection[i] == true) {
                                    deleteFile(filePath.get(i));
                                }
                            }
                            selectionMode = false;
                        }
                        // After either action, the list is reloaded from disk so moved or deleted
                        // files drop out. The flag array is then rebuilt at the new size before
                        // the adapter is notified.
                        getFromSdcard();
                        // The hint returns only when the folder has become empty.
                        if (filePath.size() == 0) {
                            ifnotselected.setVisibility(View.VISIBLE);
                        }
                        thumbnailsselection = new boolean[filePath.size()];
                        adptGrid.notifyDataSetChanged();
                        SlideToDown();
                        frmsi.setVisibility(View.VISIBLE);

                    }
                });
                alertDialog.show();
            }

        });

        // Opens the picker that adds files to this subfolder. When DIRPATH is the image path it
        // opens the image picker, otherwise the video picker. Only subDirName is passed, and
        // finish removes this screen from the back stack.
        gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (DIRPATH.equals(AppConstant.DIR_PATH)) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                                + Environment.getExternalStorageDirectory()));
                        sendBroadcast(mediaScanIntent);
                    } else {
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                                + Environment.getExternalStorageDirectory())));
                    }

                    // when click go to folder view (Sended data -> in this case Activity && Extra String)
                    Intent sel_img_intent = new Intent(PrivateSubDirectory.this,
                            AndroidCustomImageGalleryActivity.class);

                    sel_img_intent.putExtra("subDirName", subDirName);
                    startActivity(sel_img_intent);
                    finish();

                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                                + Environment.getExternalStorageDirectory()));
                        sendBroadcast(mediaScanIntent);
                    } else {
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                                + Environment.getExternalStorageDirectory())));
                    }

                    // when click go to folder view (Sended data -> in this case Activity && Extra String)
                    Intent sel_img_intent = new Intent(PrivateSubDirectory.this,
                            AndroidCustomVideoGalleryActivity.class);

                    sel_img_intent.putExtra("subDirName", subDirName);
                    startActivity(sel_img_intent);
                    finish();

                }
            }
        });

        // Opens the capture screen with type_capture set to "image" or "video", chosen from
        // DIRPATH, and passes tab and subDirName so the result can go into this folder. This
        // screen then finishes.
        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (DIRPATH.equals(AppConstant.DIR_PATH)) {
                    // when click go to camera view (Sended data -> in this case Activity && Extra String)
                    Intent camera_intent = new Intent(PrivateSubDirectory.this,
                            CameraPhotoVideoCapture.class);

                    camera_intent.putExtra("subDirName", subDirName);
                    camera_intent.putExtra("type_capture", "image");
                    camera_intent.putExtra("tab", tab);
                    startActivity(camera_intent);
                    finish();

                } else {

                    // when click go to camera view (Sended data -> in this case Activity && Extra String)
                    Intent camera_intent = new Intent(PrivateSubDirectory.this,
                            CameraPhotoVideoCapture.class);

                    camera_intent.putExtra("subDirName", subDirName);
                    camera_intent.putExtra("type_capture", "video");
                    camera_intent.putExtra("tab", tab);
                    startActivity(camera_intent);
                    finish();
                }

            }
        });

        // Opens the full-view screen over the whole list. With an empty folder it shows a "Folder
        // is Empty" dialog instead.
        imgGalleryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (filePath.size() > 0) {

                    Intent gall_intent = new Intent(PrivateSubDirectory.this,
                            ImageGalleryView.class);

                    gall_intent.putExtra("filePath", filePath);
                    gall_intent.putExtra("subDirName", subDirName);
                    gall_intent.putExtra("tab", tab);
                    startActivity(gall_intent);
                    finish();

                } else {

                    alertDialog.showAlertDialog(PrivateSubDirectory.this,
                            "File Not Found", "Folder is Empty", 2);
                }
            }
        });
    }

    /**
     * A plain request. Its result comes back through the listener set in onCreate.
     */
    private void requestNewInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void setLayoutManager() {
        // The column count comes from AppConstant.NUM_OF_COLUMNS.
        GridLayoutManager layoutManager = new GridLayoutManager(this, AppConstant.NUM_OF_COLUMNS);
        recyclerView.setLayoutManager(layoutManager);
    }


    // method to read files from folder
    public void getFromSdcard() {
        // The list is cleared first, so a missing folder or any path that is not a directory
        // leaves it empty. Entries are added in the order listFiles returns them, with no sorting.
        filePath.clear();
        File file = new File(DIRPATH + "/" + subDirName);

        if (file.isDirectory()) {
            File[] listFile = file.listFiles();

            for (int i = 0; i < listFile.length; i++) {
                filePath.add(listFile[i].getAbsolutePath());
                // Because the list was just cleared, index i here is also the index of the new
                // entry.
                Log.d("fileSubpath", filePath.get(i));
            }
        }

    }

    /**
     * Overrides Context.deleteFile, which works on names inside the app's private storage, so that
     * it deletes the given absolute path. It returns true only if File.delete removed the file.
     */
    @Override
    public boolean deleteFile(String _selectedImagePath) {

        File fileToDelete = new File(_selectedImagePath);
        return fileToDelete.delete();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables showing the interstitial once the screen is back in the foreground.
        isOpen = true;
    }

    /**
     * recover instance
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same two keys that onSaveInstanceState writes.
        super.onRestoreInstanceState(savedInstanceState);

        subDirName = savedInstanceState.getString("subDirName");
        tab = savedInstanceState.getString("tab");
    }


    /**
     * on save instance
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        System.out.println("save activity data");

        outState.putString("subDirName", subDirName);
        outState.putString("tab", tab);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, onAdLoaded will not show the interstitial.
        isOpen = false;
    }


    @Override
    public void onBackPressed() {

        // Goes back to the tab screen with FLAG_ACTIVITY_CLEAR_TOP. ind_tab is 2 for "videos" and
        // 1 for any other tab. The reverse slide animation is applied after startActivity, then
        // this screen finishes.
        Intent i = new Intent(getApplicationContext(),
                PrivateTabActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (tab.equals("videos")) {
            i.putExtra("ind_tab", 2);
        } else {
            i.putExtra("ind_tab", 1);
        }
        startActivity(i);

        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        finish();
    }


    // Sample size for decoding a bitmap close to the requested dimensions
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // options must already hold the source size from an inJustDecodeBounds pass. For example,
        // a 400x300 source with a 100x100 request gives heightRatio 3 and widthRatio 4, and the
        // smaller value, 3, is returned. If neither side exceeds the request, the result stays 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    private void setBitmap(final ImageView iv, final String imgPath)
    {
        // The placeholder is set on the UI thread before decoding. Decoding runs on a background
        // thread, and the result is set back on the UI thread.
        new AsyncTask<Void, Void, Bitmap>()
        {

            @Override
            protected void onPreExecute()
            {
                iv.setImageResource(R.drawable.empty_photo);
            }

            @Override
            protected Bitmap doInBackground(Void... params)
            {
                // The first decode reads only the dimensions into options, so that
                // calculateInSampleSize has a size to work from.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, options);
                options.inSampleSize = calculateInSampleSize(options,100, 100);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = null;
                // Paths containing "/images" are decoded and scaled to exactly 500x500, which does
                // not keep the aspect ratio. Any other path gets a MINI_KIND video thumbnail from
                // ThumbnailUtils.
                if(imgPath.contains("/images")) {
                    bitmap = BitmapFactory.decodeFile(imgPath);
                    bitmap = Bitmap.createScaledBitmap(bitmap, 500, 500, true);
                } else
                    bitmap = ThumbnailUtils.createVideoThumbnail(imgPath,MediaStore.Video.Thumbnails.MINI_KIND);

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result)
            {
                super.onPostExecute(result);
                // createVideoThumbnail can return null, and in that case the view is left without
                // an image.
                iv.setImageBitmap(result);
            }
        }.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sub_directory_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // With an empty grid, the menu shows a message instead of entering selection mode, and the
        // call falls through to super.
        if(adptGrid.getItemCount() == 0) AppConstant.showMessage(this,"There is no any directory.");
        else {

            switch (item.getItemId()) {
                // Delete mode: the operation bar slides up and selectionMode shows the selection
                // overlay on every cell.
                case R.id.action_delete:
                    SlideToAbove();
                    frmsi.setVisibility(View.GONE);
                    selectionMode = true;
                    is_unlock_press = false;
                    adptGrid.notifyDataSetChanged();
                    return true;

                // Unlock mode is the same as delete mode except for is_unlock_press.
                case R.id.action_unlock:
                    SlideToAbove();
                    frmsi.setVisibility(View.GONE);
                    selectionMode = true;
                    is_unlock_press = true;
                    adptGrid.notifyDataSetChanged();
                    return true;
            }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Plays the bottom_up animation on the operation bar and makes it visible.
     */
    public void SlideToAbove() {
        Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);

        frmop.startAnimation(slide);
        frmop.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the bottom_down animation and then sets the bar to GONE, so it no longer takes layout
     * space.
     */
    public void SlideToDown() {
        Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        frmop.startAnimation(slide);
        frmop.setVisibility(View.GONE);

    }




    /**
     * Grid adapter over the activity's file list. It reads the outer thumbnailsselection array and
     * selectionMode on every bind and writes selection flags when an overlay is tapped.
     */
    public class GridGallery extends RecyclerView.Adapter<GridGallery.ItemHolder> {

        ArrayList<String> list;
        ImageLoader imageLoader;

        public GridGallery(Context c, ArrayList<String> the_list) {

            list = the_list;
            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_list_item, null);
            return new ItemHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemHolder itemHolder, final int position) {
            // Each picture view's id is set to its adapter position.
            itemHolder.picturesView.setId(position);

            // A tap on the overlay toggles the flag for this position and the checkbox background
            // to match. The overlay only shows in selection mode, so this only fires then.
            itemHolder.invislyt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (thumbnailsselection[position]) {
                        itemHolder.checkImage.setBackgroundResource(0);
                        thumbnailsselection[position] = false;
                    } else {
                        itemHolder.checkImage.setBackgroundResource(R.drawable.checkbox_selected);
                        thumbnailsselection[position] = true;
                    }
                }
            });

            // A tap on the picture opens the full view at this position through the "positionplay"
            // extra, and this screen finishes.
            itemHolder.picturesView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (filePath.size() > 0) {
                        Intent gall_intent = new Intent(PrivateSubDirectory.this,
                                ImageGalleryView.class);

                        gall_intent.putExtra("filePath", filePath);
                        gall_intent.putExtra("subDirName", subDirName);
                        gall_intent.putExtra("tab", tab);
                        gall_intent.putExtra("positionplay", position);
                        startActivity(gall_intent);
                        finish();
                    }
                }
            });

            try {
                if(list.get(position).contains("/images")) {
                    imageLoader.displayImage("file://"+list.get(position), itemHolder.picturesView, GetOption.getOption());
                } else {
                    setBitmap(itemHolder.picturesView,list.get(position));
                }

            } catch (Throwable e) {
            }

            // Views are recycled, so the checkbox is reset from the flag array on every bind
            // instead of keeping a previous cell's state.
            if(thumbnailsselection[position]) {
                itemHolder.checkImage.setBackgroundResource(R.drawable.checkbox_selected);
            } else {
                itemHolder.checkImage.setBackgroundResource(0);
            }

            if(selectionMode) itemHolder.invislyt.setVisibility(View.VISIBLE);
            else itemHolder.invislyt.setVisibility(View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the overlay, picture and checkbox of one grid cell.
         */
        public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            protected ImageView picturesView;
            protected CheckBox checkImage;
            protected RelativeLayout invislyt;

            public ItemHolder(View view) {
                super(view);
                invislyt = (RelativeLayout) view.findViewById(R.id.invislyt);
                picturesView = (ImageView) view.findViewById(R.id.thumbImage);
                checkImage = (CheckBox) view.findViewById(R.id.itemCheckBox);
                // A tap on the cell root opens the full view without a start position, with a
                // slide transition. Unlike the picture tap, it does not finish this screen.
                view.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {

                if (filePath.size() > 0) {

                    Intent gall_intent = new Intent(PrivateSubDirectory.this,
                            ImageGalleryView.class);

                    gall_intent.putExtra("filePath", filePath);
                    gall_intent.putExtra("subDirName", subDirName);
                    gall_intent.putExtra("tab", tab);
                    startActivity(gall_intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                } else {

                    alertDialog.showAlertDialog(PrivateSubDirectory.this,
                            "File Not Found", "Folder is Empty", 2);
                }
            }
        }
    }

}
