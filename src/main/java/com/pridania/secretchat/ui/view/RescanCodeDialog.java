/*
 * Confirmation dialog asking whether to rescan, built from the resend message layout. The
 * constructor fills the layout, sizes and centres the window, and wires both buttons to an
 * optional ReScanListener. Confirm closes the dialog and passes mode 0, while cancel passes mode
 * 1.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;

public class RescanCodeDialog extends Dialog {

	private TextView messageView;
	private Button confirmButton;
	private Button cancelButton;
	private int scanType;
	private ReScanListener reScanListener;

	public RescanCodeDialog(Context context, int theme) {
		super(context, theme);
		initViews(context);
	}

	private void initViews(final Context context){
		setContentView(R.layout.resend_message_dialog);
		setCanceledOnTouchOutside(true);


		Window dialogWindow = this.getWindow();


		messageView = (TextView)findViewById(R.id.msg);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		// The window is four fifths of the display width, e.g. 1080 px gives 864 px.
		lp.width = PhoneUtil.getDisplayWidth(context) * 4 / 5;

		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);   

		confirmButton = (Button)findViewById(R.id.ensure);
		cancelButton = (Button)findViewById(R.id.cancel);
		messageView.setText(R.string.rescan_confirm);
		// Cancel does not dismiss, so closing is left to the listener or to a touch outside.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(reScanListener!=null){
					reScanListener.onCancel(1);
				}
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before notifying the listener.
				dismiss();
				if(reScanListener!=null){
					reScanListener.onConfirm(0);
				}
			}
		});
	}
	public void setScanType(int type){
		scanType = type;
	}
	public interface ReScanListener{
		public void onConfirm(int mode);
		public void onCancel(int mode);
	}
	public void setReScanListener(ReScanListener reScanListener) {
		this.reScanListener = reScanListener;
	}
}
