/*
 * main hands the nested Start class to JUnit because Robolectric only sets up its Android
 * environment inside its runner. Start resolves the launcher activity from the manifest, builds it
 * through setup and walks its decor view tree depth-first. main prints each failure's trace and
 * exits 0 on success, 1 otherwise.
 */
package com.calnovex.navigationbarforandroidassistivecontrol;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start command, not a test: opens the app from its launch intent under Robolectric, as
 * Android would, and prints each view of the screen that has an id, with its text.
 */
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // asSubclass throws ClassCastException if the launch component is not an Activity; a
            // missing launch intent fails earlier with NullPointerException.
            Class<? extends Activity> activity =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Started " + activity.getName());
            print(Robolectric.buildActivity(activity, launch).setup().get().getWindow().getDecorView());
        }

        private static void print(View view) {
            // 0x7f is the top byte of ids from the app's own resources, so framework ids (top byte
            // 0x01) and NO_ID (-1) are skipped; for example, 0x7f0a0012 >>> 24 = 0x7f.
            if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
                String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
                System.out.println(view.getResources().getResourceEntryName(view.getId()) + " ("
                        + view.getClass().getSimpleName() + ")" + text);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
