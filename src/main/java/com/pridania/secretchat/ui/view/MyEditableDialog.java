/*
 * Shows a centred dialog with a title, an editable text field of at most 100 characters, and
 * either one OK button or an OK/cancel pair, and reports the pressed button to a listener.
 * showWith fills in and shows the dialog, and getText reads the edited text. With no listener set,
 * every button simply dismisses the dialog.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;

public class MyEditableDialog extends Dialog {
	private Button confirmButton;
	private Button singleOkButton;
	private Button cancelButton;

	private TextView titleView;
	private EditText contentEdit;

	private View twoButtonsLayout;

	private MyEditableInterface listener;

	public MyEditableDialog(Context context, int themeID) {
		super(context, themeID);
		initView(context);
	}

	public String getText(){
		return contentEdit.getText().toString();
	}
	
	protected void initView(Context context) {
		setContentView(R.layout.my_editable_dialog);

		Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();

		// Five sixths of the display width, e.g. 900 px on a 1080 px display.
		lp.width = 5 * PhoneUtil.getDisplayWidth(context) / 6;
		win.setGravity(Gravity.CENTER);
		win.setAttributes(lp);
		confirmButton = (Button) findViewById(R.id.sOK);
		cancelButton = (Button) findViewById(R.id.cancel);
		
		singleOkButton = (Button) findViewById(R.id.bOk);
		titleView = (TextView) findViewById(R.id.title);
		contentEdit = (EditText) findViewById(R.id.content);
		contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		twoButtonsLayout = findViewById(R.id.two);
		
		// With a listener set, the dialog stays open: the listener gets 1 for either OK button and
		// 0 for cancel, and must dismiss the dialog itself.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(1);
				} else {
					dismiss();
				}
			}
		});
		
		singleOkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(1);
				} else {
					dismiss();
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(0);
				} else {
					dismiss();
				}
			}
		});
	}

	public void setListener(MyEditableInterface l) {
		listener = l;
	}

	/**
	 * onlyone picks the single-button layout, the context argument becomes the field's text, and
	 * cancelable controls only dismissal by touching outside. Calling this while the dialog is
	 * showing just updates its contents.
	 */
	public void showWith(String title, String context,  boolean onlyone, boolean cancelable) {
		if(onlyone){
			singleOkButton.setVisibility(View.VISIBLE);
			twoButtonsLayout.setVisibility(View.GONE);
		} else {
			singleOkButton.setVisibility(View.GONE);
			twoButtonsLayout.setVisibility(View.VISIBLE);
		}
		
		titleView.setText(title);
		contentEdit.setText(context);
		setCanceledOnTouchOutside(cancelable);
		if (!isShowing())
			show();
	}

	public interface MyEditableInterface {
		public void onClick(int whichButton);
	}
}
