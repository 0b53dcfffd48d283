/*
 * Runs a floating navigation widget as a service. getFloatingView inflates the layout and hands it
 * to init, which finds the icons, applies the stored color, opacity and icon choices, attaches the
 * click handlers and posts the foreground notification. Settings live in the private "pref" file.
 * They reach the running widget through four named broadcasts whose receivers reapply them to the
 * views, and a fifth receiver records screen orientation into the "xy" file. Home launches the
 * home screen, back hands off to MyService once its accessibility entry is on, and recents goes
 * through reflection.
 */
package com.calnovex.navigationbarforandroidassistivecontrol.service;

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
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.calnovex.navigationbarforandroidassistivecontrol.BoostActivity;
import com.calnovex.navigationbarforandroidassistivecontrol.Manifest;
import com.calnovex.navigationbarforandroidassistivecontrol.MyService;
import com.calnovex.navigationbarforandroidassistivecontrol.R;
import com.calnovex.navigationbarforandroidassistivecontrol.pref_keys;

import java.lang.reflect.Method;

public class Navigation_main extends Navigationservice {

	Class<? extends Service> serviceClass;
	/**
	 * hand and runnable hold the most recent auto-hide timer so a later tap can cancel it; both
	 * are replaced each time the panel slides in.
	 */
	Runnable runnable ;
	Handler hand ;
	/**
	 * Held statically; each init call reassigns both panel views from the current inflated layout.
	 */
	static LinearLayout lyout_options;
	static RelativeLayout lyout_floating ;
	ImageView img_back,img_home,img_recent,img_floating;
	RelativeLayout lyout_backbarr ;
	private final static String BCAST_CONFIGCHANGED = "android.intent.action.CONFIGURATION_CHANGED";

	/**
	 * Background alpha for both panels on the 0 to 255 scale, read from the back_alpha preference
	 * as a decimal string, so a non-numeric saved string makes Integer.parseInt throw.
	 */
	int alpha ;

	private View view;
	/**
	 * Set to true in onDestroy and exposed through isStopped.
	 */
	private boolean stopped;
	/**
	 * Set to 500 by init and exposed through getInterval.
	 */
	private long interval;

	private Thread updatingThread;


	/**
	 * Orientation store, assigned in onStartCommand and used by mBroadcastReceiver, which
	 * therefore depends on onStartCommand having run first.
	 */
	private  SharedPreferences xy;

