/*
 * Lets the user pick a text size with a seek bar and shows a preview. initView reads the stored
 * size code through DeviceUtil, and applyTextSize maps that code to a bar position and a preview
 * size. The seek bar listener receives this activity. onDestroy writes textSize back to shared
 * preferences under "textsize".
 */
package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import netlib.util.AppUtil;

public class SetTextSizeActivity extends BaseReciveActivity {

	private SeekBar seekBar;
	private TopBarTitleView topBar;
	private TextView  previewText;
	
	/**
	 * Holds a size code; applyTextSize treats "0", "2" and "3" specially and any other value as
	 * the default, "1".
	 */
	String textSize = "1";
	
	
	/**
	 * Mapping: "0" gives bar 2 and 13 sp, "2" gives 66 and 19 sp, "3" gives 97 and 22 sp, and
	 * anything else gives 33 and 15 sp. A stored "7" would therefore show like "1". setTextSize
	 * with a float uses sp units.
	 */
	public final void applyTextSize(String textSize){
		
		if(textSize.equals("0")){	
			seekBar.setProgress(2);
			previewText.setTextSize(13);
			
		}else if(textSize.equals("2")){
			seekBar.setProgress(66);
			previewText.setTextSize(19);
			
		}else if(textSize.equals("3")){
			seekBar.setProgress(97);
			previewText.setTextSize(22);
			
		}else{
			seekBar.setProgress(33);
			previewText.setTextSize(15);
		}
	}
	
	
	@Override
	protected void initData() {
		
		super.initData();
	}

	@Override
	protected void initView() {
		
		super.initView();
		setContentView(R.layout.activity_set_text_size);
		
		seekBar = (SeekBar)findViewById(R.id.set_text_size_SeekBar);
		topBar = (TopBarTitleView)findViewById(R.id.create_chat_TopBarTitleView);
		previewText = (TextView)findViewById(R.id.set_text_size_Text);
		
		topBar.setTitle(getResources().getString(R.string.txt_setting_font_size));
		// The bar positions in applyTextSize assume this 0 to 100 range, so the maximum is set
		// before they are applied.
		seekBar.setMax(100);
		
		textSize = DeviceUtil.getTextSize(this);
		
		applyTextSize(textSize);
		
		topBar.setLeftImageResource(R.drawable.back_normal);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		
		seekBar.setOnSeekBarChangeListener(new TextSizeSeekBarListener(this));
	}
	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		SharedPreferences preference = getSharedPreferences(AppUtil.getPackageName(SetTextSizeActivity.this)
		+"PasswordProtectedUtil",Context.MODE_PRIVATE);
		
		// The value is saved when the screen is destroyed, so whatever textSize holds on leaving
		// is kept; apply writes to disk asynchronously. The preferences file name is the package
		// name followed by a fixed suffix.
		preference.edit().putString("textsize", textSize).apply();
	}
}
