/*
 * Shows a full-width dialog along the bottom of the screen with up to three option rows and a
 * cancel row, and forwards each option tap to a LoginMoreListner. The constructor lays out, binds
 * and shows the dialog straight away, so the listener can only be attached afterwards, and taps
 * before that are ignored. An option row is hidden when its text is the empty string. Tapping an
 * option does not close the dialog.
 */
package com.pridania.secretchat.metalklogin.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;

public class NewVerifyWayDialog extends Dialog{

	private TextView firstTextView;
	private TextView secondTextView;
	private TextView thirdTextView;
	private TextView cancelView;
	private LinearLayout backgroundLayout;
	
	private LoginMoreListner listener;
	private Context context;
	private String firstText;
	private String secondText;
	private String thirdText;
	
	private boolean firstEnabled;
	private boolean secondEnabled;
	private boolean thirdEnabled;
	
	/**
	 * Calls show() through initDialog, so constructing the dialog is enough to display it.
	 */
	public NewVerifyWayDialog(Context context, int theme,String firstText,boolean firstEnabled,String secondText,boolean secondEnabled,String thirdText,boolean thirdEnabled) {
		super(context, theme);
		this.context = context;
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
		this.firstEnabled = firstEnabled;
		this.secondEnabled = secondEnabled;
		this.thirdEnabled = thirdEnabled;
		
		initDialog(context);
	}
	
	private void bindTexts(){
		// Only the empty string hides a row; a null text leaves the row visible.
		if("".equals(firstText)){
			firstTextView.setVisibility(View.GONE);
		}else{
			firstTextView.setVisibility(View.VISIBLE);
			firstTextView.setText(firstText);
		}
		
		if("".equals(secondText)){
			secondTextView.setVisibility(View.GONE);
		}else{
			secondTextView.setVisibility(View.VISIBLE);
			secondTextView.setText(secondText);
		}
		
		if("".equals(thirdText)){
			thirdTextView.setVisibility(View.GONE);
		}else{
			thirdTextView.setVisibility(View.VISIBLE);
			thirdTextView.setText(thirdText);
		}
	}

	private void initDialog(Context context)
    {
    	setContentView(R.layout.metalk_verify_way_account_dialog);
    	Window dialogWindow = getWindow();
    	// Dims the window behind the dialog.
    	dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Width equals the display width from PhoneUtil and gravity pins the dialog to the bottom
        // edge; setAttributes applies the new width.
        int windowWidth = PhoneUtil.getDisplayWidth(context);
        p.width = windowWidth;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(p);
        
        backgroundLayout = (LinearLayout) findViewById(R.id.layout_text_bg);
        cancelView = (TextView) findViewById(R.id.cancel);
        
        firstTextView = (TextView) findViewById(R.id.text1);
        secondTextView = (TextView) findViewById(R.id.text2);
        thirdTextView = (TextView) findViewById(R.id.text3);
        
        cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; option taps leave closing the dialog to the listener.
				dismiss();
			}
		});
        
        firstTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener may still be null here, because it is set after the constructor has
				// already shown the dialog.
				if (listener != null) {
					listener.onFirstClick();
				}
			}
		});
        
        secondTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSecondClick();
				}
			}
		});
        
        thirdTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onThirdClick();
				}
			}
		});
        
        this.getWindow().setWindowAnimations(R.style.save_dialog_style);
        
        bindTexts();
        
        // Showing here means any later setter call changes a dialog that is already on screen.
        show();
    }
	
	public void setListener(LoginMoreListner listener) {
		this.listener = listener;
	}
	
	/**
	 * Callbacks for the rows text1, text2 and text3 of the layout, in that order.
	 */
	public interface LoginMoreListner{
		public void onFirstClick();
		public void onSecondClick();
		public void onThirdClick();
	}
}
