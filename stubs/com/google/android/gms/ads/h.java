// Stand-in for the ad service, which can't be had here: see README.
package com.google.android.gms.ads;

import android.content.Context;

/** Initialises the ad service; the stand-in has nothing to set up. */
public class h {
    public static void a(Context context, String appId) {
    }
}
