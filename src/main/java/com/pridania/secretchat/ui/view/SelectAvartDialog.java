/*
 * Centered dialog offering two choices, taking a picture or opening the gallery, and reporting the
 * tapped one through DialogSelectListener.onSelect. Touching outside cancels it.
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

public class SelectAvartDialog extends Dialog {
	
	private TextView takePictureButton, openGalleryButton;
	
	private DialogSelectListener listener;

	public SelectAvartDialog(Context context, int theme) {
		super(context, theme);
		setupViews(context);
	}

	private void setupViews(Context context) {
		setContentView(R.layout.select_avart_dialog);
		setCanceledOnTouchOutside(true);
		
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width is four fifths of the display: 1080 px gives 864 px.
		lp.width = PhoneUtil.getDisplayWidth(context)*4/5;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);

		takePictureButton = (TextView) findViewById(R.id.take_picture);
		openGalleryButton = (TextView) findViewById(R.id.open_gallery);
		// Clicks only notify the listener, and the dialog stays open unless the listener dismisses
		// it. Clicks before setListener are dropped.
		takePictureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) listener.onSelect(0);
			}
		});
		openGalleryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onSelect(1);
			}
		});
	}

	public void setListener(DialogSelectListener listener) {
		this.listener = listener;
	}
	
	public interface DialogSelectListener {
		/**
		 * 
		 * @param index	0 : take picture; 1 : open gallery;
		 */
		public void onSelect(int index);
	}
}
