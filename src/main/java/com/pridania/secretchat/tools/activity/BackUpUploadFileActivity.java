/*
 * Shows a backup upload or download screen whose mode comes from the "type" extra ("0" or "1"),
 * then switches it to a completed state when a matching broadcast arrives. initData stores the
 * type, which both initView and the receiver read. initView relabels the buttons for "1", looks up
 * the views and registers the receiver. The receiver then changes those same views when a push of
 * type 232 matches the stored type. Every exit button relaunches the main activity with the
 * activities above it cleared, and onDestroy unregisters the receiver that initView registered.
 */
package com.pridania.secretchat.tools.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;

public class BackUpUploadFileActivity extends MeTalkScreenLockActivity{
	Animation rotateAnim;
	private Button backButton,speedButton;
	private TextView syncText;
	TopView topView;
	private LinearLayout buttonLayout;
	/**
	 * Created with the activity so that the same instance is registered in initView and
	 * unregistered in onDestroy.
	 */
	private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver();
	/**下载or上传类型*/
	String transferType;
	/**
	 * Bound to the thread that constructs the activity, which is where the completion view changes
	 * are posted.
	 */
	Handler handler = new Handler();

	/**
	 * Listens on the "mqtt_broadcast_pridania_intent_filter" action and reacts only to push type
	 * 232.
	 */
	public class MQTTBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, final Intent intent) {
			// A missing push type reads as -1, matches no case, and the intent is ignored.
			switch (intent.getIntExtra(
					"mqtt_broadcast_pridania_push_type_key", -1)) {
			case 232:
				// Maps the flag onto the same codes as transferType: true, or a missing flag
				// (default true), gives "0", and false gives "1". For example, a screen opened
				// with type "1" ignores a broadcast whose isUpdate is true.
				boolean isUpdate = intent.getBooleanExtra("isUpdate", true);
				String newType = isUpdate?"0":"1";
				if(newType.equals(transferType)){
					// A zero delay still defers the view changes until after onReceive returns,
					// running them on the handler's thread.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Hides the in-progress buttons and turns the title bar into a close
							// icon with confirm text, so the user can only leave from here.
							buttonLayout.setVisibility(View.GONE);
							topView.setRightContent(getResources().getString(R.string.confirm));
							topView.setLeftImage(R.drawable.metalk_title_x_select);
							if("0".equals(transferType)){
								syncText.setText(getResources().getString(R.string.upload_completed));
							}else{
								syncText.setText(getResources().getString(R.string.download_completed));
							}
							int status = intent.getIntExtra("status", 2);
							if(status==3){
							}
							
						}
					}, 0);
					
				}
			}
		}
	}
	
	
	
	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		// If the extra is absent this is null, so newType.equals(transferType) is never true, no
		// broadcast completes the screen, and the upload labels stay.
		transferType = intent.getStringExtra("type");
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_back_up_uploadfile);
		IntentFilter intentFilter = new IntentFilter(
				"mqtt_broadcast_pridania_intent_filter");
		// The three-argument form with RECEIVER_NOT_EXPORTED exists from API 33 and stops
		// broadcasts from other apps reaching this receiver; older versions use the plain call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mqttReceiver, intentFilter);
		}
		syncText = (TextView) findViewById(R.id.tv_syn);
		buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
		speedButton = (Button) findViewById(R.id.uploading_speed);
		topView = (TopView) findViewById(R.id.topbar);
		backButton = (Button) findViewById(R.id.uploading_back);
		topView.setMiddleContent(getResources().getString(R.string.chat_Backup));
		topView.setLeftImage(R.drawable.metalk_title_back);
		// Only "1" gets download wording; any other value keeps the labels from the layout.
		if("1".equals(transferType)){
			speedButton.setText(getResources().getString(R.string.view_download_progress));
			backButton.setText(getResources().getString(R.string.background_downloading));
		}
		// The linear interpolator makes the rotation turn at a constant speed instead of easing in
		// and out.
		rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotating_anim1);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotateAnim.setInterpolator(interpolator);
		
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topView.setOnTopViewListener(new TopViewListener() {
			@Override
			public void onLeftClick(View v) {
				super.onLeftClick(v);
				Intent intent = new Intent(BackUpUploadFileActivity.this,
						MetalkMainActivity.class);
				// CLEAR_TOP with NEW_TASK brings an existing main activity forward and finishes
				// the activities above it, including this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

			@Override
			public void onRightClick(View v) {
				super.onRightClick(v);
				Intent intent = new Intent(BackUpUploadFileActivity.this,
						MetalkMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		// Started without flags, so this screen stays on the back stack under the transfer list.
		speedButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(BackUpUploadFileActivity.this,
						FileTransmissionActivity.class);
				startActivity(intent1);
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BackUpUploadFileActivity.this,
						MetalkMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView.
		unregisterReceiver(mqttReceiver);
	}
}
