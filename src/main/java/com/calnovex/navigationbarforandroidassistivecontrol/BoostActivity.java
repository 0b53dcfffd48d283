/*
 * Runs entirely in onCreate and sets no layout. It samples available memory, walks every package
 * of every running process, and calls killBackgroundProcesses on each one except this app's own.
 * It then samples memory again and reports the gain as a short toast before finish.
 */
package com.calnovex.navigationbarforandroidassistivecontrol;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

// Frees memory by killing the background processes of the other running apps, then closes
public class BoostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(before);

        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            for (String pkg : process.pkgList) {
                if (!pkg.equals(getPackageName())) {
                    manager.killBackgroundProcesses(pkg);
                }
            }
        }

        ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(after);
        // Integer division truncates toward zero: a gain of 3,500,000 bytes shows 3 MB, and a loss
        // shows zero or a negative count.
        long freed = (after.availMem - before.availMem) / (1024 * 1024);
        Toast.makeText(this, "Boosted: " + freed + " MB freed", Toast.LENGTH_SHORT).show();
        finish();
    }
}
