package com.pridania.secretchat.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pridania.secretchat.ui.config.AppState;

/**
 * Started by the older application class on the monitor broadcast: marks the app as monitored
 * (AppState.isMonitorApplication) until it stops.
 */
public class MonitorSwitchService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppState.isMonitorApplication = true;
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		AppState.isMonitorApplication = false;
		super.onDestroy();
	}
}
