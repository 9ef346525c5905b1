/*
 * Sends MQTT push broadcasts to the BaseReciveActivity that registered the receiver, choosing the
 * action by the integer in "mqtt_broadcast_pridania_push_type_key". Pushes are ignored unless the
 * activity's isDo is true, so only a resumed screen reacts, and this receiver does not replay
 * pushes it ignored. Type 10 is a forced logout, 39 an update notice, 203 a screen lock and 204 a
 * start lock; any other type does nothing. Every branch writes straight into the activity's
 * package-private fields.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.MQTTService;
import com.pridania.secretchat.service.util.MessageUtil;
import com.pridania.secretchat.service.model.CheckForUpdateModel;
import com.pridania.secretchat.service.model.LastLoginDeviceModel;
import com.pridania.secretchat.service.model.MQTTMessageModel;
import com.pridania.secretchat.service.model.SystemModel;
import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.view.TipDialog;

import netlib.update.UpdateOSServiceHelper;
import netlib.util.AppUtil;

public class LogoutBroadcastReceiver extends BroadcastReceiver {
    /**
     * Held for the receiver's whole life; the activity unregisters this receiver in its onDestroy.
     */
    final BaseReciveActivity activity;

    public LogoutBroadcastReceiver(BaseReciveActivity activity) {
		super();
		this.activity = activity;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the key yields -1, which falls to the default branch.
        int pushType = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
        if(activity.isDo){
            switch (pushType) {
        	
        case 10:
        	// With no "msg" text, the payload comes from "lastLoginDeviceModel" and goes to
        	// newLogout; otherwise "msg" is parsed as SystemModel for logout. Either way the raw
        	// JSON goes to MessageUtil.saveMessage after the dialog is built.
        	String userJsonMessage = intent.getExtras().getString("msg");
        	if((userJsonMessage==null)||(userJsonMessage.isEmpty())){
        		String lastloginjsonMessage = intent.getExtras().getString("lastLoginDeviceModel");
        		Gson lastloginaGson = new Gson();
        		LastLoginDeviceModel lastLoginDeviceModel = lastloginaGson.fromJson(lastloginjsonMessage, LastLoginDeviceModel.class);
        		activity.newLogout(lastLoginDeviceModel);
        		MessageUtil.saveMessage(activity, false, lastloginjsonMessage);
        	}else{
                Gson userGson = new Gson();
                SystemModel userMessage = userGson.fromJson(userJsonMessage, SystemModel.class);
                activity.logout(userMessage);
                MessageUtil.saveMessage(activity, false,userJsonMessage);
        	}
        break;
            
            case 39:
                // "data" must hold a serialized MQTTMessageModel. The version check matches
                // onResume's, but this path does not cache the model through UpdateCacheUtil, does
                // not check isFinishing, and builds the dialog with the broadcast context.
                MQTTMessageModel messageModel = (MQTTMessageModel) intent.getExtras().getSerializable("data");
                activity.checkForUpdateModel = new CheckForUpdateModel();
                if (!AppUtil.getVersionName(activity).equals(messageModel.getVersion())) {
                    activity.checkForUpdateModel.setDownloadUrl(messageModel.getDownloadUrl());
                    if (LanguageUtil.isChinese(activity)) {
                        activity.checkForUpdateModel.setDescribe(messageModel.getDescribe());
                    } else {
                        activity.checkForUpdateModel.setDescribe(messageModel.getDescribe_EN());
                    }
                    activity.checkForUpdateModel.setNeedUpdate(true);
                    activity.checkForUpdateModel.setConstraint(messageModel.isForceUpdate());
                    UpdateOSServiceHelper.showUpdateDialog(context,activity.checkForUpdateModel,new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                break;
                
            case 203:
            	// The lock dates are cleared and the "date" extra is shown in the message.
            	// Assigning alertDialog means a later onResume sees it as non-null and builds no
            	// second dialog.
            	DeviceUtil.setLockDate(activity, "");
            	DeviceUtil.setLastLockDate(activity, "");
            	String date = intent.getStringExtra("date");
            	activity.alertDialog = new TipDialog(activity);
            	activity.alertDialog.setContent(activity.getResources().getString(R.string.screen_lock_title), activity.getResources().getString(R.string.screen_lock_notice)+date+activity.getResources().getString(R.string.switching_safe_environemnt), true, false);
            	activity.alertDialog.setCancelable(false);
            	activity.alertDialog.setConfirmListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
						Intent i = new Intent(activity,MQTTService.class);
						activity.stopService(i);
				 		AppState.isMonitorApplication = false;
						
						Intent mq = new Intent(activity,MQTTService.class);
						activity.startService(mq);
						
    					// Unlike the confirm built in onResume, this one leaves the lock flag
    					// enabled while still resetting the state to "0".
    					DeviceUtil.setLockEnabled(activity, true);
    					DeviceUtil.updateState(activity, "0");
    					activity.isdialog = false;
    				}
    			});
            	break;
            	
            // Same as 203 but for alertDialog1. On confirm it also clears the monitored app list
            // and sets isMonitorApplication to true before the service starts again.
            case 204:
            	DeviceUtil.setLockDate(activity, "");
            	DeviceUtil.setLastLockDate(activity, "");
            	String date1 = intent.getStringExtra("date");
            	activity.alertDialog1 = new TipDialog(activity);
            	activity.alertDialog1.setContent(activity.getResources().getString(R.string.screen_lock_title), activity.getResources().getString(R.string.start_lock_notice)+date1+activity.getResources().getString(2131166467), true, false);
            	activity.alertDialog1.setCancelable(false);
            	activity.alertDialog1.setConfirmListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
						Intent i = new Intent(activity,MQTTService.class);
						activity.stopService(i);
				 		AppState.setMonitorAppList(null);
				 		AppState.isMonitorApplication = true;
						
						Intent mq = new Intent(activity,MQTTService.class);
						activity.startService(mq);
    					
    					DeviceUtil.setLockEnabled(activity, true);
    					DeviceUtil.updateState(activity, "0");
    					activity.isdialog = false;
    				}
    			});
            	break;

            default:
                break;
        }
        }
    }

}
