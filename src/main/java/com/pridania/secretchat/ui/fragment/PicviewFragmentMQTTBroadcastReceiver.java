/*
 * Reacts to broadcasts on the fragment's filter according to an integer push type in the intent.
 * Depending on that type it reloads the pictures, flips the fragment's busy flag or switches
 * showAll, and it clears the selection whenever the content or the mode changes. It writes the
 * fragment's package-private fields directly.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PicviewFragmentMQTTBroadcastReceiver extends BroadcastReceiver {

	final PicviewFragment fragment;

	public PicviewFragmentMQTTBroadcastReceiver(PicviewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives -1, which matches no case, so such intents are ignored.
		int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key",-1);
		switch (type) {
		case 126:
			// 显示当前路径所有
			fragment.loadPictures(fragment.memoPath);
			fragment.checkedFileIndexes.clear();
			fragment.checkedImageIndexes.clear();
			// Handing the emptied index lists back makes the adapter drop its checked state after
			// the reload.
			fragment.adapter.setChecked(fragment.checkedImageIndexes, fragment.checkedFileIndexes);
			break;

		case 130:
			fragment.busy = true;
			break;

		case 131:
			fragment.busy = false;
			break;

		case 135:
			fragment.showAll = true;
			fragment.checkedFileIndexes.clear();
			fragment.checkedImageIndexes.clear();
			fragment.adapter.setChecked(fragment.checkedImageIndexes, fragment.checkedFileIndexes);
			break;
		case 136:
			fragment.showAll = false;
			fragment.checkedFileIndexes.clear();
			fragment.checkedImageIndexes.clear();
			fragment.adapter.setChecked(fragment.checkedImageIndexes, fragment.checkedFileIndexes);
			break;
		}
	}
}
