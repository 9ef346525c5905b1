package com.pridania.secretchat.service.core;

/**
 * The older application class's state, as its helpers ask it.
 */
public interface AppLifecycleListener {

	int getStatus();
}
