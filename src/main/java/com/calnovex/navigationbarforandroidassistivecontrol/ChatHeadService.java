/*
 * Runs a started service that inflates a floating overlay with back, home and recent buttons,
 * hands it to mFloatingViewManager, and keeps itself in the foreground with an ongoing
 * notification. Setup happens once in onStartCommand, guarded by the static manager being null.
 * That setup registers ten permission-protected broadcast receivers, then broadcasts to itself to
 * replay the saved background image, size and opacity from the "pref" SharedPreferences. The
 * receivers are the control surface: other components change the overlay's image, opacity, size or
 * visibility, or stop the service, by broadcasting the matching action. onDestroy unregisters
 * every receiver and clears the manager so the next start rebuilds everything.
 */
package com.calnovex.navigationbarforandroidassistivecontrol;

import a.a.a.a.b;
import a.a.a.a.c;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

// Shows the floating navigation overlay and keeps the service in the foreground with a notification
public class ChatHeadService extends Service implements b
{
    /**
     * Static, so it outlives a single service instance in the process. Null means the overlay is
     * not set up: onStartCommand uses that as its run-once guard, and destroyFloatingView resets
     * it.
     */
    private static c mFloatingViewManager;
    /**
     * Mode values passed to mFloatingViewManager.c by the enable and disable receivers.
     */
    public static final int DISPLAY_MODE_SHOW_ALWAYS = 1;
    public static final int DISPLAY_MODE_HIDE_ALWAYS = 2;
    private IBinder mChatHeadServiceBinder;
    /**
     * Views looked up from the inflated widget_chathead layout; several receivers touch
     * lyout_backbarr, so those receivers are registered only after these fields are assigned.
     */
    ImageView img_back, img_home, img_recent;
    LinearLayout lyout_options;
    RelativeLayout lyout_backbarr;
    Roundimage roundedImage;
    long duration, startTime;
    private static final int NOTIFICATION_ID = 9083150;
    View view;

    @Override
    public IBinder onBind(Intent intent) {

        // Created in onStartCommand, so a bind that arrives before the first start gets null here.
        return mChatHeadServiceBinder;

    }

    private boolean _buttonPressed = false;
    int clickCount = 0;

    /**
     * Sets the overlay background's opacity from the "op" extra on a 0-255 scale, defaulting to
     * 150 when the extra is missing. An op of 0 means reload the saved value instead. Example: op
     * 150 gives alpha 150/255, about 0.59. The value used is written back to preferences either
     * way.
     */
    private final BroadcastReceiver hide_home_toucher = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            int op = intent.getIntExtra("op", 150);

