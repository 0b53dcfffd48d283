/*
 * Checks that the launch intent resolves to MainActivity with its start button labelled. It also
 * checks that, with overlay drawing denied, both start buttons open the permission screen for this
 * package and start no service.
 */
package com.calnovex.navigationbarforandroidassistivecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchIntentOpensSettingsScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("Start navigation bar",
                ((Button) main.findViewById(R.id.btn_start_navigation)).getText().toString());
    }

    @Test
    public void startButtonsOpenOverlayPermissionScreenWhenNotAllowed() {
        // Denial is set on Robolectric's shadow and read by startOverlay at click time.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int button : new int[] {R.id.btn_start_navigation, R.id.btn_start_floating}) {
            main.findViewById(button).performClick();
            // Each call consumes one recorded intent, so every loop pass sees what its own click
            // opened.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.getAction());
            assertEquals("package:" + app.getPackageName(), opened.getDataString());
        }
        // Null means no startService call was recorded at all.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
