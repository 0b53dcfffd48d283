// Stand-in for the ad service, which can't be had here: see README.
package com.google.android.gms.ads;

/** An ad request; the stand-in keeps nothing of it, as no ad ever loads. */
public class c_2 {
    /** The test device id of an emulator. */
    public static final String a = "emulator";

    public static class a_2 {
        public a_2 b(String testDevice) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
