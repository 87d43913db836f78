/*
 * Pages ImageGalleryView through a list of file paths, building each page on demand and removing
 * it when it leaves. The list is the one the caller passed and is changed in place by removeView;
 * after that, POSITION_NONE makes the pager rebuild every page. The play control hands the file on
 * through the static AppConstant.SHARE_IMAGE_PATH before calling playVideo.
 */
package com.mimeren.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimeren.ImageGalleryView;
import com.mimeren.R;
import com.mimeren.helper.AppConstant;
import com.mimeren.utils.GetOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * The pages of ImageGalleryView, one per path: a picture shown whole, or on the "videos" tab the
 * video's thumbnail with a play control that hands the file to ImageGalleryView.playVideo().
 */
public class FullScreenImageAdapter extends PagerAdapter {

    private final Activity activity;
    private final ArrayList<String> imagePaths;
    private final String tab;

    public FullScreenImageAdapter(Activity activity, ArrayList<String> imagePaths, String tab) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.tab = tab;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated page view is itself the key object that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, then added below, because instantiateItem must add the page
        // to the container itself.
        View page = LayoutInflater.from(activity).inflate(R.layout.fullscreen_image, container, false);
        final String path = imagePaths.get(position);
        ImageLoader.getInstance().displayImage("file://" + path, (ImageView) page.findViewById(R.id.imgDisplay), GetOption.getOption());
        if (tab.equals("videos")) {
            View play = page.findViewById(R.id.btnPlay);
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstant.SHARE_IMAGE_PATH = Uri.fromFile(new File(path)).toString();
                    ((ImageGalleryView) activity).playVideo();
                }
            });
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Every page is built again after a change, so a removal shows at once. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * position indexes the caller's own list, so the caller sees the removal too.
     * notifyDataSetChanged then rebuilds every page.
     */
    public void removeView(ViewPager pager, int position) {
        imagePaths.remove(position);
        notifyDataSetChanged();
    }
}
