/*
 * For any broadcast it receives, logs the intent's action to two loggers and then starts
 * MQTTService, whatever the action is.
 */
package com.pridania.secretchat.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridania.secretchat.service.MQTTService;
import com.pridania.secretchat.ui.AppLogger.DebugLogUtil;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * 
 * ClassName:SelectMQTTServiceRecive
 @Description 收到广播后启动MQTTService
 */
public class SelectMQTTServiceRecive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent){
		String action = intent.getAction();
		LogUtil.b("action:"+action);
		DebugLogUtil.a(context, "onReceive", System.currentTimeMillis()+" --> " +"action:"+action);
		// Called on every broadcast; if the service is already running, Android delivers another
		// start command to it instead of creating a second instance.
		context.startService(new Intent(context, MQTTService.class));
	}

}
