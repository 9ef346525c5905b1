/*
 * Reacts to MQTT push broadcasts for the memo list by reading the integer push type and updating
 * the owning BeiwangFragment's fields directly. Type 126 rescans the folders, and 130 and 131 set
 * and clear paused. Types 135 and 136 show or hide entries: they reset every folder's selection to
 * an empty list, then pass the negated mode to the adapter. Any other type is ignored, as is a
 * missing extra, which reads as -1.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import com.pridania.secretchat.ui.util.DebugLog;

public class BeiwangFragmentMQTTBroadcastReceiver extends BroadcastReceiver {
	
	final BeiwangFragment fragment;

	public BeiwangFragmentMQTTBroadcastReceiver(BeiwangFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		 int msgType = intent.getIntExtra(
         		"mqtt_broadcast_pridania_push_type_key", -1);
		 switch (msgType) {
		case 126: 
			fragment.refresh();
			break;
			
			
		case 130:{
			DebugLog.log();
			fragment.paused = true;
			break;
		}
		case 131:{
			DebugLog.log();
			fragment.paused = false;
			break;
		}
		case 135:{
			fragment.showEntries = true;
			fragment.selectedIndexes.clear();
			// One empty list per current folder keeps selectedIndexes aligned with zipFiles.
			for (int count = 0; count < fragment.zipFiles.size(); ++count) {
				List<Integer> list = new ArrayList<Integer>();
				fragment.selectedIndexes.add(list);
			}
			fragment.adapter.setSelection(fragment.selectedIndexes, false);
			break;	
		}
		case 136:{
			fragment.showEntries = false;
			fragment.selectedIndexes.clear();
			for (int count = 0; count < fragment.zipFiles.size(); ++count) {
				List<Integer> list = new ArrayList<Integer>();
				fragment.selectedIndexes.add(list);
			}
			DebugLog.log();
			fragment.adapter.setSelection(fragment.selectedIndexes, true);
			break;	
		}
			
		}
	}
}