            if (op == 0) {
                op = Integer.parseInt(getpreferences(pref_keys.op, "150"));
                // View.setAlpha exists only from Honeycomb onward, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    lyout_backbarr.setAlpha(op / 255f);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    lyout_backbarr.setAlpha(op / 255f);
                }

            }
            SavePreferences_string(pref_keys.op, String.valueOf(op));

        }
    };

    private final BroadcastReceiver disable_home_tocher = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Passes the hide-always mode to the manager; enable_home_tocher passes show-always,
            // and several receivers fire disable then enable to rebuild the overlay.
            mFloatingViewManager.c(DISPLAY_MODE_HIDE_ALWAYS);
        }
    };

    /**
     * Only raises _buttonPressed; enable_home_tocher clears it again.
     */
    private final BroadcastReceiver Double_home_tap_toucher = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            _buttonPressed = true;

        }
    };

    /**
     * Acts as a back press. If MyService is enabled as an accessibility service, it is started and
     * sent "broadcast_back"; otherwise the accessibility settings screen opens with a prompt.
     * Either way the overlay is then disabled.
     */
    private final BroadcastReceiver single_home_tap_toucher = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            _buttonPressed = true;

            if (isAccessibilitySettingsOn(getApplicationContext()) == true) {
                startService(new Intent(getApplicationContext(), MyService.class));
                Intent startIntent = new Intent("broadcast_back");
                sendBroadcast(startIntent);
            } else {
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
                Intent intent2 = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent2);
                Toast.makeText(getApplicationContext(), "Switch On Application Service.",
                        Toast.LENGTH_SHORT).show();
            }
            sendBroadcast(new Intent("disable_home_tocher"));
        }
    };

    private final BroadcastReceiver stop_home_service = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // stopForeground(true) removes the ongoing notification before stopSelf, which leads
            // to onDestroy tearing the overlay down.
            stopForeground(true);
            stopSelf();
        }
    };

    /**
     * Applies a new background from the "path" extra and stores it as temp_path. The string "null"
     * clears the background, a path containing "jpg" is decoded from disk, and anything else is
     * treated as a drawable resource name in this package.
     */
    private final BroadcastReceiver change_home_toucher = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("path");
            SavePreferences_string(pref_keys.temp_path, path);
            Log.i("path", path);

            if (path.equalsIgnoreCase("null")) {

                set_default_toucher();
            } else {
                try {

                    if (path.contains("jpg")) {

                        // decodeFile returns null for an unreadable file, so getWidth then throws
                        // and the catch falls back to no background.
                        Bitmap image = BitmapFactory.decodeFile(path);

                        int width = image.getWidth();
                        int height = image.getHeight();

                        // Caps the longer side at 600 px while keeping the aspect ratio. Example:
                        // 1200x800 gives scale 0.5, so 600x400; a 500x400 image is left as is.
                        if (width > 600 || height > 600) {

                            float scale = 600f / Math.max(width, height);
                            image = Bitmap.createScaledBitmap(image, Math.round(width * scale), Math.round(height * scale), false);
                        }
                        Log.i("image", path);
                        roundedImage = new Roundimage(image);
                        lyout_backbarr.setBackground(roundedImage);
                    } else {
                        // getIdentifier returns 0 for an unknown name, and
                        // setBackgroundResource(0) removes the background rather than throwing.
                        lyout_backbarr.setBackgroundResource(getResources().getIdentifier(getPackageName()+":drawable/"+path, null,
                                null));
                    }
                } catch (Exception e) {
                    set_default_toucher();
                    Toast.makeText(ChatHeadService.this, "Image Will Not Found",
                            Toast.LENGTH_SHORT).show();
                }
            }
            // Disable then enable rebuilds the overlay so the new background is shown.
            sendBroadcast(new Intent("disable_home_tocher"));
            sendBroadcast(new Intent("enable_home_tocher"));

        }

    };

    /**
     * Restores the background from preferences. An image setting of 0 clears it; otherwise the
     * saved temp_path is decoded with the same 600 px cap. A "null" path or a failed decode clears
     * it and shows a toast. Unlike change_home_toucher, it neither rebuilds the overlay nor
     * handles resource names.
     */
    private final BroadcastReceiver change_home_toucher_org = new BroadcastReceiver() {
        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {
            int mHomeTocher_Int = Integer.parseInt(getpreferences(pref_keys.image, "0"));

            String path = getpreferences(pref_keys.temp_path, "null");
            Log.i("image", path);

            if (mHomeTocher_Int == 0) {
                set_default_toucher();
            } else {

                if (path.equalsIgnoreCase("null")) {
                    set_default_toucher();
                    Toast.makeText(ChatHeadService.this, "Image Will Not Found",
                            Toast.LENGTH_SHORT).show();

                } else {
                    try {

                        Bitmap image = BitmapFactory.decodeFile(path);

                        int width = image.getWidth();
                        int height = image.getHeight();

                        if (width > 600 || height > 600) {

                            float scale = 600f / Math.max(width, height);
                            image = Bitmap.createScaledBitmap(image, Math.round(width * scale), Math.round(height * scale), false);
                        }

                        roundedImage = new Roundimage(image);
                        lyout_backbarr.setBackground(roundedImage);

                    } catch (Exception e) {
                        set_default_toucher();
                        Toast.makeText(ChatHeadService.this, "Image Will Not Found",
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }

        }
    };

    private final BroadcastReceiver enable_home_tocher = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the show-always mode and clears _buttonPressed, ending any tap state set by
            // the tap receivers.
            mFloatingViewManager.c(DISPLAY_MODE_SHOW_ALWAYS);
            _buttonPressed = false;
        }
    };
    private final BroadcastReceiver show_home_toucher = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                lyout_backbarr.setAlpha(255);
            } else {
                lyout_backbarr.setAlpha(255);
            }
           Log.i("show_home_toucher", "show_home_toucher");

        }
    };

    /**
     * Saves the "size" extra (default 50) and rebuilds the overlay with disable then enable. One
     * second later it re-sends the saved opacity, so the rebuilt overlay gets the stored alpha
     * back.
     */
    private final BroadcastReceiver change_home_toucher_size = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            float d = getResources().getDisplayMetrics().density;
            int size = intent.getIntExtra("size", 50);
            SavePreferences_string(pref_keys.size, String.valueOf(size));
            sendBroadcast(new Intent("disable_home_tocher"));
            sendBroadcast(new Intent("enable_home_tocher"));
            // The Handler is created on the main thread, where receivers registered without a
            // scheduler run, so the delayed runnable is posted there too.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    sendBroadcast(new Intent("hide_home_toucher").putExtra("op",
                            Integer.parseInt(getpreferences(pref_keys.op, "150"))));
                }
            }, 1000);
        }

    };

    /**
     * Every setting lives as a string in the private "pref" file, and commit writes synchronously.
     * Readers parse numeric values with Integer.parseInt, so a non-numeric value would throw
     * NumberFormatException.
     */
    private void SavePreferences_string(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public void onDestroy() {
        destroyFloatingView();
        super.onDestroy();
    }

    private void destroyFloatingView() {
        // The null check ties unregistering to setup, because unregistering a receiver that was
        // never registered throws IllegalArgumentException. Clearing the static field lets a later
        // onStartCommand rebuild.
        if (mFloatingViewManager != null) {
            unregisterReceiver(hide_home_toucher);
            unregisterReceiver(show_home_toucher);
            unregisterReceiver(change_home_toucher);
            unregisterReceiver(change_home_toucher_org);
            unregisterReceiver(disable_home_tocher);
            unregisterReceiver(change_home_toucher_size);
            unregisterReceiver(enable_home_tocher);
            unregisterReceiver(Double_home_tap_toucher);
            unregisterReceiver(single_home_tap_toucher);
            unregisterReceiver(stop_home_service);
            mFloatingViewManager.a();
            mFloatingViewManager = null;
        }
    }

    @Override
    public void onFinishFloatingView() {
        // Stops this service through stopService, then posts the notification again.
        this.stopService(new Intent(getApplicationContext(), ChatHeadService.class));
        sendnotification();
    }

   
    private String getpreferences(String key, String _default) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        return sharedPreferences.getString(key, _default);
    }

    
    
    
    /**
     * START_STICKY asks the system to recreate the service after it is killed. The null guard
     * keeps a repeated start from inflating a second overlay or registering the receivers twice.
     */
    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mFloatingViewManager == null) {

            SavePreferences_string(pref_keys.start, "1");
            sendBroadcast(new Intent("start"));
            NotificationManager mNotificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears any earlier copy of notification 10249 before sendnotification posts it
            // again.
            mNotificationManager.cancel(10249);
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);

            mChatHeadServiceBinder = new ChatHeadServiceBinder(this);

            view = LayoutInflater.from(this).inflate(R.layout.widget_chathead, null, false);

            lyout_backbarr = (RelativeLayout) view.findViewById(R.id.lyout_backbarr);
            lyout_options = (LinearLayout) view.findViewById(R.id.lyout_options);
            img_back = (ImageView) view.findViewById(R.id.img_back);
            img_home = (ImageView) view.findViewById(R.id.img_home);
            img_recent = (ImageView) view.findViewById(R.id.img_recent);


            // Each receiver requires the sender to hold BAR_BROADCAST, and each runs on the main
            // thread because no scheduler handler is given.
            registerReceiver(hide_home_toucher, new IntentFilter("hide_home_toucher"), Manifest.permission.BAR_BROADCAST, null);
            registerReceiver(show_home_toucher, new IntentFilter("show_home_toucher"), Manifest.permission.BAR_BROADCAST, null);
            registerReceiver(change_home_toucher, new IntentFilter("change_home_toucher"), Manifest.permission.BAR_BROADCAST, null);
            registerReceiver(change_home_toucher_org, new IntentFilter("change_home_toucher_org"), Manifest.permission.BAR_BROADCAST, null);
            registerReceiver(disable_home_tocher, new IntentFilter("disable_home_tocher"), Manifest.permission.BAR_BROADCAST, null);
            registerReceiver(change_home_toucher_size,
                    new IntentFilter("change_home_toucher_size"), Manifest.permission.BAR_BROADCAST, null);
            registerReceiver(enable_home_tocher, new IntentFilter("enable_home_tocher"), Manifest.permission.BAR_BROADCAST, null);
            registerReceiver(Double_home_tap_toucher, new IntentFilter("Double_home_tap_toucher"), Manifest.permission.BAR_BROADCAST, null);
            registerReceiver(single_home_tap_toucher,
                    new IntentFilter("single_home_tap_toucher"), Manifest.permission.BAR_BROADCAST, null);
            registerReceiver(stop_home_service, new IntentFilter("stop_home_service"), Manifest.permission.BAR_BROADCAST, null);

            Integer.parseInt(getpreferences(pref_keys.image, "0"));

            // These broadcasts are delivered asynchronously, and their receivers run on the main
            // thread, which is busy in this method. They therefore run after it returns, when
            // lyout_backbarr and mFloatingViewManager are set. This replays the saved path, size
            // and enabled state on each fresh start.
            sendBroadcast(new Intent("change_home_toucher").putExtra("path",
                    getpreferences(pref_keys.temp_path, "null")));
            sendBroadcast(new Intent("change_home_toucher_size").putExtra("size",
                    Integer.parseInt(getpreferences(pref_keys.size, "50"))));

            sendBroadcast(new Intent("enable_home_tocher"));
            img_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // ACTION_MAIN with CATEGORY_HOME resolves to the device's home screen
                        // activity.
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Not supported",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same back-press path as single_home_tap_toucher, but without disabling the
                    // overlay afterwards.
                    if (isAccessibilitySettingsOn(getApplicationContext()) == true) {
                        getApplicationContext().startService(
                                new Intent(getApplicationContext(), MyService.class));
                        getApplicationContext().sendBroadcast(new Intent("broadcast_back"));
                    } else {
                        Intent intent2 = new Intent(
                                android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent2);
                        Toast.makeText(getApplicationContext(),"Switch On Application Service.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
            img_recent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles recent apps through the hidden status bar service
                    try {
                        // ServiceManager.getService returns the status bar binder, whose interface
                        // descriptor names the interface class. The first nested class of that
                        // interface is taken as the stub, and its asInterface yields a callable
                        // proxy on which toggleRecentApps is invoked. Any exception along the way
                        // lands in the catch and shows "Not supported".
                        Class<?> serviceManagerClass = Class
                                .forName("android.os.ServiceManager");
                        Method getServiceMethod = serviceManagerClass.getMethod("getService",
                                String.class);
                        Object statusBarBinder = getServiceMethod.invoke(serviceManagerClass, "statusbar");

                        Class<?> statusBarClass = Class.forName(((IBinder) statusBarBinder)
                                .getInterfaceDescriptor());

                        Class<?> stubClass = statusBarClass.getClasses()[0];
                        Method asInterface = stubClass.getMethod("asInterface", IBinder.class);
                        Object statusBarObject = asInterface.invoke(null, statusBarBinder);
                        Method toggleRecentApps = statusBarClass.getMethod("toggleRecentApps");

                        toggleRecentApps.setAccessible(true);
                        toggleRecentApps.invoke(statusBarObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Not supported",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

            lyout_backbarr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the background makes the button row visible.
                    lyout_options.setVisibility(View.VISIBLE);
                }
            });
            lyout_backbarr.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent mainact = new Intent(getApplicationContext(), MainActivity.class);
                    mainact.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainact);
                    // Returning false leaves the long press unconsumed, so the click listener
                    // above can still fire when the finger lifts.
                    return false;
                }
            });
            // Even an empty listener makes the root view clickable, so taps on it are consumed
            // there.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Built last, after the views, listeners and receivers are in place. The inflated view
            // is handed over with the options object, then the ongoing notification puts the
            // service in the foreground.
            mFloatingViewManager = new c(this, this);
            mFloatingViewManager.b(false);
            c.a_2 options = new c.a_2();
            options.f = true;
            mFloatingViewManager.a(view, options);
            sendnotification();

        }
        return Service.START_STICKY;
    }

    /**
     * Holds the service through a WeakReference so a client keeping the binder does not keep a
     * destroyed service in memory; getService can therefore return null.
     */
    public static class ChatHeadServiceBinder extends Binder {
        private final WeakReference<ChatHeadService> mService;

        ChatHeadServiceBinder(ChatHeadService service)
        {
            mService = new WeakReference<ChatHeadService>(service);
        }

        public ChatHeadService getService() {
            return mService.get();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void sendnotification() {
        // Builds the ongoing notification from the customnotification layout. Tapping it starts
        // this service again, which the null guard in onStartCommand turns into a no-op while the
        // overlay exists. The boost button opens BoostActivity. FLAG_UPDATE_CURRENT reuses an
        // existing PendingIntent with request code 0 and updates its extras.
        RemoteViews cm = new RemoteViews(getPackageName(), R.layout.customnotification);
        Intent resultIntent = new Intent(this, ChatHeadService.class);
        PendingIntent resultPending = PendingIntent.getService(this, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Intent boost = new Intent(this, BoostActivity.class);
        PendingIntent bindent = PendingIntent
                .getActivity(this, 0, boost, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_noti_small).setAutoCancel(true)
                .setContentIntent(resultPending).setContent(cm);

        cm.setTextViewText(R.id.txt_title, getString(R.string.app_name));
        cm.setOnClickPendingIntent(R.id.btn_boost, bindent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notif = null;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            notif = notificationBuilder.getNotification();

        } else {
            notif = notificationBuilder.build();
        }
        notif.defaults |= Notification.DEFAULT_LIGHTS;
        // FLAG_NO_CLEAR and FLAG_ONGOING_EVENT keep the user from swiping it away. The same id
        // goes to notify and startForeground, so both refer to one notification.
        notif.flags = notif.flags | Notification.FLAG_NO_CLEAR
                | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_SHOW_LIGHTS;
        mNotificationManager.notify(10249, notif);
        startForeground(10249, notif);
    }

    /**
     * Reads ACCESSIBILITY_ENABLED, treated as 0 if unset, and only when it is 1 scans
     * ENABLED_ACCESSIBILITY_SERVICES for this app's MyService, ignoring case. That setting is a
     * colon-separated list of package/class entries. Example: "pkg/pkg.MyService:other/other.Svc"
     * splits into two entries, and the first matches. Returns false when the setting is off, unset
     * or MyService is not listed.
     */
    public boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        final String service = mContext.getPackageName() + "/" + MyService.class.getCanonicalName();
        boolean accessibilityFound = false;
        try {
            accessibilityEnabled = Settings.Secure.getInt(mContext.getApplicationContext()
                    .getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);

        } catch (Settings.SettingNotFoundException e) {

        }

        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(
                ':');

        if (accessibilityEnabled == 1) {
            Log.v("", "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(mContext.getApplicationContext()
                    .getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }

        return accessibilityFound;
    }

    /**
     * Clearing the background is the fallback for a "null" path, an image setting of 0 or a failed
     * decode.
     */
    private void set_default_toucher() {
        lyout_backbarr.setBackground(null);
    }

}
