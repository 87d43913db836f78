/*
 * Stand-in for the ad service's ad request (com.google.android.gms.ads.AdRequest). The ad service
 * is not rebuilt: a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
