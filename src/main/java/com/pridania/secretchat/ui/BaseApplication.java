/*
 * Sets up process-wide state when the application process starts. It stores the instance that
 * getInstance returns, registers a receiver that starts MonitorSwitchService on the monitor action
 * unless AppState.isDebug is set, and runs AppInitializer. It then points the VCamera video cache
 * at a Camera/Test folder under the public DCIM directory and initializes VCamera. getInstance
 * returns null until onCreate has run.
 */
package com.pridania.secretchat.ui;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.pridania.secretchat.service.core.AppInitializer;
import com.pridania.secretchat.service.core.AppLifecycleListener;
import com.pridania.secretchat.ui.config.AppState;
import com.yixia.camera.VCamera;
import com.yixia.camera.util.DeviceUtils;

import java.io.File;

public final class BaseApplication extends
		MultiDexApplication implements AppLifecycleListener, Runnable {

	private static BaseApplication instance;

	public static Application getInstance() {

		return instance;
	}

	public final synchronized int getStatus() {
		return 0;
	}

	@Override
	protected final void finalize() throws Throwable {
		// Broadcasts com.clear.cancel when the object is finalized; the receiver registered in
		// onCreate accepts this action but takes no step for it.
		Intent closeIntent = new Intent("com.clear.cancel");
		sendBroadcast(closeIntent);
		super.finalize();
	}

	@Override
	public final void run() {
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		instance = this;

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.clear");
		filter.addAction("com.clear.cancel");
		filter.addAction("com.pridania.secretchat.monitor.service");
		// Maximum priority puts this receiver first among ordered-broadcast receivers for these
		// actions; only the monitor action leads to any work.
		filter.setPriority(Integer.MAX_VALUE);
		BroadcastReceiver monitorReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String s = intent.getAction();
				 if (!AppState.isDebug) {
						if (s.equals("com.pridania.secretchat.monitor.service")) {
							//开始监控程序和监听切换
							Intent ms = new Intent(context,MonitorSwitchService.class);
							context.startService(ms);
						}
					} 
			}
		};
		// The flagged overload exists from TIRAMISU on; RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(monitorReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(monitorReceiver, filter);
		}

		AppInitializer.getInstance().init(this);
		
		File externalFilesDir;
		
		externalFilesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		
		boolean b = DeviceUtils.isZte();
		// On ZTE devices whose DCIM directory is missing, the /sdcard/ segment is swapped for
		// /sdcard-ext/, e.g. /sdcard/DCIM becomes /sdcard-ext/DCIM/Camera/Test/; a path without
		// /sdcard/ is left as it is.
		if(b) {
			if (externalFilesDir.exists()) {
			
				VCamera.setVideoCachePath(externalFilesDir + "/Camera/Test/");
			}else{
				final String path = externalFilesDir.getPath();
				String tempPath = path.replace("/sdcard/", "/sdcard-ext/");
				VCamera.setVideoCachePath(tempPath+ "/Camera/Test/");
			}
		}else{
			
			VCamera.setVideoCachePath(externalFilesDir+ "/Camera/Test/");
		}

		// open the log at the development of the time
		VCamera.setDebugMode(true);

		VCamera.initialize(this);
	}
}
