/*
 * Each test starts with the floating button created and started from the intent that
 * MainActivity's second start button sent, with overlay permission granted and the main looper
 * idled; the button is torn down afterwards. Tests drive it with broadcasts through send, which
 * idles so each one is handled before the assertions. They read its single window through
 * NavigationBarTest's helpers.
 */
package com.calnovex.navigationbarforandroidassistivecontrol;

import static com.calnovex.navigationbarforandroidassistivecontrol.NavigationBarTest.idle;
import static com.calnovex.navigationbarforandroidassistivecontrol.NavigationBarTest.overlay;
import static com.calnovex.navigationbarforandroidassistivecontrol.NavigationBarTest.overlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The floating button, started from MainActivity's second start button. */
@RunWith(RobolectricTestRunner.class)
public class ChatHeadServiceTest {

    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences pref = app.getSharedPreferences("pref", Context.MODE_PRIVATE);
    MainActivity main;
    ServiceController<ChatHeadService> button;

    @Before
    public void start() {
        ShadowSettings.setCanDrawOverlays(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_start_floating).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        // Flags 0 and start id 1, as for a first normal start.
        button = Robolectric.buildService(ChatHeadService.class, started).create().startCommand(0, 1);
        idle();
    }

    @After
    public void stop() {
        // Removes the service's window and receivers so they cannot leak into the next test.
        button.destroy();
    }

    void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are queued on the paused main looper; idling delivers them.
        idle();
    }

    View face() {
        // lyout_backbarr is the button's face: its background holds the picture and its alpha the
        // opacity.
        return overlay(R.id.lyout_backbarr);
    }

    @Test
    public void startShowsButtonWithNotification() {
        assertEquals(1, overlays().size());
        assertEquals(View.VISIBLE, overlays().get(0).getVisibility());
        View shown = NavigationBarTest.notification();
        assertEquals(app.getString(R.string.app_name),
                ((TextView) shown.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(shown.findViewById(R.id.btn_boost) != null);
        // Only senders holding the app's signature permission reach the button's receivers.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertEquals(Manifest.permission.BAR_BROADCAST, receiver.broadcastPermission);
        }
    }

    @Test
    public void tapShowsRowAndLongPressOpensMainActivity() {
        face().performClick();
        assertEquals(View.VISIBLE, overlay(R.id.lyout_options).getVisibility());
        overlay(R.id.img_home).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        face().performLongClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pictureShowsRoundOrByNameAndDefaultReturns() throws Exception {
        File jpg = new File(app.getCacheDir(), "face.jpg");
        // A real 800×700 JPEG on disk lets the path branch decode an actual file.
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(800, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        send(new Intent("change_home_toucher").putExtra("path", jpg.getPath()));
        // A file path is shown through Roundimage, cut round, and the button stays visible.
        assertTrue(face().getBackground() instanceof Roundimage);
        assertEquals(View.VISIBLE, overlays().get(0).getVisibility());

        send(new Intent("change_home_toucher").putExtra("path", "ic_home3"));
        // A name that is not a file selects that drawable resource as is, not rounded.
        assertEquals(R.drawable.ic_home3, shadowOf(face().getBackground()).getCreatedFromResId());

        send(new Intent("change_home_toucher").putExtra("path", "null"));
        // The literal "null" clears the face rather than erroring.
        assertNull(face().getBackground());

        // With image "1" and temp_path set, the _org broadcast restores the stored picture from
        // preferences alone.
        pref.edit().putString(pref_keys.image, "1").putString(pref_keys.temp_path, jpg.getPath()).commit();
        send(new Intent("change_home_toucher_org"));
        assertTrue(face().getBackground() instanceof Roundimage);
        // Robolectric may otherwise return a bitmap even when data cannot be read; turning that
        // off lets the missing file fail, which clears the face and raises the toast.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        send(new Intent("change_home_toucher").putExtra("path", new File(app.getCacheDir(), "gone.jpg").getPath()));
        assertNull(face().getBackground());
        assertEquals("Image Will Not Found", ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void broadcastsChangeAlphaSizeVisibilityAndStopIt() {
        pref.edit().putString(pref_keys.op, "40").commit();
        send(new Intent("hide_home_toucher").putExtra("op", 0));
        // op 0 falls back to the stored "40", giving alpha 40/255 ≈ 0.157; a nonzero op such as 90
        // is applied and saved.
        assertEquals(40 / 255f, face().getAlpha(), 0);
        send(new Intent("hide_home_toucher").putExtra("op", 90));
        assertEquals(90 / 255f, face().getAlpha(), 0);
        assertEquals("90", pref.getString(pref_keys.op, null));
        send(new Intent("show_home_toucher"));
        assertEquals(255f, face().getAlpha(), 0);

        // Action names are matched exactly as spelled, "tocher" included.
        send(new Intent("disable_home_tocher"));
        assertEquals(View.GONE, overlays().get(0).getVisibility());
        send(new Intent("enable_home_tocher"));
        assertEquals(View.VISIBLE, overlays().get(0).getVisibility());
        send(new Intent("change_home_toucher_size").putExtra("size", 70));
        // The size is saved as the string "70" and the button stays shown.
        assertEquals("70", pref.getString(pref_keys.size, null));
        assertEquals(View.VISIBLE, overlays().get(0).getVisibility());

        send(new Intent("single_home_tap_toucher"));
        // A single-tap request opens accessibility settings and hides the button.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(View.GONE, overlays().get(0).getVisibility());

        // This service is reached only by the stop button's broadcast, so the check is that it
        // stopped itself.
        main.findViewById(R.id.btn_stop).performClick();
        idle();
        assertTrue(shadowOf(button.get()).isStoppedBySelf());
        button.destroy();
        // After destroy no overlay or registered receiver is left.
        assertEquals(0, overlays().size());
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
