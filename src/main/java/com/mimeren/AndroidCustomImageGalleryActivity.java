/*
 * Lists media files found on the device in a grid of ticks and moves the ticked ones into a hidden
 * folder. onCreate scans external storage once with findFiles, sizes ticked to the found paths,
 * and wires the adapter and the hide button. The adapter and its cells read and flip the shared
 * files and ticked lists by position. Hide and back both end in openFolder, which starts the
 * folder's screen and finishes this one.
 */
package com.mimeren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.mimeren.helper.AppConstant;
import com.mimeren.utils.GetOption;
import com.mimeren.utils.SpacesItemDecoration;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the device's pictures on external storage, outside the app's own folders, each with a
 * tick. Hide moves the ticked files into the hidden folder "subDirName" and opens it again.
 */
public class AndroidCustomImageGalleryActivity extends AppCompatActivity {

    /**
     * These are protected and set before onCreate runs, so a subclass constructor can swap the
     * extension list, the target root and the tab name. Those values drive the scan, the move and
     * the screen that is reopened.
     */
    protected List<String> extensions = AppConstant.FILE_EXTN;
    protected String dirPath = AppConstant.DIR_PATH;
    protected String tab = "images";

    /**
     * Paths and tick flags share indices. files must be complete before ticked is allocated,
     * because the array never grows.
     */
    private final ArrayList<String> files = new ArrayList<>();
    private boolean[] ticked;
    private String subDirName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_gallery);
        subDirName = getIntent().getStringExtra("subDirName");

        findFiles(Environment.getExternalStorageDirectory());
        // The array is allocated after the scan, so ticked.length equals files.size(). Every flag
        // starts false.
        ticked = new boolean[files.size()];

        RecyclerView grid = (RecyclerView) findViewById(R.id.recyclerview);
        grid.setLayoutManager(new GridLayoutManager(this, AppConstant.NUM_OF_COLUMNS));
        grid.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.two)));
        grid.setAdapter(new GalleryAdapter());

        findViewById(R.id.btn_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTicked();
            }
        });
    }

    /**
     * Walks the tree depth-first. A directory that listFiles cannot read (null) is skipped, and so
     * is AppConstant.MAIN_DIR with everything under it, so the app's own files are not offered
     * again.
     */
    private void findFiles(File dir) {
        File[] children = dir.listFiles();
        if (children == null || dir.getAbsolutePath().equals(AppConstant.MAIN_DIR)) {
            return;
        }
        for (File child : children) {
            // The name is lower-cased, so an extension written in capitals, as in b.PNG, is
            // compared as png. A name with no dot is compared whole, because lastIndexOf gives -1
            // and substring(0) keeps every character.
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                findFiles(child);
            } else if (extensions.contains(name.substring(name.lastIndexOf('.') + 1))) {
                files.add(child.getAbsolutePath());
            }
        }
    }

    /**
     * moveFileToDirectory with true creates the folder if it is missing. A failed move is only
     * printed. any is set before the move is tried, so the folder still opens after a failure.
     */
    private void hideTicked() {
        File folder = new File(dirPath + "/" + subDirName);
        boolean any = false;
        for (int i = 0; i < ticked.length; i++) {
            if (ticked[i]) {
                any = true;
                try {
                    FileUtils.moveFileToDirectory(new File(files.get(i)), folder, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (any) {
            openFolder();
        } else {
            AppConstant.showMessage(this, "Please select files to hide");
        }
    }

    private void openFolder() {
        Intent intent = new Intent(this, PrivateSubDirectory.class);
        intent.putExtra("subDirName", subDirName);
        intent.putExtra("tab", tab);
        startActivity(intent);
        finish();
    }

    /**
     * Back returns to the folder's screen the same way a hide does, rather than just closing the
     * gallery.
     */
    @Override
    public void onBackPressed() {
        openFolder();
    }

    /**
     * Tick state is kept in ticked, not in the recycled CheckBox, so a reused cell shows its own
     * position's state when bound.
     */
    private class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_list_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder itemHolder, int position) {
            ImageLoader.getInstance().displayImage("file://" + files.get(position), itemHolder.picturesView, GetOption.getOption());
            itemHolder.checkImage.setChecked(ticked[position]);
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final ImageView picturesView;
            final CheckBox checkImage;

            ItemHolder(View view) {
                super(view);
                picturesView = (ImageView) view.findViewById(R.id.thumbImage);
                checkImage = (CheckBox) view.findViewById(R.id.itemCheckBox);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // A tap anywhere on the cell flips the flag, and the CheckBox is then set from the
                // flag so the two agree.
                ticked[position] = !ticked[position];
                checkImage.setChecked(ticked[position]);
            }
        }
    }
}
