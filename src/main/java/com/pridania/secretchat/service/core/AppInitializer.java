package com.pridania.secretchat.service.core;

import android.app.Application;

import com.pridania.secretchat.ui.util.CrashHandler;

/**
 * The older application class's start-up work: installs the crash handler once per process.
 */
public class AppInitializer {

	private static AppInitializer instance;

	private boolean initialized;

	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public synchronized void init(Application application) {
		if (initialized) {
			return;
		}
		CrashHandler.getInstance().init(application);
		initialized = true;
	}
}