	/**
	 * Uses commit, so the value is written before the method returns; both readers below use the
	 * same "pref" file.
	 */
	private void SavePreferences_string(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * Reads through the inflated view's context, so view must already be set by getFloatingView
	 * before this is called.
	 */
	private Boolean getpreferences(String key,Boolean value){
		SharedPreferences shared;
		shared=view.getContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
		return (shared.getBoolean(key, value));
	}
	private String getpreferences(String key,String def){
		SharedPreferences shared;
		shared=getSharedPreferences("pref", Context.MODE_PRIVATE);
		return (shared.getString(key, def));
	}
	/**
	 * Wires up the inflated view; it looks up widgets in view, so view must already hold the
	 * layout. It runs from both getFloatingView and onStartCommand, and each run repeats every
	 * step below.
	 */
	@SuppressLint("NewApi")
	private void init(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BCAST_CONFIGCHANGED);
		registerReceiver(mBroadcastReceiver, intentFilter);

		img_back=(ImageView)view.findViewById(R.id.img_back);
		img_home=(ImageView)view.findViewById(R.id.img_home);
		img_recent=(ImageView)view.findViewById(R.id.img_recent);
		img_floating=(ImageView)view.findViewById(R.id.img_floating);

		lyout_backbarr=(RelativeLayout)view.findViewById(R.id.lyout_backbarr);
		lyout_floating=(RelativeLayout)view.findViewById(R.id.lyout_floating);
		lyout_options=(LinearLayout)view.findViewById(R.id.lyout_options);

		// Each registration passes a broadcast permission, so these four receivers only get
		// broadcasts from senders that hold it.
		registerReceiver(change_navigation_toucher, new IntentFilter("change_navigation_toucher"), Manifest.permission.BAR_BROADCAST, null);
		registerReceiver(change_navigation_opacity_toucher, new IntentFilter("change_navigation_opacity_toucher"), Manifest.permission.BAR_BROADCAST, null);
		registerReceiver(change_navigation_icons, new IntentFilter("change_navigation_icons"), Manifest.permission.BAR_BROADCAST, null);
		registerReceiver(change_navigation_hide, new IntentFilter("change_navigation_hide"), Manifest.permission.BAR_BROADCAST, null);

		// Example: with nothing saved, alpha is 150, roughly 59% opaque on the 0 to 255 scale.
		alpha=Integer.parseInt(getpreferences(pref_keys.back_alpha,"150"));
		Log.i("color", getpreferences(pref_keys.temp_path, "#28323b"));
		// A saved color that Color.parseColor rejects, such as the literal "null" the color
		// receiver can store, throws here and the default color is used instead.
		try{
			((GradientDrawable)lyout_floating.getBackground()).setColor(Color.parseColor(getpreferences(pref_keys.temp_path, "#28323b")));

			((GradientDrawable)lyout_options.getBackground()).setColor(Color.parseColor(getpreferences(pref_keys.temp_path, "#28323b")));
		}catch(Exception e){
			((GradientDrawable)lyout_floating.getBackground()).setColor(Color.parseColor("#28323b"));
			((GradientDrawable)lyout_options.getBackground()).setColor(Color.parseColor("#28323b"));
		}
		lyout_floating.getBackground().setAlpha(alpha);
		lyout_options.getBackground().setAlpha(alpha);
		// Icons are stored as drawable names, not ids; getIdentifier resolves
		// "package:drawable/name" at runtime and returns 0 when no drawable has that name.
		img_back.setImageResource(getResources().getIdentifier(getPackageName()+":drawable/"+getpreferences(pref_keys.nav_icon_back,"ic_back"), null, null));
		img_recent.setImageResource(getResources().getIdentifier(getPackageName()+":drawable/"+getpreferences(pref_keys.nav_icon_recent,"ic_recent"), null, null));
		img_home.setImageResource(getResources().getIdentifier(getPackageName()+":drawable/"+getpreferences(pref_keys.nav_icon_home,"ic_home"), null, null));

		img_floating.setImageResource(R.drawable.ic_floating);

		// With auto-hide off the panel stays open and the floating handle is hidden; with it on,
		// the layout's own starting visibility is kept.
		if(!getpreferences(pref_keys.auto_hide, true) ){
			lyout_floating.setVisibility(View.GONE);
			lyout_options.setVisibility(View.VISIBLE);
		}
		// FLAG_ACTIVITY_NEW_TASK is needed because a service has no task of its own to launch the
		// home activity into.
		img_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try
				{
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),"Not supported",Toast.LENGTH_SHORT).show();
				}

			}
		});
		// The back action is done by MyService, not here. Only when its accessibility entry is
		// enabled is it started and sent "broadcast_back"; otherwise the user is taken to
		// accessibility settings.
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isAccessibilitySettingsOn(getApplicationContext())){
					getApplicationContext().startService(new Intent(getApplicationContext(),MyService.class));
					getApplicationContext().sendBroadcast(new Intent("broadcast_back"));
				}else{
					getApplicationContext().startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					Toast.makeText(getApplicationContext(), "Switch On Application Service.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		img_recent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the recent apps screen through the hidden status bar service
				try
				{
					// Gets the "statusbar" binder from the hidden ServiceManager and loads the
					// class named by its interface descriptor. It makes a proxy through
					// asInterface on that class's first nested class and then calls
					// toggleRecentApps. Any step that fails throws and ends in the toast.
					Class serviceManagerClass = Class.forName("android.os.ServiceManager");
					Method getServiceMethod = serviceManagerClass.getMethod("getService", String.class);
					IBinder retbinder = (IBinder) getServiceMethod.invoke(serviceManagerClass, "statusbar");
					Class statusBarClass = Class.forName(retbinder.getInterfaceDescriptor());
					Object statusBarObject = statusBarClass.getClasses()[0].getMethod("asInterface", IBinder.class).invoke(null, new Object[] { retbinder });
					Method toggleRecentApps = statusBarClass.getMethod("toggleRecentApps");
					toggleRecentApps.setAccessible(true);
					toggleRecentApps.invoke(statusBarObject);
				}
				catch(Exception exc)
				{
					exc.printStackTrace();
					Toast.makeText(getApplicationContext(),"Not supported",Toast.LENGTH_SHORT).show();
				}
			}
		});

		// A tap on the widget only does something when auto-hide is on. A hidden panel slides in
		// and schedules its own slide-out; a visible panel slides out at once.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getpreferences(pref_keys.auto_hide, true)){
					if(lyout_options.getVisibility() == View.GONE){
						Animation animation  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
						lyout_options.startAnimation(animation);
						lyout_options.setVisibility(View.VISIBLE);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {

							 // A new handler and runnable are stored on every slide-in, so the
							 // else branch can only cancel the most recently scheduled slide-out.
							 hand = new Handler();
							 runnable = new Runnable() {
								public void run() {
									Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
									lyout_options.startAnimation(animation);
									animation.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(Animation animation) {

										}

										@Override
										public void onAnimationEnd(Animation animation) {
											lyout_options.setVisibility(View.GONE);

										}

										@Override
										public void onAnimationRepeat(Animation animation) {

										}
									});
								}
							};
							// Hide the options again after 3s
							hand.postDelayed(runnable, 3000);

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
					}else{
						// hand is still null until the panel has slid in once, and the catch
						// absorbs the exception that removeCallbacks then raises.
						try {
							hand.removeCallbacks(runnable);
						}catch (Exception e){

						}
						Animation animation  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
						lyout_options.startAnimation(animation);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Visibility changes only after the animation ends, so the panel
								// stays drawn while it slides out.
								lyout_options.setVisibility(View.GONE);

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
					}
				}
			}
		});

		sendnotification();
		this.setInterval(500);
	}
	/**
	 * Posts an ongoing notification that cannot be cleared. Its body starts this service again and
	 * its boost button opens BoostActivity. The service then moves to the foreground under the
	 * same id, so one notification serves both purposes.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) @SuppressWarnings("deprecation")
	private void sendnotification(){
		RemoteViews view = new RemoteViews(getPackageName(), R.layout.customnotification);
		Intent launch_service = new Intent(this, Navigation_main.class);
		Intent boost_activity = new Intent(this, BoostActivity.class);
		PendingIntent pend =PendingIntent.getService(this, 0,launch_service,
				PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pend_boost =PendingIntent.getActivity(this, 0,boost_activity,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_noti_small)
				.setAutoCancel(true)
				.setContentIntent(pend)
				.setContent(view);

		view.setTextViewText(R.id.txt_title, "Navigation Bar");
		view.setOnClickPendingIntent(R.id.btn_boost, pend_boost);

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification;
		// Only on API level 16 exactly is the older getNotification used; every other level calls
		// build().
		if(android.os.Build.VERSION.SDK_INT!=Build.VERSION_CODES.JELLY_BEAN)
			notification = builder.build();
		else
			notification = builder.getNotification();

		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

		manager.notify(10249, notification);
		startForeground(10249, notification);
	}
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			message.getData();
			return false;
		}
	});


	/**
	 * Inflates with a null parent, so the view carries no parent layout params. init must come
	 * after the inflate because it looks up widgets in view.
	 */
	@Override
	protected View getFloatingView() {
		view = LayoutInflater.from(this).inflate(R.layout.widget_chathead, null);
		Log.i("view", "view");
		init();

		return view;
	}
	public long getInterval() {
		return interval;
	}
	/**
	 * Returns true only when the global accessibility flag is 1 and "package/canonical class name"
	 * of MyService is in the colon-separated list of enabled services, compared ignoring case.
	 * Example: the list "a/a.X:pkg/pkg.MyService" splits into two entries and the second one
	 * matches. A missing flag leaves the value at 0, which gives false.
	 */
	public boolean isAccessibilitySettingsOn(Context mContext) {
		int accessibilityEnabled = 0;
		final String service = mContext.getPackageName() + "/" + MyService.class.getCanonicalName();

		try {
			accessibilityEnabled = Settings.Secure.getInt(
					mContext.getApplicationContext().getContentResolver(),
					Settings.Secure.ACCESSIBILITY_ENABLED);
		} catch (Settings.SettingNotFoundException e) {
		}
		TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

		if (accessibilityEnabled == 1) {
			Log.v("", "***ACCESSIBILITY IS ENABLED*** -----------------");
			String settingValue = Settings.Secure.getString(
					mContext.getApplicationContext().getContentResolver(),
					Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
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

		return false;
	}
	public boolean isStopped() {
		return stopped;
	}
	@Override
	public void onBackPressed() {

	}
	/**
	 * Unregisters the orientation receiver and the four settings receivers. unregisterReceiver
	 * throws for a receiver that was never registered, so this depends on init having run.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		unregisterReceiver(change_navigation_toucher);
		unregisterReceiver(change_navigation_opacity_toucher);
		unregisterReceiver(change_navigation_icons);
		unregisterReceiver(change_navigation_hide);
		this.setStopped(true);

	}
	/**
	 * Opens the orientation store before init so the receiver that init registers can use it; init
	 * also needs view to be inflated already.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		xy=getBaseContext().getSharedPreferences("xy", Context.MODE_PRIVATE);

		init();
		return super.onStartCommand(intent, flags, startId);
	}
	public void setInterval(long interval) {
		this.interval = interval;
	}
	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}



	 /**
	  * Applies a color sent in the "path" extra, and a missing extra is ignored. The literal
	  * "null", in any case, is saved and the default color shown. A color that parses is saved and
	  * shown. One that does not parse shows the default and is not saved, so the stored value
	  * stays as it was. Alpha is always read again from back_alpha.
	  */
	 private final BroadcastReceiver change_navigation_toucher = new BroadcastReceiver() {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context contxt, Intent intent) {
			String path=intent.getStringExtra("path");
			if(path==null){
				return;
			}
			Log.i("path", path);

			if(path.equalsIgnoreCase("null")){
				SavePreferences_string(pref_keys.temp_path, path);
				alpha=Integer.parseInt(getpreferences(pref_keys.back_alpha, "150"));
				Log.i("color", getpreferences(pref_keys.temp_path, "#28323b"));
				((GradientDrawable)lyout_floating.getBackground()).setColor(Color.parseColor("#28323b"));

				((GradientDrawable)lyout_options.getBackground()).setColor(Color.parseColor("#28323b"));

				lyout_floating.getBackground().setAlpha(alpha);
				lyout_options.getBackground().setAlpha(alpha);
			}else{
				try{
					// Color.parseColor throws on any string it cannot read as a color, which jumps
					// to the catch before saving. "#FF0000", for example, parses and is stored
					// exactly as given.
					int color=Color.parseColor(path);
					SavePreferences_string(pref_keys.temp_path, path);
					alpha=Integer.parseInt(getpreferences(pref_keys.back_alpha, "150"));
					Log.i("color", getpreferences(pref_keys.temp_path, "#28323b"));
					((GradientDrawable)lyout_floating.getBackground()).setColor(color);

					((GradientDrawable)lyout_options.getBackground()).setColor(color);
					lyout_floating.getBackground().setAlpha(alpha);
					lyout_options.getBackground().setAlpha(alpha);
				}catch(Exception e){
					alpha=Integer.parseInt(getpreferences(pref_keys.back_alpha, "150"));
					Log.i("color", getpreferences(pref_keys.temp_path, "#28323b"));
					((GradientDrawable)lyout_floating.getBackground()).setColor(Color.parseColor("#28323b"));

					((GradientDrawable)lyout_options.getBackground()).setColor(Color.parseColor("#28323b"));

					lyout_floating.getBackground().setAlpha(alpha);
					lyout_options.getBackground().setAlpha(alpha);
				}
			}
		}
	};
	/**
	 * Alpha arrives in the "op" extra and is 150 when the extra is absent. The local alpha hides
	 * the field of the same name, so the field keeps its back_alpha value.
	 */
	private final BroadcastReceiver change_navigation_opacity_toucher = new BroadcastReceiver() {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context contxt, Intent intent) {
			int alpha=intent.getIntExtra("op", 150);
			// Zero means reapply the saved op value. With "90" saved, 90 is applied and then saved
			// again below.
			if(alpha==0){
				alpha=Integer.parseInt(getpreferences(pref_keys.op, "150"));
				lyout_floating.getBackground().setAlpha(alpha);
				lyout_options.getBackground().setAlpha(alpha);
			}else{
				lyout_floating.getBackground().setAlpha(alpha);
				lyout_options.getBackground().setAlpha(alpha);
			}
			SavePreferences_string(pref_keys.op, String.valueOf(alpha));
		}
	};
	/**
	 * The broadcast carries no data and the three icon names are read again from preferences, so
	 * the preferences must be written before it is sent.
	 */
	private final BroadcastReceiver change_navigation_icons = new BroadcastReceiver() {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context contxt, Intent intent) {
			img_back.setImageResource(getResources().getIdentifier(getPackageName()+":drawable/"+getpreferences(pref_keys.nav_icon_back,"ic_back"), null, null));
			img_recent.setImageResource(getResources().getIdentifier(getPackageName()+":drawable/"+getpreferences(pref_keys.nav_icon_recent,"ic_recent"), null, null));
			img_home.setImageResource(getResources().getIdentifier(getPackageName()+":drawable/"+getpreferences(pref_keys.nav_icon_home,"ic_home"), null, null));
		}
	};
	/**
	 * Follows the auto_hide preference the same way init does: when it is on, the floating handle
	 * shows and the panel closes; when it is off, the reverse happens.
	 */
	private final BroadcastReceiver change_navigation_hide = new BroadcastReceiver() {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context contxt, Intent intent) {
			if(getpreferences(pref_keys.auto_hide, true)){
				lyout_floating.setVisibility(View.VISIBLE);
				lyout_options.setVisibility(View.GONE);
			}else{
				lyout_floating.setVisibility(View.GONE);
				lyout_options.setVisibility(View.VISIBLE);
			}

		}
	};

	/**
	 * On a configuration change, stores the current orientation in xy. In portrait it also writes
	 * x and y back, using 0 for any that are missing, so existing values stay the same and absent
	 * keys become 0.
	 */
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BCAST_CONFIGCHANGED)) {
				int orientation = getResources().getConfiguration().orientation;
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					Log.d("", "LANDSCAPE");
					Editor editor = xy.edit();
					editor.putString("ori", "LANDSCAPE");
					editor.commit();

				} else {
					float x=xy.getFloat("x",0);
					float y=xy.getFloat("y",0);
					Editor editor = xy.edit();
					editor.putFloat("x", x);
					editor.putFloat("y", y);
					editor.putString("ori", "PORTRAIT");
					editor.commit();
				}
			}
		}
	};
}
