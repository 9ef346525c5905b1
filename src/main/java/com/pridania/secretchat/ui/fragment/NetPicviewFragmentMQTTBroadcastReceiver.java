/*
 * Reacts to pushed broadcasts by reading a type code from the intent and changing the owning
 * fragment's fields directly: refresh flags, a suspended flag, the selection list and the file
 * list. Deletion removes entries from the file list, then clears the selection and hands both
 * lists to the adapter.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridania.secretchat.ui.util.DebugLog;

import java.util.Collections;

public class NetPicviewFragmentMQTTBroadcastReceiver extends BroadcastReceiver{
	
	final NetPicviewFragment fragment;
	public NetPicviewFragmentMQTTBroadcastReceiver(NetPicviewFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
		// Only type 123 reads this: -2 deletes every selected position, an index within the file
		// list deletes that one entry, and anything else deletes nothing but still clears the
		// selection.
		int deleteIndex = intent.getIntExtra("position", -1);
		switch (type) {
		case 135:
			fragment.refreshEnabled = true;
			fragment.pendingRefresh = true;
			fragment.selectedPositions.clear();
			fragment.adapter.updateSelection(fragment.selectedPositions, false);
			break;
		case 136:
			fragment.refreshEnabled = false;
			fragment.pendingRefresh = false;
			fragment.selectedPositions.clear();
			DebugLog.print();
			fragment.adapter.updateSelection(fragment.selectedPositions, true);
			break;
		case 123:
			//删除
			if(deleteIndex == -2){//多选删除
				// Removing in descending order keeps the indices still to be removed valid;
				// selection [1,4] removes 4, then 1. intValue() selects remove(int), not
				// remove(Object).
				Collections.sort(fragment.selectedPositions);
				Collections.reverse(fragment.selectedPositions);
				for(int i=0;i<fragment.selectedPositions.size();i++){
					fragment.getFiles().remove(fragment.selectedPositions.get(i).intValue());
				}
			}else if(deleteIndex >= 0 && deleteIndex < fragment.getFiles().size()){
				fragment.getFiles().remove(deleteIndex);//单选删除
			}
			fragment.selectedPositions.clear();
			fragment.adapter.setData(fragment.getFiles(), fragment.selectedPositions);
			break;
		case 130:
			fragment.suspended = true;
			break;
		case 131:
			fragment.suspended = false;
			break;
		}
	}
}
