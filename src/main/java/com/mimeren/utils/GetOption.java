/*
 * Builds a new options object on every call. The empty_photo drawable shows while loading and when
 * loading fails, and loaded bitmaps stay in the memory cache.
 */
package com.mimeren.utils;

import com.mimeren.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The Universal Image Loader options the grids show their thumbnails with.
 */
public class GetOption {

    public static DisplayImageOptions getOption() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .cacheInMemory(true)
                .build();
    }
}
