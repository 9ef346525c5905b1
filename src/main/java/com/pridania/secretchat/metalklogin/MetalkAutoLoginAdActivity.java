/*
 * Shows a full-screen advert image whose URL is kept in shared preferences, with a countdown label
 * that can be tapped to skip it. initData reads the advert URLs and two gesture-password flags,
 * and initView builds the window and listeners. onResume starts a once-per-second message loop on
 * countdownHandler, which onPause and onDestroy cancel. When the countdown runs out or the label
 * is tapped, enterNextScreen opens the gesture-password screen if either flag is set, otherwise
 * the main screen.
 */
package com.pridania.secretchat.metalklogin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.common.activity.WebViewActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

public class MetalkAutoLoginAdActivity extends MeTalkBaseActivity {
	ImageView adImage;
	TextView timeText;
	String adImageUrl;
	String adInfoUrl;
	/**
	 * Seconds left. Each tick shows the value and then decrements it, so from 8 the label reads 8
	 * down to 0 and the ninth tick, at -1, leaves the screen. The field keeps its value across
	 * onPause, so a resumed screen carries on from where it stopped.
	 */
	int countdown = 8;
	boolean hasCommonGesture;
    boolean hasPrivacyGesture;
	
	Handler countdownHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				timeText.setText(countdown + " " + getResources().getString(R.string.skip));
				countdown--;
				if(countdown < 0) {
					enterNextScreen();
				} else {
					// The loop reschedules itself here; removing message 1 in onPause and
					// onDestroy is the only thing that stops it.
					countdownHandler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			}
			return false;
		}
	});

	@Override
	protected void initData() {
		adImageUrl = SharedPrefsHelper.getValue("advertisingImageUrl", "");
		adInfoUrl = SharedPrefsHelper.getValue("advertisingInfoUrl", "");
		hasCommonGesture = SharedPrefsHelper.getValue("gesturePasswordCommon", false);
        hasPrivacyGesture = SharedPrefsHelper.getValue("gesturePasswordPrivacy", false);
	}

	@Override
	protected void initView() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.metalk_auto_login_ad_activity);
		adImage = (ImageView)findViewById(R.id.iv_loginad_ad);
		timeText = (TextView)findViewById(R.id.tv_loginad_time);
		SimpleImageLoader.loadImage(adImageUrl,adImage,R.drawable.dynamic_default_pic);
		adImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MetalkAutoLoginAdActivity.this,WebViewActivity.class);
				it.putExtra("url",adInfoUrl);
				it.putExtra("title", getResources().getString(R.string.advert));
				startActivity(it);
			}
		});
		
		timeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				enterNextScreen();
			}
		});
	}

	@Override
	protected void initWidgetActions() {
		
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownHandler.removeMessages(1);
    }

    @Override
	protected void onPause() {
		super.onPause();
		countdownHandler.removeMessages(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		countdownHandler.sendEmptyMessage(1);
	}
	
	private void enterNextScreen() {
		if(hasCommonGesture || hasPrivacyGesture) {
			Intent it = new Intent(MetalkAutoLoginAdActivity.this, MetalkStartSafePasswordActivity.class);
			it.putExtra("type", 0);
			startActivity(it);
		} else {
			Intent it = new Intent(MetalkAutoLoginAdActivity.this,MetalkMainActivity.class);
	    	startActivity(it);
		}
    	// Finished after either launch so that Back does not return to the advert.
    	finish();
	}
}
