/*
 * Tests the bar service end to end and provides helpers that the other test classes reuse.
 * startBar clicks MainActivity's start button with overlay permission granted and runs the service
 * it requested, and idle drains the main looper. overlays, overlay, colour, icon and notification
 * read back the bar's window, colours, icons and ongoing notification. Tests seed the "pref" file
 * or system settings, start the bar, act through a control, a click or a broadcast, idle, then
 * check what the overlay shows and what was saved.
 */
package com.calnovex.navigationbarforandroidassistivecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calnovex.navigationbarforandroidassistivecontrol.service.Navigation_main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The bar started from MainActivity's start button, and MainActivity's controls on it. */
@RunWith(RobolectricTestRunner.class)
public class NavigationBarTest {

    Application app;
    MainActivity main;
    SharedPreferences pref;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pref = app.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    ServiceController<Navigation_main> startBar() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Keeps the activity in main so tests can work its controls after the bar starts.
        return startBar(main);
    }

    /** Taps the start button and runs the service that it starts, as Android would. */
    static ServiceController<Navigation_main> startBar(MainActivity main) {
        // Granted first, or startOverlay would open the permission screen and no service would
        // start.
        ShadowSettings.setCanDrawOverlays(true);
        main.findViewById(R.id.btn_start_navigation).performClick();
        // Robolectric only records the request, so the service is built from that same intent.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(Navigation_main.class.getName(), started.getComponent().getClassName());
        ServiceController<Navigation_main> bar =
                Robolectric.buildService(Navigation_main.class, started).create().startCommand(0, 1);
        // Runs work the service posted to the main looper before the caller asserts.
        idle();
        return bar;
    }

    static void idle() {
        // Robolectric's main looper is paused, so posted messages and broadcasts wait here until
        // drained.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The overlays that the app added to the WindowManager, its own screens left out. */
    static List<View> overlays() {
        // Copied into a new list so removeIf leaves the shadow's own list unchanged.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment
                .getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews());
        // A window is kept only if it contains lyout_options, which both the bar and the floating
        // button have.
        views.removeIf(view -> view.findViewById(R.id.lyout_options) == null);
        return views;
    }

    static View overlay(int id) {
        // Assumes one overlay; with none, get(0) throws IndexOutOfBoundsException.
        return overlays().get(0).findViewById(id);
    }

    static int colour(int id) {
        // Reads the GradientDrawable's default colour, so a background of another type fails the
        // cast.
        return ((GradientDrawable) overlay(id).getBackground()).getColor().getDefaultColor();
    }

    /** The bar's ongoing notification, with its content view laid out. */
    static View notification() {
        Application app = RuntimeEnvironment.getApplication();
        Notification posted = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(10249);
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Inflating the RemoteViews gives real views, so btn_boost and txt_title can be found and
        // clicked; the FrameLayout only serves as parent for layout params.
        View shown = posted.contentView.apply(app, new FrameLayout(app));
        // The tag carries the Notification so a test can reach its contentIntent from the returned
        // view.
        shown.setTag(posted);
        return shown;
    }

    static int icon(int id) {
        // Compares icons by the resource id they were loaded from, not by pixels.
        return shadowOf(((ImageView) overlay(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsBarInStoredLookWithNotification() {
        // temp_path holds the bar colour and back_alpha its 0–255 opacity, both as strings; the
        // icon keys hold drawable names.
        pref.edit().putString(pref_keys.temp_path, "#ff0000").putString(pref_keys.back_alpha, "90")
                .putString(pref_keys.nav_icon_back, "ic_back2").putString(pref_keys.nav_icon_home, "ic_home2")
                .putString(pref_keys.nav_icon_recent, "ic_recent2").commit();
        startBar();

        assertEquals(1, overlays().size());
        // Both layers take the stored red.
        assertEquals(0xffff0000, colour(R.id.lyout_floating));
        assertEquals(0xffff0000, colour(R.id.lyout_options));
        // The opacity lands on the background drawable as 90 of 255.
        assertEquals(90, overlay(R.id.lyout_floating).getBackground().getAlpha());
        assertEquals(R.drawable.ic_back2, icon(R.id.img_back));
        assertEquals(R.drawable.ic_home2, icon(R.id.img_home));
        assertEquals(R.drawable.ic_recent2, icon(R.id.img_recent));

        View shown = notification();
        assertEquals("Navigation Bar", ((TextView) shown.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Boost", ((TextView) shown.findViewById(R.id.btn_boost)).getText().toString());
    }

    @Test
    public void startWithoutStoredLookUsesDefaults() {
        // The literal "null" as colour selects the default 0xff28323b; with back_alpha unset, the
        // opacity is 150, which is also the slider's default.
        pref.edit().putString(pref_keys.temp_path, "null").commit();
        startBar();
        assertEquals(0xff28323b, colour(R.id.lyout_floating));
        assertEquals(150, overlay(R.id.lyout_options).getBackground().getAlpha());
        assertEquals(R.drawable.ic_back, icon(R.id.img_back));
        assertEquals(R.drawable.ic_home, icon(R.id.img_home));
        assertEquals(R.drawable.ic_recent, icon(R.id.img_recent));
    }

    @Test
    public void homeOpensHomeScreen() {
        startBar();
        overlay(R.id.img_home).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void backGoesThroughMyServiceWhenItIsOn() {
        // MyService counts as on only with accessibility enabled and its component in the
        // colon-separated list; another entry comes first, so the lookup must scan past it.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other/x.Y:" + app.getPackageName() + "/" + MyService.class.getName());
        // The service must exist before the click, since its receiver is what performs Back.
        MyService back = Robolectric.setupService(MyService.class);
        startBar();
        overlay(R.id.img_back).performClick();
        idle();
        // Exactly one Back, performed through the broadcast.
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(back).getGlobalActionsPerformed());
    }

    @Test
    public void backOpensAccessibilitySettingsWhenMyServiceIsOff() {
        startBar();
        overlay(R.id.img_back).performClick();
        // No Back action is possible, so the user is sent to enable the service.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("Switch On Application Service.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentTogglesRecentAppsOrSaysNotSupported() {
        startBar();
        // With the statusbar service present the toggle succeeds silently; removing it yields the
        // "Not supported" toast.
        overlay(R.id.img_recent).performClick();
        assertEquals(0, ShadowToast.shownToastCount());

        ShadowServiceManager.setServiceAvailability("statusbar", false);
        overlay(R.id.img_recent).performClick();
        assertEquals("Not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapSlidesRowInThenOutAfterThreeSeconds() {
        startBar();
        View bar = overlays().get(0);
        bar.performClick();
        assertEquals(View.VISIBLE, overlay(R.id.lyout_options).getVisibility());
        // The row is still shown at 2 s and gone by 4 s, so the hide delay falls in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, overlay(R.id.lyout_options).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, overlay(R.id.lyout_options).getVisibility());

        // A second tap 0.5 s later closes the row; it is already gone 1 s after the first tap,
        // well before the timer.
        bar.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        bar.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, overlay(R.id.lyout_options).getVisibility());
    }
    @Test
    public void colourFieldRecolorsRunningBarAndBadColourKeepsStoredOne() {
        startBar();
        ((EditText) main.findViewById(R.id.edt_color)).setText("#0000ff");
        // A valid colour recolours the running bar and is stored.
        main.findViewById(R.id.btn_apply_color).performClick();
        idle();
        assertEquals(0xff0000ff, colour(R.id.lyout_options));
        assertEquals("#0000ff", pref.getString(pref_keys.temp_path, null));

        ((EditText) main.findViewById(R.id.edt_color)).setText("");
        // Empty text shows the default colour while the stored "#0000ff" stays.
        main.findViewById(R.id.btn_apply_color).performClick();
        idle();
        assertEquals(0xff28323b, colour(R.id.lyout_options));
        assertEquals("#0000ff", pref.getString(pref_keys.temp_path, null));

        ((EditText) main.findViewById(R.id.edt_color)).setText("null");
        // "null" is stored as text and likewise shows the default.
        main.findViewById(R.id.btn_apply_color).performClick();
        idle();
        assertEquals(0xff28323b, colour(R.id.lyout_floating));
        assertEquals("null", pref.getString(pref_keys.temp_path, null));
    }

    @Test
    public void opacitySliderSavesAndChangesRunningBar() {
        startBar();
        SeekBar slider = (SeekBar) main.findViewById(R.id.seek_opacity);
        assertEquals(150, slider.getProgress());
        slider.setProgress(60);
        // setProgress alone only reaches onProgressChanged, which does nothing, so the stop
        // callback is invoked directly, as lifting a finger would.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        idle();
        assertEquals("60", pref.getString(pref_keys.back_alpha, null));
        assertEquals(60, overlay(R.id.lyout_floating).getBackground().getAlpha());
        // The bar also copies the opacity into op, so 60 ends up under both keys.
        assertEquals("60", pref.getString(pref_keys.op, null));
    }

    @Test
    public void autoHideBoxKeepsRowOpenOnRunningBar() {
        startBar();
        CheckBox autoHide = (CheckBox) main.findViewById(R.id.chk_auto_hide);
        assertTrue(autoHide.isChecked());
        // Unchecking stores false and switches the bar to its open layout: handle gone, row shown.
        autoHide.performClick();
        idle();
        assertEquals(false, pref.getBoolean(pref_keys.auto_hide, true));
        assertEquals(View.GONE, overlay(R.id.lyout_floating).getVisibility());
        assertEquals(View.VISIBLE, overlay(R.id.lyout_options).getVisibility());
        overlays().get(0).performClick();
        // With auto-hide off, the row outlasts 5 s after a tap, past the hide delay measured
        // above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, overlay(R.id.lyout_options).getVisibility());

        // Checking again restores the handle and hides the row.
        autoHide.performClick();
        idle();
        assertEquals(View.VISIBLE, overlay(R.id.lyout_floating).getVisibility());
        assertEquals(View.GONE, overlay(R.id.lyout_options).getVisibility());
    }

    @Test
    public void configurationChangeRecordsOrientation() {
        startBar();
        SharedPreferences xy = app.getSharedPreferences("xy", 0);
        // setQualifiers changes the reported orientation before each broadcast; the bar records
        // it, with x and y, in the separate "xy" file.
        RuntimeEnvironment.setQualifiers("+land");
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle();
        assertEquals("LANDSCAPE", xy.getString("ori", null));
        RuntimeEnvironment.setQualifiers("+port");
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle();
        assertEquals("PORTRAIT", xy.getString("ori", null));
        assertTrue(xy.contains("x") && xy.contains("y"));
    }

    @Test
    public void notificationTapRestartsBar() {
        startBar();
        Notification posted = (Notification) notification().getTag();
        // The notification's tap intent targets Navigation_main again, so tapping restarts the
        // bar.
        assertEquals(Navigation_main.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void stopButtonRemovesBar() {
        ServiceController<Navigation_main> bar = startBar();
        // stopService is only recorded, so the controller is destroyed by hand to see the overlay
        // removed.
        main.findViewById(R.id.btn_stop).performClick();
        assertEquals(Navigation_main.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        bar.destroy();
        assertEquals(0, overlays().size());
    }
}
