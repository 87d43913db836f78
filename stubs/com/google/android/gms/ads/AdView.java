/*
 * Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView). The ad service
 * is not rebuilt: this view serves no ad and stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing, whereas the real AdView requests a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
