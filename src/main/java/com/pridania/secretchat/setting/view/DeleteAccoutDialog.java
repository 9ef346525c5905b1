/*
 * Builds and immediately shows a full-width, bottom-anchored, dimmed dialog offering two text
 * options, the phone string and the tip, plus a cancel button that dismisses it. Taps on either
 * option are forwarded with the phone string to a DeletePhoneListner, and the dialog stays open
 * afterwards.
 */
package com.pridania.secretchat.setting.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;

public class DeleteAccoutDialog extends Dialog {

	private TextView cancelButton;
	private TextView firstTextView;
	private TextView secondTextView;
	private DeletePhoneListner  listener;
	
	private String phone;
	private String tip;
	
	public DeleteAccoutDialog(Context context, int theme, String phone,String tip) {
		super(context, theme);
		this.phone = phone;
		this.tip = tip;
		// initView ends by calling show(), so constructing the dialog displays it. The listener
		// can only be set afterwards, and taps before then are ignored by the null checks.
		initView(context);
	}
	
	private void initView(Context context){
		setContentView(R.layout.metalk_delete_phone_dialog);
		Window w = getWindow();
		w.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams attrs = w.getAttributes();
		// Width matches the display width, and bottom gravity anchors the dialog to the lower edge
		// of the screen.
		attrs.width = PhoneUtil.getDisplayWidth(context);
		w.setGravity(Gravity.BOTTOM);
		w.setAttributes(attrs);
		cancelButton = (TextView)findViewById(R.id.cancel);
		firstTextView = (TextView)findViewById(R.id.text1);
		secondTextView = (TextView)findViewById(R.id.text2);
		firstTextView.setText(phone);
		secondTextView.setText(tip);
		cancelButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				dismiss();
			}});
		
		firstTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(listener != null){
					listener.onFirstTextClick(phone);
				}
			}
		});
		secondTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener != null){
					listener.onSecondTextClick(phone);
				}
			}
		});
		getWindow().setWindowAnimations(R.style.save_dialog_style);
        show();	
	}
	
	/**
	 * Replaces any earlier listener; passing null turns option taps into no-ops.
	 */
	public void setDeletePhoneListener(DeletePhoneListner listener) {
		this.listener = listener;
	}

	/**
	 * @name DeletePhoneListner
	 * @description 点击
	 */
	public interface DeletePhoneListner {

		void onSecondTextClick(String phone);

		void onFirstTextClick(String phone);
	}
}
