/*
 * Asks the owning fragment to refresh its user info when the intent's type code is 53; every other
 * type, including a missing one read as -1, is ignored.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PersonalCenterFragmentMQTTBroadcastReceiver extends BroadcastReceiver{
	PersonalCenterFragment fragment;

	public PersonalCenterFragmentMQTTBroadcastReceiver(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
		switch(type){
		case 53://刷新用户信息
			fragment.refreshUserInfo();
			break;
		}
	}
}
