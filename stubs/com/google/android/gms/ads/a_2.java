// Stand-in for the ad service, which can't be had here: see README.
package com.google.android.gms.ads;

/** Told when an ad has loaded; the stand-in never loads one. */
public abstract class a_2 {
    public void onAdLoaded() {
    }
}
