package com.pridania.secretchat.ui.constant;

/**
 * State the chat input bars share while they run.
 */
public class ChatConstants {

	/** Which panel the comment bar last opened: 1 is the emoticon panel. */
	public static int panelType;

	/** Which input the post bar last switched to: 1 is the emoticon panel. */
	public static int inputMode;
}
