package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Asks where a new picture comes from: the camera or the album; the answer goes to the pick
 * listener and closes the dialog.
 */
public class AvatarPickDialog extends Dialog {

	public interface OnPickListener {
		void onCamera();

		void onAlbum();
	}

	private OnPickListener pickListener;

	public AvatarPickDialog(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		Button camera = new Button(context);
		camera.setText("Camera");
		Button album = new Button(context);
		album.setText("Album");
		Button cancel = new Button(context);
		cancel.setText(android.R.string.cancel);
		root.addView(camera);
		root.addView(album);
		root.addView(cancel);
		setContentView(root);
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (pickListener != null) {
					pickListener.onCamera();
				}
			}
		});
		album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (pickListener != null) {
					pickListener.onAlbum();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnPickListener(OnPickListener listener) {
		pickListener = listener;
	}
}
