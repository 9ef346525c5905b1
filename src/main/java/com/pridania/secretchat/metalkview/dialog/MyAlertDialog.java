/*
 * A message dialog with a title, a body, and either a single OK button or an OK/cancel pair. The
 * constructor inflates the layout, sizes the window, and wires all three buttons to report to the
 * listener and then dismiss. showMessage or showSpannedMessage picks the button layout, sets the
 * text and shows the dialog. showMessage also makes the dialog impossible to close except through
 * its buttons.
 */
package com.pridania.secretchat.metalkview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;

public class MyAlertDialog extends Dialog{
	private TextView titleView,contentView;
	private Button sOkButton,cancelButton,bOkButton;
	/**
	 * Optional; when it is null, the buttons only dismiss the dialog.
	 */
	private MyDialogInterface dialogListener;
	private RelativeLayout titleLayout;
	private View systemTitleView,twoButtonsLayout;
	
	public MyAlertDialog(Context context) {
		super(context);
		initViews(context);
	}
	
	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
		initViews(context);
	}
	
	protected void initViews(Context context) {
		setContentView(R.layout.my_alert_dialog);
		Window window = getWindow();
		if(window!=null){
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = PhoneUtil.getDisplayWidth(context) * 5 / 6;
			window.setGravity(Gravity.CENTER);
			window.setAttributes(params);
		}
		sOkButton = (Button)findViewById(R.id.sOK);
		cancelButton = (Button)findViewById(R.id.cancel);
		bOkButton = (Button)findViewById(R.id.bOk);
		titleView = (TextView)findViewById(R.id.title_view);
		contentView = (TextView)findViewById(R.id.content);
		titleLayout = (RelativeLayout)findViewById(R.id.rl_title);
		twoButtonsLayout = findViewById(R.id.two);
		
		// Hides the framework's own title view when the theme provides one, leaving only the
		// layout's title.
		systemTitleView = findViewById(android.R.id.title);
		if(systemTitleView!=null)
			systemTitleView.setVisibility(View.GONE);
	    
		sOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both OK buttons report 1 and cancel reports 0. The dialog is dismissed after the
				// listener returns, whether or not a listener is set.
				if(dialogListener!=null)
					dialogListener.onClick(1);
				dismiss();
			}
		});
		bOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialogListener!=null)
					dialogListener.onClick(1);
				dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialogListener!=null)
					dialogListener.onClick(0);
				dismiss();
			}
		});
	}
	
	public void setDialogListener(MyDialogInterface dialogListener) {
		this.dialogListener = dialogListener;
	}
	
	/*
	 * 消息、确定、取消。
	 */
	public void showSpannedMessage(String title,Spanned content,boolean showOk,boolean canceledOnTouch){
		// When showOk is true, the lone OK button is shown; when false, the OK/cancel pair is
		// shown instead.
		if(showOk){
			bOkButton.setVisibility(View.VISIBLE);
			twoButtonsLayout.setVisibility(View.GONE);
		}else{
			bOkButton.setVisibility(View.GONE);
			twoButtonsLayout.setVisibility(View.VISIBLE);
		}
		titleView.setText(title);
		contentView.setText(content);
		// Leaves the cancelable state and any key listener from an earlier showMessage call in
		// place.
		setCanceledOnTouchOutside(canceledOnTouch);
		
		if(!isShowing())
			show();
	}
	/**
	 * Changes only the two-button layout; the single OK button keeps its text.
	 */
	public void setButtonTexts(String text,String canlText) {
		sOkButton.setText(text);
		cancelButton.setText(canlText);
	}
	
	public void showMessage(String title,String content,boolean showOk,boolean canceledOnTouch){
		if(showOk){
			bOkButton.setVisibility(View.VISIBLE);
			twoButtonsLayout.setVisibility(View.GONE);
		}else{
			bOkButton.setVisibility(View.GONE);
			twoButtonsLayout.setVisibility(View.VISIBLE);
		}
		titleView.setText(title);
		contentView.setText(content);
		setCanceledOnTouchOutside(canceledOnTouch);
		// These settings and the key listener remain after this call, so later showings of the
		// same dialog also ignore the back key and every other key.
		setCancelable(false);
		// swallow every key so the dialog cannot be dismissed by keys
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				return true;
			}
		});
		
		if(!isShowing())
			show();
	}
	
	/**
	 * Sets the same OK text on both the single OK button and the OK button in the pair.
	 */
	public void setAllButtonTexts(String text,String cancelText) {
		sOkButton.setText(text);
		bOkButton.setText(text);
		cancelButton.setText(cancelText);
	}
	
	/**
	 * which is 1 for either OK button and 0 for cancel.
	 */
	public interface MyDialogInterface{
		void onClick(int which);
	}
}
