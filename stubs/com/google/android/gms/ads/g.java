// Stand-in for the ad service, which can't be had here: see README.
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial ad. The stand-in never loads one: a() is always false and b() shows nothing. */
public class g {

    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(c_2 request) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
