package com.pridania.secretchat.ui.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One pool of background threads for the older screens' picture and login tasks. */
public class ThreadPoolManager {

	private static ThreadPoolManager instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(4);

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public ExecutorService getExecutor() {
		return executor;
	}
}
