/*
 * Ties a receiver's life to the service: it is registered in onCreate and unregistered in
 * onDestroy before super. Each delivery runs one GLOBAL_ACTION_BACK, and accessibility events
 * themselves are ignored.
 */
package com.calnovex.navigationbarforandroidassistivecontrol;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.accessibility.AccessibilityEvent;

// Performs Back for the overlays, which send "broadcast_back" while this service is on
public class MyService extends AccessibilityService {

    private final BroadcastReceiver broadcast_back = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            performGlobalAction(GLOBAL_ACTION_BACK);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Only broadcasters holding BAR_BROADCAST reach this receiver; the null handler makes
        // onReceive run on the main thread.
        registerReceiver(broadcast_back, new IntentFilter("broadcast_back"), Manifest.permission.BAR_BROADCAST, null);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(broadcast_back);
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
