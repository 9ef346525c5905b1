/*
 * Shows an empty-state panel with an image, a message, an action button and a secondary link,
 * filled in by one of five numbered layouts or by a no-network layout. setNoHaveDataType picks the
 * content and remembers the type, so setNetWorkStatus(true) can restore it after the offline
 * layout. The action button calls onPostClick or onReloadClick depending on the last network
 * status set. The secondary link calls onOtherClick, and both fire only when a listener is
 * registered.
 */
package com.pridania.secretchat.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

public class MetalkNoDataView extends RelativeLayout {

	/**
	 * 无数据试，图片icon
	 */
	ImageView imageView;
	/**
	 * 无数据展示提示信息
	 */
	TextView detailText;
	/**
	 * 无数据时，去做某件事情的按钮
	 */
	TextView buttonText;
	/**
	 * 无数据时提示信息中，其他事情提示信息
	 */
	TextView haveOtherText;
	/**
	 * 监听点击事件，做某件事情 
	 */
	private onClickViewListener clickListener;

	/**
	 * Defaults to 1, so returning from the offline state shows layout 1 if no type was ever set.
	 */
	int noDataType = 1;
	// 网路状态
	boolean networkAvailable = true;

	public MetalkNoDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public MetalkNoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MetalkNoDataView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Inflates the layout into this view so findViewById finds the four children; the listeners
	 * are attached once here and read the current fields at click time.
	 */
	public void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.metalk_no_data_layout,
				this, true);
		imageView = (ImageView) findViewById(R.id.imageview);
		detailText = (TextView) findViewById(R.id.tv_detail);
		buttonText = (TextView) findViewById(R.id.tv_button);
		haveOtherText = (TextView) findViewById(R.id.tv_haveother);
		buttonText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// The same button reads as reload in the offline layout, so its callback
					// follows the network flag.
					if (networkAvailable) {
						clickListener.onPostClick();
					} else {
						clickListener.onReloadClick();
					}
				}
			}
		});

		haveOtherText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onOtherClick();
				}
			}
		});
	}

	public void setNetWorkStatus(boolean b) {
		networkAvailable = b;
		// The offline branch changes only the image and texts, leaving visibility as the last type
		// set it.
		if (b) setNoHaveDataType(noDataType);
		else {
			imageView.setImageResource(R.drawable.metalk_empty_no_network);
			detailText.setText(getResources().getString(R.string.conect_fail));
			buttonText.setText(getResources().getString(R.string.reload));
		}
	}

	public void setNoHaveDataType(int type) {
		noDataType = type;
		if (type == 1) {
			imageView.setImageResource(R.drawable.metalk_empty_no_dynamic);
			detailText.setText(getResources().getString(R.string.no_new_metime_post));
			// The button is hidden when the stored pricyModel preference is "1"; the default "0"
			// shows it.
			if("1".equals(SharedPrefsHelper.getValue("pricyModel", "0"))){
				buttonText.setVisibility(GONE);
			}else{
				buttonText.setVisibility(VISIBLE);
			}
			buttonText.setText(getResources().getString(R.string.post_MeTime));
			haveOtherText.setVisibility(VISIBLE);
		} else if (type == 2) {
			imageView.setImageResource(R.drawable.metalk_empty_no_event);
			detailText.setText(getResources().getString(R.string.no_new_event));
			if("1".equals(SharedPrefsHelper.getValue("pricyModel", "0"))){
				buttonText.setVisibility(GONE);
			}else{
				buttonText.setVisibility(VISIBLE);
			}
			buttonText.setText(getResources().getString(R.string.newevent));
			haveOtherText.setVisibility(VISIBLE);
		} else if (type == 3) {
			imageView.setImageResource(R.drawable.metalk_empty_no_chatting);
			detailText.setText(getResources().getString(R.string.no_new_chat_message));
			// Types 3 to 5 show only the image and the message.
			buttonText.setVisibility(GONE);
			haveOtherText.setVisibility(GONE);
		} else if(type == 4){
			imageView.setImageResource(R.drawable.metalk_empty_no_feedback);
			detailText.setText(getResources().getString(R.string.no_new_reply));
			buttonText.setVisibility(GONE);
			haveOtherText.setVisibility(GONE);
		} else if(type == 5){
			imageView.setImageResource(R.drawable.metalk_empty_no_collection);
			detailText.setText(getResources().getString(R.string.no_new_saved_record));
			buttonText.setVisibility(GONE);
			haveOtherText.setVisibility(GONE);
		} else {
			// Only this branch changes the visibility of the image and the message, so they stay
			// hidden after later calls with types 1 to 5.
			imageView.setVisibility(GONE);
			detailText.setVisibility(GONE);
			buttonText.setVisibility(GONE);
			haveOtherText.setVisibility(GONE);
		}
	}

	/**
	 * true shows layout 1; false keeps the current image, hides the button and swaps the message
	 * without updating noDataType.
	 */
	public void setNodynamicType(boolean b) {
		if(b){
			setNoHaveDataType(1);
		}else{
			buttonText.setVisibility(GONE);
			detailText.setText(getResources().getString(R.string.dynamicnodata));
		}
	}

	/**
	 * 点击
	 */
	public void setOnClickViewListener(onClickViewListener clickListener) {
		// Replaces any earlier listener; passing null silences all three callbacks.
		this.clickListener = clickListener;
	}

	// 点击事件监听
	public interface onClickViewListener {
		/**
		 * 无网络时的重新加载按钮
		 */
		void onReloadClick();
		/**
		 * 有网络时的按钮（如发帖）
		 */
		void onPostClick();
		/**
		 * 其他事情提示信息
		 */
		void onOtherClick();

	}
}
