/*
 * Adds the subclass's view as a wrap-content, non-focusable TYPE_PHONE window in onCreate and
 * removes that same view in onDestroy, so the overlay lasts for the service's lifetime.
 * getFloatingView is called once per instance, before the window is added, and binding returns
 * null.
 */
package com.calnovex.navigationbarforandroidassistivecontrol.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps the view of getFloatingView() over other apps while the service runs.
 */
public abstract class Navigationservice extends Service {

	private View floatingView;

	protected abstract View getFloatingView();

	public abstract void onBackPressed();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		floatingView = getFloatingView();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(floatingView, params);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after killing it, which rebuilds
		// the overlay through onCreate.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(floatingView);
		super.onDestroy();
	}
}
