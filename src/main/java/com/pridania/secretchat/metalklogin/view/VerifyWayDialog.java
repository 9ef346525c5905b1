/*
 * Builds and at once shows a screen-wide choice dialog anchored to the bottom, with three optional
 * text rows and a cancel row. Taps on the rows go to a LoginMoreListner attached after
 * construction, while cancel only closes the dialog. Rows whose text is the empty string are
 * hidden. It uses the same layout and behaviour as NewVerifyWayDialog, but its constructor takes
 * no enabled flags.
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

public class VerifyWayDialog  extends Dialog{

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
	
	/**
	 * The texts are kept so bindTexts can apply them once initDialog has found the views;
	 * initDialog ends by showing the dialog.
	 */
	public VerifyWayDialog(Context context, int theme,String firstText,String secondText,String thirdText) {
		super(context, theme);
		this.context = context;
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
		initDialog(context);
	}
	
	private void bindTexts(){
		// Null is not treated as empty: a null text keeps its row visible and calls setText with
		// null.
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
    	dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog spans the display width reported by PhoneUtil and sits at the bottom.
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
				// Cancel dismisses without notifying the listener.
				dismiss();
			}
		});
        
        firstTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards taps that arrive before setListener is called.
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
        
        // Enter and exit animations come from the save_dialog_style resource.
        this.getWindow().setWindowAnimations(R.style.save_dialog_style);
        
        // The views must be found before bindTexts, which dereferences them.
        bindTexts();
        
        show();
    }
	
	/**
	 * Can be called while the dialog is already showing; later taps use the new listener.
	 */
	public void setListener(LoginMoreListner listener) {
		this.listener = listener;
	}
	
	public interface LoginMoreListner{
		public void onFirstClick();
		public void onSecondClick();
		public void onThirdClick();
	}

}
