// Stand-in for the ad service, which can't be had here: see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner. The stand-in never loads an ad, so its listener is never told and it stays hidden. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(c_2 request) {
    }

    public void setAdListener(a_2 listener) {
    }
}
