/*
 * Lets the user view and rotate an image named by the "image-path" extra, then confirm it. The
 * image is loaded into the clip view at half the display width and height. Confirm returns
 * RESULT_OK with the same path under both "data" and "image-path", so callers reading either key
 * get it. The loaded image is released in onDestroy.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.pridania.secretchat.R;
import com.pridania.secretchat.clip.ClipImageView;
import com.pridania.secretchat.ui.util.ImageLoadUtil;

import netlib.util.PhoneUtil;

public class ClipActivity extends BaseReciveActivity {

	ClipImageView clipView;
	Handler handler = new Handler();
	
	private Button confirmButton;
	
	String imagePath;
	
	@Override
	protected void initData() {
		super.initData();

		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			imagePath  = bundle.getString("image-path");
		}
	}
	
	@Override
	protected void initView() {
		super.initView();

		setContentView(R.layout.activity_clip);
		clipView = (ClipImageView) findViewById(R.id.clipview);
		confirmButton = (Button) findViewById(R.id.confirm_btn);

		ImageLoadUtil.getInstance(ClipActivity.this)
		.loadImage(imagePath, false, clipView, PhoneUtil.getDisplayWidth(this)/2, PhoneUtil.getDisplayHeight(this)/2, false, new ImageLoadUtil.BitmapLoadCallBack() {
			@Override
			public void onLoaded(String url, View view, Bitmap bitmap) {
				
			}
		});
	}

	@Override
	protected void initWidgetActions() {
		findViewById(R.id.rotate_clip_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clipView.rotate();
			}
		});
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				// The returned path is the input path unchanged; this code writes no new file.
				intent.putExtra("data", imagePath);
				intent.putExtra("image-path", imagePath);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		super.initWidgetActions();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		
		ImageLoadUtil.getInstance(ClipActivity.this).recycle(TAG, imagePath);
	}
}
