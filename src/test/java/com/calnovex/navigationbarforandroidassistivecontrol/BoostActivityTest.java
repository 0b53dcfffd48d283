/*
 * Drives the Boost flow end to end. It seeds the shadow ActivityManager with a foreign process and
 * this app's own, starts the bar, clicks btn_boost in its notification and runs the activity that
 * click launched. It then expects only the foreign package killed, a "MB freed" toast and the
 * activity finishing.
 */
package com.calnovex.navigationbarforandroidassistivecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest {

    static ActivityManager.RunningAppProcessInfo process(String pkg) {
        // Uses pid 1 and a package list holding only its own name, so each process contributes one
        // package.
        return new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] {pkg});
    }

    @Test
    public void boostButtonKillsOtherAppsAndShowsMemoryFreed() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(List.of(process("com.other.app"), process(app.getPackageName())));
        NavigationBarTest.startBar(Robolectric.buildActivity(MainActivity.class).setup().get());
        NavigationBarTest.notification().findViewById(R.id.btn_boost).performClick();
        Intent boost = shadowOf(app).getNextStartedActivity();

        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class, boost).setup().get();
        // The own package is listed last; had it not been skipped, it would be the last killed
        // package here instead.
        assertEquals("com.other.app", shadowOf(manager).getBackgroundPackage());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("MB freed"));
        assertTrue(activity.isFinishing());
    }
}
