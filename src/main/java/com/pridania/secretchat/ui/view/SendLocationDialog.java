/*
 * Centered dialog with send and cancel buttons that forwards each press to a SendLocationListener.
 * Touching outside cancels it.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;

public class SendLocationDialog extends Dialog {
	
	private TextView sendButton, cancelButton;
	
	private SendLocationListener listener;

	public SendLocationDialog(Context context, int theme) {
		super(context, theme);
		setupViews(context);
	}

	private void setupViews(Context context) {
		setContentView(R.layout.send_location_dialog);
		setCanceledOnTouchOutside(true);
		
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width is two thirds of the display: 1080 px gives 720 px.
		lp.width = PhoneUtil.getDisplayWidth(context) * 2 / 3;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);

		sendButton = (TextView) findViewById(R.id.send);
		cancelButton = (TextView) findViewById(R.id.cancel);
		// Neither handler dismisses the dialog, and presses before setListener are ignored.
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) listener.onSend();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onCancel();
			}
		});
	}

	public void setListener(SendLocationListener listener) {
		this.listener = listener;
	}
	
	public interface SendLocationListener {
		public void onSend();
		public void onCancel();
	}
}
